/*
 * Handles the second reset step: the user enters a code for the phone passed in the "Phone" extra,
 * and the step forwards phone, code and a codeType to FindPasswordActivity03. Tapping tv_djs opens
 * an InputYzmDialog in text mode. When that dialog reports success, a 59-second MyCount starts and
 * keeps the button locked. When the count finishes, the voice-call row ll_call_phone is shown.
 * tv_call_phone opens the same dialog in voice mode, and its success sets isVoice. After that,
 * next skips the server check and forwards codeType "2". Otherwise next posts forgetCheckCode and
 * forwards codeType "1" only on status 200. onDestroy cancels any running timer.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.widget.InputYzmDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码第二步
 */
public class FindPasswordActivity02 extends BaseActivity implements View.OnClickListener {
    /**
     * et_input_verfiy is the code field, bound to layout id et_input_phone. et_input_phone is the
     * phone field, bound to et_input_phone2.
     */
    private EditText et_input_verfiy, et_input_phone;
    private ImageView iv_clear,iv_clear2;
    private TextView tv_action, tv_init, tv_phone, tv_time;

/**
 * startTime is true while the countdown runs and blocks new tv_djs requests. isVoice becomes true
 * after a voice dialog succeeds and is never reset.
 */
private boolean startTime , isVoice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword02);
        loadViews();
    }
    /**
     * isFlag is true while no forgetCheckCode request is pending. It is set back on a non-200
     * status, a parse error or a network error.
     */
    boolean isFlag=true;

    private void loadViews() {
        ((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleText)).setText("忘记密码");
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        tv_action = findViewById(R.id.tv_next_action);
        tv_action.setOnClickListener(this);
        tv_init = findViewById(R.id.tv_init);
        tv_phone = findViewById(R.id.tv_phone);
        tv_time = findViewById(R.id.tv_djs);
        tv_time.setOnClickListener(this);
        et_input_verfiy = findViewById(R.id.et_input_phone);
        // For the code field, the button shows whenever the field has text, without looking at the
        // phone field.
        et_input_verfiy.addTextChangedListener(new TextWatcher() {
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

        et_input_phone = findViewById(R.id.et_input_phone2);
        // The phone is prefilled before its watcher is attached, so the prefill does not fire that
        // watcher.
        et_input_phone.setText(getIntent().getStringExtra("Phone"));
        iv_clear2 = findViewById(R.id.iv_clear2);
        iv_clear2.setOnClickListener(this);

        et_input_phone.addTextChangedListener(new TextWatcher() {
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
                    // With a non-empty phone, icons and button change only when the code field
                    // also has text. Otherwise the previous visibility stays.
                    int length=et_input_verfiy.getText().length();
                    if (length>0){
                        iv_clear2.setVisibility(View.VISIBLE);
                        tv_init.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts in the idle state: no countdown running, and the button is clickable with a
        // pressed look.
        startTime=false;
        tv_time.setText( "获取验证码");
        tv_time.setClickable(true);
        tv_time .setPressed(true);
        findViewById(R.id.tv_call_phone).setOnClickListener(this);
        // This row is made visible in MyCount.onFinish.
        ll_call_phone=(LinearLayout)findViewById(R.id.ll_call_phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                this.onBackPressed();
                break;
            case R.id.iv_clear:
                et_input_verfiy.setText("");
                break;
            case R.id.iv_clear2:
                et_input_phone.setText("");
                break;
            // Uses the same phone checks as step one before opening the voice dialog.
            case R.id.tv_call_phone:
                 String phone=et_input_phone.getText().toString().trim();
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
                InputYzmDialog dialog=new InputYzmDialog(this);
                dialog.setOnSuccessListener(new InputYzmDialog.SuccessListener() {
                    @Override
                    public void onSuccess() {
                     // From here on, every next tap skips forgetCheckCode and forwards codeType
                     // "2".
                     isVoice=true;
                    }
                });
                dialog.show();
                dialog.setIs_regist(2);//忘记密码获取语音验证码
                dialog.setVoice(true);
                dialog.setPhone(phone);
                break;
            // Ignored while a countdown is running, because startTime is true.
            case R.id.tv_djs://获取验证码
                if (!startTime){
                    String phone1=et_input_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone1)) {
                        ToastUtils.showToast("请输入注册的手机号");
                        return;
                    }
                    if (!phone1.startsWith("1")) {
                        ToastUtils.showToast("请输入正确的手机号");
                        return;
                    }
                    if (phone1.length() != 11) {
                        ToastUtils.showToast("请输入正确的手机号");
                        return;
                    }
                    InputYzmDialog dialog1=new InputYzmDialog(this);
                    dialog1.setOnSuccessListener(new InputYzmDialog.SuccessListener() {
                        @Override
                        public void onSuccess() {
                            // 59 * 1000 = 59000 ms with ticks every 1000 ms, so the label counts
                            // down about 59 seconds.
                            myCount = new MyCount(59*1000, 1000);
                            myCount.start();
                            // Locks the button while the countdown runs, in addition to the
                            // startTime check.
                            tv_time.setClickable(false);
                            tv_time .setPressed(false);
                        }
                    });
                    dialog1.show();
                    dialog1.setIs_regist(2);//忘记密码获取验证码
                    dialog1.setVoice(false);
                    dialog1.setPhone(phone1);

                }
                break;
            case R.id.tv_next_action:
                // Validates the code first, then the phone, stopping at the first failure.
                String verifycation = et_input_verfiy.getText().toString().trim();
                String phone2 = et_input_phone.getText().toString().trim();
                if (verifycation.equals("")){
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(phone2)) {
                    ToastUtils.showToast("请输入注册的手机号");
                    return;
                }
                if (!phone2.startsWith("1")) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                if (phone2.length() != 11) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                // Voice path: the code goes to step three without the server check, with codeType
                // "2", and this activity closes.
                if (isVoice){
                    Intent intent=new Intent(this,FindPasswordActivity03.class);
                    intent.putExtra("Phone",phone2);
                    intent.putExtra("Verfiycation",verifycation);
                    intent.putExtra("codeType","2");
                    startActivity(intent);
                    finish();
                    break;
                }
                // Only one forgetCheckCode request is sent until it answers.
                if (isFlag){
                    isFlag=false;
                    verfiycation_code(phone2,verifycation);
                }


                break;
        }
    }
    private LinearLayout ll_call_phone;
    /**
     * Posts phone and code to forgetCheckCode and parses the reply with org.json. Status 200
     * forwards to step three with codeType "1".
     */
    private void verfiycation_code(final String phone,final String code) {
        HttpUtils.post("https://api.upshop.example//home/user/forgetCheckCode").tag(this)
                .param("mobile", phone)
                .param("code", code)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String response) {
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("status") == 200) {
                                Intent intent=new Intent(FindPasswordActivity02.this,FindPasswordActivity03.class);
                                intent.putExtra("Phone",phone);
                                intent.putExtra("Verfiycation",code);
                                intent.putExtra("codeType","1");
                                startActivity(intent);
                                finish();
                            } else {
                                isFlag=true;
                                // The server's msg text is shown as a long toast, and the user may
                                // retry.
                                ToastUtils.showLongToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or one missing status or msg, lands here.
                            // The gate reopens and a generic toast is shown.
                            e.printStackTrace();
                            isFlag=true;
                            ToastUtils.showToast("数据异常，请重试");
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                        isFlag=true;
                        ToastUtils.showToast(e.info);
                    }
                });
    }


    /**
     * myCount stays null until the first text-code dialog succeeds, and each later success
     * replaces it.
     */
    private MyCount myCount;

    @Override
    protected void onDestroy() {
        // Without this cancel, ticks could keep updating tv_time after the activity is destroyed.
        // The null check covers the case where no countdown was ever started.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns the remaining time into whole seconds, for example 45200 /
            // 1000 = 45, showing "45s".
            startTime=true;
            tv_time.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Unlocks tv_djs for a resend and reveals the voice-call option.
            startTime=false;
            tv_time.setText("重发验证码");
            tv_time.setClickable(true);
            tv_time.setPressed(true);
            ll_call_phone.setVisibility(View.VISIBLE);


        }

    }

}
