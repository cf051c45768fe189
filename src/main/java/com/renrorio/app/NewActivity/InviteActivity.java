/*
 * Asks for an invitation code and checks it with the server; when the reply status is 200 it opens
 * RegistActivity02 with the code as the "invite_code" extra and closes itself. A TextWatcher swaps
 * the hint view for the next button and clear icon as soon as the field has text. isFlag guards
 * the request: it is cleared when a check is sent and set again only on a rejected code or a
 * network error, so repeated taps do not send checks in parallel.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.TResultData;

/**
 * 邀请码界面
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_input_phone;
    private ImageView iv_clear;
    private TextView tv_action,tv_init,tv_xieyi;
    private CheckBox mCheckBox;
    /**
     * True while no code check is in flight.
     */
    boolean isFlag=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        loadViews();
    }

    private void loadViews(){
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.titleText);
        title.setText("邀请码");

        et_input_phone = (EditText) findViewById(R.id.et_input_phone);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        tv_action = (TextView) findViewById(R.id.tv_next_action);
        tv_action.setOnClickListener(this);
        tv_init = (TextView) findViewById(R.id.tv_init);
        mCheckBox = (CheckBox) findViewById(R.id.mCheckBox);
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows tv_init and hides the next button and the clear icon; any
                // text does the reverse.
                if (TextUtils.isEmpty(s)){
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                }else{
                    iv_clear.setVisibility(View.VISIBLE);
                    tv_init.setVisibility(View.GONE);
                    tv_action.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.iv_clear:
                // Clearing the text fires the watcher, which hides this icon and the next button
                // again.
                et_input_phone.setText("");
                break;
            case R.id.tv_next_action:
                // Trimmed first, so input of only spaces counts as empty and the trimmed code is
                // what gets sent.
                String phone = et_input_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入邀请码");
                    return;
                }
                if(isFlag) {
                    isFlag = false;
                    requestData(phone);
                }
                break;

            default:
                break;
        }
    }

    private void requestData(final String phone) {
        HttpUtils.post("https://api.app.example/Home/User/checkReferralCode")
                .tag(this)
                .param("referralCode", phone)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String data) {
                        TResultData resultData=new Gson().fromJson(data,TResultData.class);
                        // Status 200 means the code was accepted; isFlag stays false because the
                        // activity finishes.
                        if (resultData.getStatus()==200){
                            Intent intent=new Intent(InviteActivity.this,RegistActivity02.class);
                            intent.putExtra("invite_code",phone);
                            startActivity(intent);
                            finish();
                        }else{
                            // Set again so the user can correct the code and retry; the server's
                            // message is shown.
                            isFlag=true;
                            ToastUtils.showToast(resultData.getMsg());
                        }
                    }
                    @Override
                    public void error(Error error) {
                        isFlag=true;
                        ToastUtils.showToast(error.info);
                    }
                });

    }
}
