/*
 * Collects the current and a new password, checks them on the device, and posts them with the
 * stored session id to the reset-password endpoint. Each field has a clear icon that its text
 * watcher shows only while the field holds text, and onClick empties the matching field. The
 * confirm button runs sendData, which stops at the first failing check with a toast. The reply is
 * parsed into TResultWrapper, and the screen closes only when its status is 200.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.Titlebar;

/**
 * 修改密码
 **/
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Titlebar mTitleBar;
    private TextView tv_ok;
    private EditText edit_pas;
    private EditText edit_n_pas;
    /**
     * Clear icons for the old and new password fields; their visibility follows whether the
     * matching field is empty.
     */
    private ImageView iv_clear01, iv_clear02;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        edit_pas = (EditText) findViewById(R.id.edit_pas);
        edit_n_pas = (EditText) findViewById(R.id.edit_n_pas);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        // Confirm runs every check and then the request; when any check fails, nothing is sent.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();
            }
        });
        // The title-bar back arrow closes the screen without sending anything.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {

            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

        });
        iv_clear01 = (ImageView) findViewById(R.id.iv_clear01);
        iv_clear02 = (ImageView) findViewById(R.id.iv_clear02);
        iv_clear01.setOnClickListener(this);
        iv_clear02.setOnClickListener(this);
        edit_pas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing the first character shows the icon. Deleting the last one (length 0)
                // hides it again, so the icon never clears an already empty field.
                if (TextUtils.isEmpty(s)) {
                    iv_clear01.setVisibility(View.GONE);
                } else {
                    iv_clear01.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_n_pas .addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the old-password watcher, applied to the new-password field and its
                // own icon.
                if (TextUtils.isEmpty(s)) {
                    iv_clear02.setVisibility(View.GONE);
                } else {
                    iv_clear02.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks run in a fixed order: old password empty, new password empty, old password length,
     * new password length. Only the first failure is reported.
     */
    private void sendData() {
        // N_pasNumb is the length of edit_pas (the current password) and Paswordlength that of
        // edit_n_pas (the new one).
        int N_pasNumb = edit_pas.getText().length();
        int Paswordlength = edit_n_pas.getText().length();
        if (TextUtils.isEmpty(edit_pas.getText().toString())){
            ToastUtils.showLongToast("旧密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(edit_n_pas.getText().toString())){
            ToastUtils.showLongToast("新密码不能为空");
            return;
        }
        // A current password under 6 characters is refused before any request. For example, 5
        // characters stops here with a toast, while 6 goes on to the new-password check.
        if (N_pasNumb < 6) {
            ToastUtils.showLongToast("旧密码错误");
            return;
        }
        // The new password also needs at least 6 characters, so "12345" (length 5) is rejected.
        if (Paswordlength < 6) {
            ToastUtils.showLongToast("新密码不能小于6位");
            return;
        }
        String url = "https://api.shop.example//home/userOther/resetPassword";
        // Sends three form params: the session id read from shared preferences, the current
        // password as "password", and the new one as "new_password".
        HttpUtils.post(url)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("password", edit_pas.getText().toString())
                .param("new_password", edit_n_pas.getText().toString())
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        TResultWrapper resultWrapper = JSON.parseObject(result, new TypeReference<TResultWrapper>() {
                        });
                        // Both branches show the server's message. Only status 200 closes the
                        // screen; any other status keeps it open so the user can correct the
                        // input.
                        if (resultWrapper.getStatus() == 200) {
                            ToastUtils.showLongToast(resultWrapper.getMsg());
                            finish();
                        } else {
                            ToastUtils.showLongToast(resultWrapper.getMsg());
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // A transport or HTTP failure only shows its info text and leaves both
                        // fields as typed.
                        ToastUtils.showToast(error.info);
                    }
                });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear01:
                edit_pas.setText("");
                break;
            case R.id.iv_clear02:
                edit_n_pas.setText("");
                break;
        }
    }
}
