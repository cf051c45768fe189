/*
 * Handles the last reset step, which sets the new password. onCreate reads phone, code and
 * codeType from the extras passed by step two. A watcher shows the submit button only while the
 * password field has text, and two icons toggle between masked and plain display. Submit checks
 * the length, then posts all four values to forgetPassword. On success, the phone and new password
 * are saved through XktgApplication shared preferences and the screen closes.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;

/**
 * 忘记密码第三步
 */
public class FindPasswordActivity03 extends BaseActivity implements View.OnClickListener {
    private EditText et_input_password;
    private ImageView iv_clear;
    private TextView tv_action, tv_init;
    private ImageView mShowPassowrd, mHidePassowrd;
    /**
     * phone, verfiycation and codeType come from the intent in onCreate. password is read fresh at
     * each submit.
     */
    private String password,phone,verfiycation,codeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword03);
        phone = getIntent().getStringExtra("Phone");
        verfiycation = getIntent().getStringExtra("Verfiycation");
        // codeType is "1" when step two checked the code with the server and "2" on its voice
        // path.
        codeType = getIntent().getStringExtra("codeType");
        loadViews();
    }

    private void loadViews() {
        ((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleText)).setText("设置密码");
        et_input_password = findViewById(R.id.et_input_password);
        mShowPassowrd = findViewById(R.id.show_password_old);
        mHidePassowrd = findViewById(R.id.hide_password_old);
        mShowPassowrd.setOnClickListener(this);
        mHidePassowrd.setOnClickListener(this);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        tv_action = findViewById(R.id.tv_change_action);
        tv_action.setOnClickListener(this);
        tv_init = findViewById(R.id.tv_init);
        // The submit button and clear icon are visible only while the field holds text. tv_init
        // takes the button's place when the field is empty.
        et_input_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                this.onBackPressed();
                break;
            // Shows the password as plain text and swaps the icons. setSelection places the cursor
            // after the last character again.
            case R.id.show_password_old:
                mShowPassowrd.setVisibility(View.GONE);
                mHidePassowrd.setVisibility(View.VISIBLE);
                et_input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                Editable etable = et_input_password.getText();
                Selection.setSelection(etable, etable.length());
                break;

            // Masks the text again and swaps the icons back, keeping the cursor at the end.
            case R.id.hide_password_old:
                mShowPassowrd.setVisibility(View.VISIBLE);
                mHidePassowrd.setVisibility(View.GONE);
                et_input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                Editable etable2 = et_input_password.getText();
                Selection.setSelection(etable2, etable2.length());
                break;
            case R.id.iv_clear:
                et_input_password.setText("");
                break;
            case R.id.tv_change_action:
                // Not trimmed, so spaces count toward the length.
                password = et_input_password.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast("请设置密码");
                    return;
                }
                // Allowed length is 6 to 16 inclusive: 5 characters are rejected, 6 and 16 are
                // accepted, and 17 is rejected.
                if (password.length() <6 || password.length() >16) {
                    ToastUtils.showToast("密码在6到16位之间");
                    return;
                }

                requestData();
                break;
        }
    }

    private void requestData() {

        // Sends mobile, code, password and codeType together, all taken from the fields set above.
        HttpUtils.post("https://api.upshop.example/home/user/forgetPassword").tag(this).param("mobile", phone).param("code", verfiycation).param("password", password).param("codeType",codeType)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                ToastUtils.showToast("修改成功");
                // Stores the phone and new password under user_mobile and user_password, then
                // finish() closes this step.
                XktgApplication.getInstance().saveSharedPreferences("user_mobile",phone);
                XktgApplication.getInstance().saveSharedPreferences("user_password",password);
                finish();
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error e) {
                // On error the screen stays open with the typed password, so the user can submit
                // again.
                ToastUtils.showToast(e.info);
            }
        });
    }
}
