/*
 * Collects a six-digit payment password in a grid view and either posts it to the balance payment
 * endpoint or hands it to a listener, depending on the flag given to setData. The int Type drives
 * the confirm button: 0 pays with the entered password, 1 checks an SMS code, 2 takes a new
 * password twice. Forgot-password moves 0 to 1, a successful code check moves 1 to 2, and a
 * successful reset then pays exactly as step 0 would. The countdown label requests the SMS and
 * starts a 60 second timer.
 */
package com.renrorio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jungly.gridpasswordview.GridPasswordView;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.ForgetPwdSms;
import com.renrorio.app.model.TResultWrapper;

/**
 * 二级支付密码窗口
 */
public class SecondInputPasswordDialog extends Dialog implements View.OnClickListener {

    /**
     * Defaults used when setData is never called before the confirm click.
     */
    String paymentId = "0";
    String totalOrderId = "0";
    boolean isAddAlipay = false;
    String busType = "ORDER";


    private Context mContext;

    private SuccessListener successListener = null;
    private InputPassWordListener inputPassWordListener = null;
    private TextView tv_title, tv_prompt_title;
    private TextView tv_forgit_password;    //忘记密码
    private TextView tv_dialog_ok;
    int Type = 0;

    /**
     * Uses the MenuDialog style and blocks dismissal by outside touch; the themed constructor
     * below leaves that setting unchanged.
     */
    public SecondInputPasswordDialog(Context context) {
        super(context, R.style.MenuDialog);
        this.setCanceledOnTouchOutside(false);
        mContext = context;
    }

    public SecondInputPasswordDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }


    /**
     * Called right after setContentView in onCreate so the window spans the screen width and wraps
     * its content height.
     */
    public void resize() {
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Gravity is set on the window before show, so the dialog first appears at that position, for
     * example at the bottom.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }

    /**
     * These values are read only later, by the confirm click and the balance request.
     */
    public void setData(String paymentId, String totalOrderId, boolean isAddAlipay, String busType) {
        this.paymentId = paymentId;
        this.totalOrderId = totalOrderId;
        this.isAddAlipay = isAddAlipay;
        this.busType = busType;
    }

    private GridPasswordView et_input_password01;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.second_input_password_dialog);
        // Layout params are applied after the content view exists so they affect the inflated
        // layout.
        resize();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_prompt_title = (TextView) findViewById(R.id.tv_prompt_title);
        tv_title.setText("请输入密码");

        findViewById(R.id.tv_dialog_cancle).setOnClickListener(this);

        tv_forgit_password = (TextView) findViewById(R.id.tv_forgit_password);
        tv_forgit_password.setOnClickListener(this);

        tv_dialog_ok = (TextView) findViewById(R.id.tv_dialog_ok);
        tv_dialog_ok.setOnClickListener(this);
        tv_dialog_ok.setText("支付");

        et_input_password01 = (GridPasswordView) findViewById(R.id.et_input_password01);

        ll_find_password = (LinearLayout) findViewById(R.id.find_password);
        input_verfiy = (LinearLayout) findViewById(R.id.input_verfiy);
        tv_send_phone = (TextView) findViewById(R.id.tv_send_phone);


        // The stored user name is masked for display and must hold at least 7 characters. An
        // 11-character value shows its first three, four stars, then characters 8 to 11.
        String stringSharedPreferences = XktgApplication.getInstance().getStringSharedPreferences("user_name");
        tv_send_phone.setText("我们会将验证码发送到" + stringSharedPreferences.substring(0, 3) + "****" + stringSharedPreferences.substring(7));


        tv_djs = (TextView) findViewById(R.id.tv_djs);
        tv_djs.setOnClickListener(this);

        et_input_phone = (EditText) findViewById(R.id.et_input_phone);
    }

    public void setOnSuccessListener(SuccessListener listener) {
        this.successListener = listener;
    }

    /**
     * Closes the dialog and notifies only when a success listener is set; otherwise the dialog
     * stays open.
     */
    private void success() {
        if (successListener != null) {
            cancel();
            successListener.onSuccess();
        }
    }

    public void setOnInputPassWordListener(InputPassWordListener inputPassWordListener) {
        this.inputPassWordListener = inputPassWordListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancle:
                cancel();
                break;
            case R.id.tv_dialog_ok://点击确定
                // Each confirm click is routed by the current step; steps only move forward within
                // one dialog.
                switch (Type) {
                    case 0:
                        if (normal_pay_first) {
                            //输入支付密码
                            first_passWord = et_input_password01.getPassWord();
                            // Fewer than six digits keeps the dialog open and turns the title into
                            // a six-digit prompt.
                            if (first_passWord.length() < 6) {
                                tv_title.setText("请输入六位支付密码");
                                return;
                            }
                            // In this mode no request is made: the password goes straight to the
                            // caller and the dialog closes.
                            if (isAddAlipay) {
                                if (inputPassWordListener != null)
                                    inputPassWordListener.onInputPassword(first_passWord);
                                cancel();
                            } else {
                                jiFenOrYuepay(paymentId, first_passWord, totalOrderId);
                            }
                        }
                        break;
                    case 1:   //验证码手机验证
                        // Step 1 reads the SMS code and keeps it in yzm, which is reused when the
                        // new password is submitted.
                        yzm = et_input_phone.getText().toString();
                        if (TextUtils.isEmpty(yzm)) {
                            ToastUtils.showToast("验证码输入为空");
                            return;
                        } else {
                            checkVerify(yzm);
                        }
                        break;
                    case 2://重置密码
                        // The first entry is stored, the grid is cleared and the flag is flipped,
                        // so the next click compares the second entry against it.
                        if (reset_password_first) {
                            //第一次输入新密码
                            reset_first_password = et_input_password01.getPassWord();
                            if (reset_first_password.length() < 6) {
                                tv_title.setText("请输入六位支付密码");
                                return;
                            }

                            et_input_password01.clearPassword();
                            tv_title.setText("请再次输入密码");
                            tv_dialog_ok.setText("确认并支付");

                            reset_password_first = false;
                        } else {
                            reset_second_password = et_input_password01.getPassWord();
                            // On a mismatch the flag stays false, so the user re-enters only the
                            // confirmation, not the first password.
                            if (!reset_first_password.equals(reset_second_password)) {
                                tv_title.setText("密码输入有误,请重新输入");
                                et_input_password01.clearPassword();
                                return;
                            }

                            // Sends the code checked in step 1 together with the confirmed
                            // password.
                            findPayPwd(yzm, reset_second_password);

                        }
                        break;
                }
                break;
            case R.id.tv_djs: //点击倒计时
                // While the timer is running, extra taps are ignored, so one SMS is requested per
                // 60 second window.
                if (startTime)
                    return;
                myCount = new MyCount(60 * 1000, 1000);
                myCount.start();
                // The no-argument overload requests the forgot-password SMS, not a payment.
                jiFenOrYuepay();
                break;
            // Hides the password grid and shows the code input; the phone hint was already filled
            // in onCreate.
            case R.id.tv_forgit_password: //忘记密码
                tv_title.setText("手机验证");
                tv_dialog_ok.setText("下一步");
                ll_find_password.setVisibility(View.GONE);
                input_verfiy.setVisibility(View.VISIBLE);
                Type = 1;
                break;
        }

    }

    /**
     * On success the new password takes the same route as a normal entry: returned to the listener
     * when isAddAlipay is set, otherwise used at once for the balance payment.
     */
    private void findPayPwd(String yzm, final String reset_second_password) {
        HttpUtils.post("https://api.shop-service.example//Home/Payment/findPayPwd")
                .param("payPwd", reset_second_password)
                .param("verifyCode", yzm)
                .tag(this).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                L.e(response);


                if (isAddAlipay) {
                    if (inputPassWordListener != null)
                        inputPassWordListener.onInputPassword(reset_second_password);
                    SecondInputPasswordDialog.this.cancel();
                } else {
                    jiFenOrYuepay(paymentId, reset_second_password, totalOrderId);
                }
            }

            @Override
            public void error(Error error) {
                // Failures only show the server message; the dialog stays on the confirmation
                // step.
                ToastUtils.showToast(error.info);
            }
        });

    }

    /**
     * Set by the timer's ticks and cleared when it finishes; read by the countdown click.
     */
    private boolean startTime;

    /**
     * Shows the remaining time on the countdown label and then re-enables sending.
     */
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
        public void onFinish() {
            startTime = false;
            // Relabels the button so a new code can be requested.
            tv_djs.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            startTime = true;
            // Integer division shows whole seconds, for example 59999 ms remaining shows 59s.
            tv_djs.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Gates step 0 and step 2 respectively; reset_password_first switches step 2 between first
     * entry and confirmation.
     */
    boolean normal_pay_first = true;
    boolean reset_password_first = true;

    /**
     * Checks the SMS code with the server; only a success advances the dialog.
     */
    private void checkVerify(String yzm) {
        HttpUtils.post("https://api.shop-service.example//Home/Payment/checkMobileCodeForPay")
                .param("code", yzm)
                .tag(this).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                L.e(response);
                // Stops the countdown, if one was started, once the code is accepted.
                if (myCount != null)
                    myCount.cancel();
                tv_title.setText("请输入新密码");
                tv_dialog_ok.setText("下一步");
                input_verfiy.setVisibility(View.GONE);
                ll_find_password.setVisibility(View.VISIBLE);
                // Hides the forgot link so the reset flow cannot be restarted mid-step, then
                // clears the grid for the new password.
                tv_forgit_password.setVisibility(View.GONE);
                et_input_password01.clearPassword();
                Type = 2;
            }

            @Override
            public void error(Error error) {
                ToastUtils.showToast(error.info);
            }
        });

    }

    /**
     * Pays with the password plus the ids and business type from setData. The dialog is closed and
     * the listener notified only when a success listener is set.
     */
    private void jiFenOrYuepay(final String paymentId, String first_passWord, final String totalOrderId) {
        HttpUtils.post("https://api.shop-service.example//Home/Payment/balance")
                .param("payPwd", first_passWord)
                .param("paymentId", paymentId)
                .param("totalOrderId", totalOrderId)
                .param("busType", busType)
                .tag(this).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                L.e(response);
                if (successListener != null) {
                    SecondInputPasswordDialog.this.cancel();
                    successListener.onSuccess();
                }
            }

            @Override
            public void error(Error error) {
                // Errors show the server message and leave the dialog open for another try.
                ToastUtils.showToast(error.info);
            }
        });

    }


    /**
     * Requests the forgot-password SMS; the response is parsed as a wrapper around ForgetPwdSms.
     */
    private void jiFenOrYuepay() {
        HttpUtils.post("https://api.shop-service.example//Home/Payment/sendForgetPwdSms")
                .tag(this).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                TResultWrapper<ForgetPwdSms> resultWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<ForgetPwdSms>>() {
                });
                // Stores the returned send status; the toast follows regardless of that value.
                sendStatus = resultWrapper.getData().getSendStatus();
                ToastUtils.showToast("已发送到手机");
            }

            @Override
            public void error(Error error) {
                ToastUtils.showToast(error.info);
            }
        });

    }


    /**
     * Password entered in step 0, sent by jiFenOrYuepay or passed to the listener.
     */
    private String first_passWord;    //第一次输入的密码
    private String second_passWord;    //第二次输入的密码
    private LinearLayout ll_find_password, input_verfiy;
    private TextView tv_send_phone;
    private TextView tv_djs;
    private EditText et_input_phone;
    private String sendStatus;
    /**
     * SMS code from step 1 and the two new-password entries from step 2.
     */
    private String yzm, reset_first_password, reset_second_password;
    private MyCount myCount;


    /**
     * Receives the plain password when isAddAlipay is set, either from step 0 or after a reset.
     */
    public interface InputPassWordListener {
        void onInputPassword(String passWord);
    }

    /**
     * Called after the balance payment succeeds, right after the dialog is cancelled.
     */
    public interface SuccessListener {
        void onSuccess();
    }

}
