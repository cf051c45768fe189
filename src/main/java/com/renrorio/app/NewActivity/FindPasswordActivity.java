/*
 * Walks the user through the first password-reset step. It fetches a text verify code from the
 * server and shows it. It checks the typed phone and the typed code locally, then asks the server
 * to send a code to that phone. onCreate binds the views and fetches the first code. Two text
 * watchers keep the next button in step with both input fields. On a 200 status, the phone goes to
 * FindPasswordActivity02 in the "Phone" extra and this screen closes. The flags flag and isFlag
 * gate code refreshes and submit requests.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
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
import com.renrorio.app.model.TResult;
import com.renrorio.app.model.TResultWrapper;

/**
 * 忘记密码第一步
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_input_phone, et_input_yzm;
    private ImageView iv_clear, iv_clear2;
    private TextView iv_code_img, tv_action, tv_init;
    /**
     * code holds the string form of the data field from the last getVerifyCodePic answer, and the
     * typed code is compared against it. yzm holds the trimmed typed code read at submit, which
     * requestData(String) sends as verifyCode.
     */
    private String code, yzm;
    /**
     * flag stays false until the first code fetch answers, with either success or error, and
     * nothing sets it back. So it only blocks refresh taps made before that first answer.
     */
    boolean flag = false;
    /**
     * isFlag is true while no submit request is pending. It is cleared before forgetSendCode is
     * posted and set back on a non-200 status or an error, so repeated taps send one request.
     */
    boolean isFlag=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);
        // loadViews must run before requestData, because the success callback writes into
        // iv_code_img.
        loadViews();
        requestData();
    }

    private void loadViews() {
        ((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleText)).setText("手机号确认");
        et_input_phone = findViewById(R.id.et_input_phone);
        et_input_yzm = findViewById(R.id.et_input_yzm);
        findViewById(R.id.iv_refresh_code_img).setOnClickListener(this);
        iv_code_img = findViewById(R.id.iv_code_img);
        iv_code_img.setOnClickListener(this);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        iv_clear2 = findViewById(R.id.iv_clear2);
        iv_clear2.setOnClickListener(this);
        tv_action = findViewById(R.id.tv_next_action);
        tv_action.setOnClickListener(this);
        tv_init = findViewById(R.id.tv_init);
        // tv_action shows and tv_init hides only when both phone and code have text. For example,
        // typing "1" into the phone while the code is empty keeps tv_init visible.
        et_input_phone.addTextChangedListener(new TextWatcher() {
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
                    String yzm = et_input_yzm.getText().toString();
                    if (TextUtils.isEmpty(yzm)) {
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
        // Mirrors the phone watcher: the clear icon tracks this field, while the button depends on
        // both fields.
        et_input_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear2.setVisibility(View.GONE);
                } else {
                    iv_clear2.setVisibility(View.VISIBLE);
                    // The phone field is read here, so the button appears only once both fields
                    // are filled.
                    String yzm = et_input_phone.getText().toString();
                    if (TextUtils.isEmpty(yzm)) {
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

    private void requestData() {
        // Posts with no parameters. The wrapper's data is turned into a string, kept in code and
        // shown as text in iv_code_img.
        HttpUtils.post("https://api.upshop.example/home/user/getVerifyCodePic").tag(this).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                TResultWrapper wrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<Object>>() {
                });
                code = wrapper.getData().toString();
                iv_code_img.setText(code);
                flag = true;
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error e) {
                // Set on failure too, so the user can tap to fetch again after an error.
                flag = true;
                ToastUtils.showToast(e.info);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                this.onBackPressed();
                break;
            case R.id.iv_refresh_code_img:
            // Both the refresh icon and the code view itself refetch the code, but only once flag
            // is true.
            case R.id.iv_code_img:  //刷新验证码
                if (flag)
                    requestData();
                break;
            case R.id.iv_clear:
                // Setting empty text fires the phone watcher, which hides the clear icon and the
                // next button.
                et_input_phone.setText("");
                break;
            case R.id.iv_clear2:
                et_input_yzm.setText("");
                break;
            case R.id.tv_next_action:
                // Checks run in order and stop at the first failure. An 11-character value
                // starting with "1" passes the phone checks, while "12345" fails the length check.
                String phone = et_input_phone.getText().toString().trim();
                yzm = et_input_yzm.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入注册的手机号");
                    return;
                }
                if (!phone.startsWith("1")) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(yzm)) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                // Comparison ignores case, so "aB3d" matches a fetched "AB3D". If no code has
                // arrived yet, code is null and equalsIgnoreCase returns false.
                if (!yzm.equalsIgnoreCase(code)) {
                    ToastUtils.showToast("验证码输入有误");
                    return;
                }
                // Only the first tap while no request is pending reaches the server.
                if (isFlag){
                    isFlag=false;
                    requestData(phone);
                }
                break;
        }
    }

    /**
     * Reads the yzm field, which onClick sets just before calling this method.
     */
    private void requestData(String phone) {

        HttpUtils.post("https://api.upshop.example/home/user/forgetSendCode").param("mobile", phone).param("verifyCode", yzm).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                TResult result = JSON.parseObject(response, TResult.class);
                // This local code is the response status and shadows the code field. Only 200
                // counts as sent.
                int code = result.getStatus();
                if (code == 200) {
                    ToastUtils.showToast("已发送到手机 请查收");
                    Intent intent = new Intent(FindPasswordActivity.this, FindPasswordActivity02.class);
                    intent.putExtra("Phone", phone);
                    startActivity(intent);
                    finish();
                } else {
                    // Reopens the gate so the user can submit again after the server refuses.
                    isFlag=true;
                    ToastUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error e) {
                isFlag=true;
                ToastUtils.showToast(e.info);
            }
        });
    }
}
