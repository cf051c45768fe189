/*
 * Logs in with a phone number and a one-time code, the code being either texted or, through the
 * call option, voiced. Text watchers show `tv_action` only when both the phone and code fields
 * hold text. Tapping `tv_djs` validates the phone and opens `InputYzmDialog`; after that dialog
 * reports success, a 59-second `MyCount` countdown locks the button, and the shared `startTime`
 * flag ignores further taps until it ends. `login` posts the phone and code, and on status 200
 * saves the user fields to preferences, closes any `LoginActivity` instance with `RESULT_OK` and
 * finishes this screen. `onDestroy` cancels the running countdown.
 */
package com.renrorio.app.NewActivity;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.TResult;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.TUserDataWrapper;
import com.renrorio.app.widget.InputYzmDialog;

/*
 *  短信动态码登录
 * */
public class LoginforSMSActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_clear,iv_clear2;
    private EditText et_input_verfiy,et_phont;
    private String phone;
    private TextView tv_forget_pwd,tv_action,tv_init;
    private LinearLayout ll_call_phone;

    private InputYzmDialog inputYzmDialog ;
    /**
     * True while a countdown is running: each tick sets it and `onFinish` clears it. The `tv_djs`
     * tap does nothing while it is true.
     */
    private boolean startTime;
    private TextView tv_time;
    /**
     * Holds the current countdown and is replaced each time a code dialog succeeds. `onDestroy`
     * cancels it.
     */
    private MyCount myCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_for_sms);
        loadViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops `onTick` and `onFinish` from updating `tv_time` after the screen is
        // gone. The timer is null if no code was ever requested.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    private void loadViews() {
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        // The title-bar back arrow goes through `onBackPressed`, so it behaves like the system
        // back key.
        titleLeft.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.titleText);
        tvTitle.setText("短信登录");

        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        tv_init = (TextView) findViewById(R.id.tv_init);
        tv_init.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_djs);
        tv_time.setOnClickListener(this);
        iv_clear2 = (ImageView) findViewById(R.id.iv_clear2);
        iv_clear2.setOnClickListener(this);
        tv_action = (TextView) findViewById(R.id.tv_login_action);
        tv_action.setOnClickListener(this);
        et_phont = (EditText) findViewById(R.id.et_phone);
        et_input_verfiy = (EditText) findViewById(R.id.et_code);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_action_forget_password);
        tv_forget_pwd.setOnClickListener(this);

        // Same rule as the code watcher below: the clear icon follows this field, and the login
        // button needs both fields non-empty. For example, phone "138" with an empty code keeps
        // `tv_init` shown.
        et_phont.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if(TextUtils.isEmpty(charSequence)){
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                }else{
                    iv_clear.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(et_input_verfiy.getText().toString())){
                        tv_init.setVisibility(View.VISIBLE);
                        tv_action.setVisibility(View.GONE);
                    }else{
                        tv_init.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_input_verfiy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Tests the new text directly, so the button state matches the edit just made
                // rather than the previous content.
                if(TextUtils.isEmpty(charSequence)){
                    iv_clear2.setVisibility(View.GONE);
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                }else{
                    iv_clear2.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(et_phont.getText().toString())){
                        tv_init.setVisibility(View.VISIBLE);
                        tv_action.setVisibility(View.GONE);
                    }else{
                        tv_init.setVisibility(View.GONE);
                        tv_action.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ll_call_phone = (LinearLayout) findViewById(R.id.ll_call_phone);

        // The call option is wired by id alone; its `LinearLayout` container is looked up but
        // never given a listener.
        findViewById(R.id.tv_call_phone).setOnClickListener(this);

    }


    private void requestData(final String phone){
        HttpUtils.post("https://api.app.example//home/user/sendLoginCode")
                .param("mobile", phone)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String result) {
                TResult tResult = JSON.parseObject(result, TResult.class);
                if (tResult.getStatus()==200){
                    ToastUtils.showToast("已发送到手机 请查收");
                    myCount = new MyCount(59000, 1000);
                    myCount.start();
                    tv_time.setClickable(false);
                    tv_time.setPressed(false);
                    tv_time.setBackground(getResources().getDrawable(R.drawable.djs_button_selecter));
                }else{
                    ToastUtils.showToast(tResult.getMsg());
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                et_phont.setText("");
                break;
            case R.id.iv_clear2:
                et_input_verfiy.setText("");
                break;
            case R.id.titleLeft:
                onBackPressed();
                break;

            case R.id.tv_action_forget_password:
                startActivity(FindPasswordActivity.class);
                break;

            // Voice-code path, with the same phone checks as the other paths: empty, not starting
            // with "1", or not 11 characters long.
            case R.id.tv_call_phone: {
                String phone = et_phont.getText().toString().trim();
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
                // The dialog gets case 3, voice on, and the phone. Its success listener is empty,
                // so this path starts no countdown and leaves `tv_djs` as it was.
                InputYzmDialog dialog = new InputYzmDialog(this);
                dialog.setOnSuccessListener(new InputYzmDialog.SuccessListener() {
                    @Override
                    public void onSuccess() {
                    }
                });
                dialog.show();

                dialog.setIs_regist(3);
                dialog.setVoice(true);

                dialog.setPhone(phone);
                break;
            }
            case R.id.tv_djs:

                // Taps during a countdown fall through to `break` without checks or a dialog.
                if (!startTime){
                    String phones = et_phont.getText().toString().trim();
                    if (TextUtils.isEmpty(phones)) {
                        ToastUtils.showToast("请输入注册的手机号");
                        return;
                    }
                    if (!phones.startsWith("1")) {
                        ToastUtils.showToast("请输入正确的手机号");
                        return;
                    }
                    if (phones.length() != 11) {
                        ToastUtils.showToast("请输入正确的手机号");
                        return;
                    }
                    InputYzmDialog dialog = new InputYzmDialog(this);
                    dialog.setOnSuccessListener(new InputYzmDialog.SuccessListener() {
                        @Override
                        public void onSuccess() {
                            // The countdown starts only once the dialog reports success. With
                            // 59000 ms and 1000 ms ticks, the first label reads about "(59s)",
                            // since the remaining time is divided by 1000 with integer division
                            // (58999 gives 58).
                            myCount = new MyCount(59000, 1000);
                            myCount.start();
                            // Making the button unclickable here, together with the `startTime`
                            // guard, stops a second request until `onFinish` restores it.
                            tv_time.setClickable(false);
                            tv_time.setPressed(false);
                        }
                    });
                    dialog.show();

                    dialog.setIs_regist(3);
                    dialog.setVoice(false);
                    dialog.setPhone(phones);
                }


                break;
            case R.id.tv_login_action:

                // The code field is read into `password`, which `login` sends as the `code`
                // parameter. The phone is validated first, then the code is checked only for
                // emptiness after trimming.
                String password = et_input_verfiy.getText().toString().trim();
                String phones = et_phont.getText().toString().trim();

                if (TextUtils.isEmpty(phones)) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                if (!phones.startsWith("1")) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                if (phones.length() != 11) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }


                if(TextUtils.isEmpty(password)){
                    ToastUtils.showToast("请输入密码");
                    return;
                }
                login(phones, password);
                break;

        }
    }
    /**
     * `password` is final because the success callback saves it under `user_password`.
     */
    private void login(String username, final String password){
        HttpUtils.post("https://api.app.example//home/user/smsLogin")
                .param("mobile",username)
                .param("code",password)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String result) {
                TResultWrapper<TUserDataWrapper> wrapper = JSON.parseObject(result, new TypeReference<TResultWrapper<TUserDataWrapper>>(){});
                TUserDataWrapper data = wrapper.getData();
                // Preferences are written and screens closed only for status 200. Any other status
                // leaves the screen open and shows the server message in a long toast.
                if (wrapper.getStatus()==200){
                    ToastUtils.showToast("登录成功");
                    XktgApplication.getInstance().saveSharedPreferences("user_name",data.getUserinfo().getUsername());
                    XktgApplication.getInstance().saveSharedPreferences("user_mobile",data.getUserinfo().getMobile());
                    XktgApplication.getInstance().saveSharedPreferences("user_levelId",data.getUserinfo().getLevelId());
                    XktgApplication.getInstance().saveSharedPreferences("user_session_id",data.getSession_id());
                    XktgApplication.getInstance().saveSharedPreferences("user_password",password);
                    // Unlike the password screen, this path also stores the user's own invite
                    // code.
                    XktgApplication.getInstance().saveSharedPreferences("invite_code",data.getUserinfo().getSelfCode());
                    // When an instance of the main login screen exists, it is given `RESULT_OK`
                    // and finished, so both screens close together.
                    if (LoginActivity.getInstance() != null) {
                        LoginActivity.getInstance().setResult(RESULT_OK);
                        LoginActivity.getInstance().finish();
                    }
                    // Hides the keyboard from the code field before this screen finishes.
                    DeviceUtils.hideSoftInput(LoginforSMSActivity.this, et_input_verfiy);
                    finish();
                }else{
                    ToastUtils.showLongToast(wrapper.getMsg());
                }
            }
            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
            }
        });


    }
    /**
     * A non-static inner class, so its callbacks can update `startTime` and `tv_time` directly.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears the flag and makes the button clickable again, relabelling it so the user can
            // request a new code.
            startTime = false;
            tv_time.setText("重发验证码");
            tv_time.setClickable(true);
            tv_time.setPressed(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Setting the flag on every tick, not just once at start, keeps `startTime` true for
            // the whole countdown.
            startTime = true;
            tv_time.setText("获取短信验证码(" + (millisUntilFinished / 1000) + "s)");

        }
    }

}
