/*
 * First registration step: the user types a phone number and the verification code, which is
 * fetched from the server and shown as text. Text watchers on both fields show or hide the clear
 * icons and swap the placeholder view tv_init for the action button. On next, the phone must be
 * non-empty, start with "1" and be 11 characters long, and the typed code must match the fetched
 * one ignoring case; requestData then posts both values. On success it opens RegistActivity02 with
 * the phone and invite code and finishes, while isFlag blocks repeat submits until a request
 * fails.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Activity.SubjectEventActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.TResultWrapper;

/**
 *    description 注册
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_input_phone, et_input_yzm;
    private ImageView iv_clear, iv_clear2;
    private TextView tv_init, tv_action, iv_code_img;
    private CheckBox mCheckBox;
    private String invite_code;
    /**
     * Last code text returned by the server; the typed code is compared against it before sending.
     */
    private String code;
    /**
     * Typed code, kept in a field because requestData sends it as verifyCode.
     */
    private String yzm;
    /**
     * Becomes true after the first successful code fetch; a click on the code text refetches only
     * after that, while the refresh icon always refetches.
     */
    boolean flag = false;
    /**
     * Cleared just before requestData and set back only in its error callback, so a second tap
     * cannot start another request while one is running.
     */
    boolean isFlag = true;
    private TextView tv_xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        loadViews();
        // The code is fetched once the views exist, so it can be on screen before the user types.
        getCodeImg();
    }

    private void loadViews() {
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.titleText);
        title.setText("注册账号");

        et_input_phone = (EditText) findViewById(R.id.et_input_phone);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);

        tv_action = (TextView) findViewById(R.id.tv_next_action);
        tv_action.setOnClickListener(this);
        tv_init = (TextView) findViewById(R.id.tv_init);
        //CheckBox
        mCheckBox = (CheckBox) findViewById(R.id.mCheckBox);
        tv_xieyi = (TextView) findViewById(R.id.tv_fuwu_xieyi);
        tv_xieyi.setOnClickListener(this);
        // May be absent from the Intent; it is only passed on to the next step.
        invite_code = getIntent().getStringExtra("invite_code");
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty phone shows tv_init and hides the action and clear views; any text shows
                // them, without checking the code field.
                if (TextUtils.isEmpty(s)) {
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                    tv_init.setVisibility(View.GONE);
                    tv_action.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_input_yzm = (EditText) findViewById(R.id.et_input_yzm);
        View iv_refresh_code_img = findViewById(R.id.iv_refresh_code_img);
        iv_refresh_code_img.setOnClickListener(this);
        iv_code_img = (TextView) findViewById(R.id.iv_code_img);
        iv_code_img.setOnClickListener(this);
        iv_clear2 = (ImageView) findViewById(R.id.iv_clear2);
        iv_clear2.setOnClickListener(this);
        et_input_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When this field has text, the action button appears only if the phone field is
                // also non-empty.
                if (TextUtils.isEmpty(s)) {
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear2.setVisibility(View.GONE);
                } else {
                    iv_clear2.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(et_input_phone.getText().toString())) {
                        tv_init.setVisibility(View.VISIBLE);
                        tv_action.setVisibility(View.GONE);
                    } else {
                        tv_init.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getCodeImg() {
        HttpUtils.post("https://api.store.example/home/user/getVerifyCodePic").tag(this).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                TResultWrapper<Object> msgWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<Object>>() {
                });
                // The response's data value is turned into a string and shown as plain text in the
                // TextView.
                code = msgWrapper.getData().toString();
                iv_code_img.setText(code);
                flag = true;
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                et_input_phone.setText("");
                break;
            case R.id.iv_code_img:
                if (flag) {
                    getCodeImg();
                }
                break;
            case R.id.iv_refresh_code_img:
                getCodeImg();
                break;
            case R.id.iv_clear2:
                et_input_yzm.setText("");
                break;
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.tv_next_action:
                    // E.g. "13800000000" passes; "23800000000" fails the prefix check;
                    // "1380000000" (10 characters) fails the length check.
                    final String phone = et_input_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showToast("请输入注册的手机号");
                        return;
                    }
                    if (!phone.startsWith("1")){
                        ToastUtils.showToast("请输入正确的手机号");
                        return;
                    }
                    if (phone.length() != 11) {
                        ToastUtils.showToast("请输入正确的手机号");
                        return;
                    }
                yzm = et_input_yzm.getText().toString().trim();
                    if (TextUtils.isEmpty(yzm)) {
                        ToastUtils.showToast("请输入验证码");
                        return;
                    }
                    // Case is ignored, so "aB3x" matches "AB3X"; if no code has been fetched yet,
                    // code is null and any input is rejected.
                    if (!yzm.equalsIgnoreCase(code)) {
                        ToastUtils.showToast("验证码输入有误");
                        return;
                    }
                if (isFlag) {
                    isFlag = false;
                    requestData(phone);
                }
                break;
            case R.id.tv_fuwu_xieyi:
                Intent intent=new Intent(this, SubjectEventActivity.class);
                // The terms page is opened in SubjectEventActivity with URL and Title extras.
                intent.putExtra("URL","http://api.store.example/Home/Help/termsService");
                intent.putExtra("Title","示例商城服务条款");
                startActivity(intent);
                break;
        }
    }

    private void requestData(final String mobile) {
        HttpUtils.post("https://api.store.example/home/user/registerSendCode").tag(this)
                .param("mobile", mobile)
                .param("verifyCode", yzm)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                // Any success callback counts as sent; the next screen gets the phone, an empty
                // code and the invite code, and this screen finishes, so Back does not return
                // here.
                ToastUtils.showToast("已发送到手机 请查收");
                Intent intent = new Intent(RegistActivity.this,RegistActivity02.class);
                intent.putExtra("Phone",mobile);
                intent.putExtra("code","");
                intent.putExtra("invite_code",invite_code);
                startActivity(intent);
                RegistActivity.this.finish();
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // Allows another submit after a failed request.
                isFlag = true;
                ToastUtils.showToast(error.info);
            }
        });
    }


}
