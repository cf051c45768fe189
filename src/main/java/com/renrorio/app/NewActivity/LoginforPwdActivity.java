/*
 * Runs the password login screen and keeps the login button in step with the phone and password
 * fields. Two text watchers show `tv_action` only when both fields hold text; otherwise the
 * `tv_init` placeholder shows instead. Each time the screen resumes, `initData` refills the fields
 * from the stored `user_mobile` and `user_password` preferences and, when both are present, logs
 * in at once. A successful `login` saves the returned user fields and the password to preferences,
 * sets `RESULT_OK` and finishes, so the next resume of a new instance can log in from those same
 * keys.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.content.Intent;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.TUserDataWrapper;

/*
* 新版登录界面
* */
public class LoginforPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two icons swap visibility on each tap. While the show icon is visible the password is
     * masked; tapping it reveals the text and brings up the hide icon.
     */
    private ImageView mHidePassowrd, mShowPassowrd;//显示密码操作按钮
    private ImageView iv_clear;//清除手机号
    private ImageView iv_clear2;
    private EditText et_input_phone;
    private EditText et_input_password;
    /**
     * Set only by the login tap to the trimmed password. `initData` and `login` each use their own
     * variable of the same name instead.
     */
    private String password;
    private TextView tv_action,tv_init;
    /**
     * Opens the screen with a slide-up enter animation and ignores any result.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity , LoginforPwdActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter_bottom, R.anim.activity_default_anim);
    }
    /**
     * The caller receives `RESULT_OK` in its `onActivityResult` after a successful login, because
     * `login` calls `setResult` before `finish`.
     */
    public static void startForResult(Activity activity , int requestCode){
        Intent intent = new Intent(activity, LoginforPwdActivity.class);
        activity.startActivityForResult(intent , requestCode);
        activity.overridePendingTransition(R.anim.enter_bottom, R.anim.activity_default_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_for_pwd);
        // Must follow `setContentView`, since every `findViewById` here needs the inflated layout.
        loadViews();
    }

    private void loadViews() {
        et_input_phone =  findViewById(R.id.et_input_phone);
        et_input_password = findViewById(R.id.et_input_password);
        tv_action = findViewById(R.id.tv_login_action);
        tv_init = findViewById(R.id.tv_init);
        tv_action.setOnClickListener(this);
        findViewById(R.id.tv_action_forget_password).setOnClickListener(this);
        mShowPassowrd = (ImageView) findViewById(R.id.show_password_old);
        mHidePassowrd = (ImageView) findViewById(R.id.hide_password_old);
        mShowPassowrd.setOnClickListener(this);
        mHidePassowrd.setOnClickListener(this);

        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        iv_clear2 = (ImageView) findViewById(R.id.iv_clear2);
        iv_clear2.setOnClickListener(this);
        // Keeps the phone clear icon tied to whether the phone field is empty, and shows the login
        // button only when the password is also non-empty. For example, phone "138" with an empty
        // password leaves `tv_init` visible and `tv_action` gone.
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks the new text passed in rather than reading the field, so the decision
                // reflects the edit just made.
                if(TextUtils.isEmpty(charSequence)){
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                }else{
                    iv_clear.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(et_input_password.getText().toString())){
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
        // Mirror of the phone watcher: `iv_clear2` follows the password, and the button needs both
        // fields filled.
        et_input_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(TextUtils.isEmpty(charSequence)){
                    iv_clear2.setVisibility(View.GONE);
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                }else{
                    iv_clear2.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(et_input_phone.getText().toString())){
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
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the forgot-password screen, so stored
        // credentials can trigger a login each time.
        initData();
    }

    /**
     * An empty string from preferences is treated as "nothing stored" for either key.
     */
    private void initData(){
        String phone = XktgApplication.getInstance().getStringSharedPreferences("user_mobile");
        String password = XktgApplication.getInstance().getStringSharedPreferences("user_password");
        if(!phone.equals("")){
            et_input_phone.setText(phone);
            Editable etable = et_input_phone.getText();
            // Moves the cursor to the end so typing continues after the restored number.
            Selection.setSelection(etable, etable.length());
        }
        if(!password.equals("")){
            // `setText` fires the password watcher, so with both values restored the login button
            // becomes visible.
            et_input_password.setText(password);
        }
        // Logs in automatically only when both values exist, reading them from preferences again
        // rather than from the fields.
        if(!phone.equals("")&&!password.equals("")){
            login(XktgApplication.getInstance().getStringSharedPreferences("user_mobile"),
                    XktgApplication.getInstance().getStringSharedPreferences("user_password"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleLeft:
                finish();
                overridePendingTransition(R.anim.activity_default_anim, R.anim.exit_bottom);
                break;
            case R.id.show_password_old: {
                mShowPassowrd.setVisibility(View.GONE);
                mHidePassowrd.setVisibility(View.VISIBLE);
                // Shows the password as plain text and puts the cursor back at the end of the
                // text.
                et_input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                Editable etable = et_input_password.getText();
                Selection.setSelection(etable, etable.length());
                break;
            }
            case R.id.hide_password_old:
                mShowPassowrd.setVisibility(View.VISIBLE);
                mHidePassowrd.setVisibility(View.GONE);
                et_input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                Editable etable = et_input_password.getText();
                Selection.setSelection(etable, etable.length());
                break;
            case R.id.iv_clear:
                // Clearing fires the phone watcher, which hides the clear icon and the login
                // button.
                et_input_phone.setText("");
                break;
            case R.id.iv_clear2:
                et_input_password.setText("");
                break;
            case R.id.tv_action_forget_password:
                startActivity(FindPasswordActivity.class);
                break;
            case R.id.tv_action_regist:
                startActivity(RegistActivity.class);
                break;
            case R.id.tv_login_action:
                // Validation runs in order: empty phone, phone not starting with "1", length other
                // than 11, then empty password. For example, "23800138000" fails the prefix check
                // and the 10-digit "1380013800" fails the length check. Each failure shows a toast
                // and returns without a request.
                String phone = et_input_phone.getText().toString().trim();
                password = et_input_password.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号");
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
                if(TextUtils.isEmpty(password)){
                    ToastUtils.showToast("请输入登录密码");
                    return;
                }

                login(phone,password);
                break;

        }
    }
    /**
     * Finishes with the `exit_bottom` animation, the reverse of the `enter_bottom` used when
     * opening.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_default_anim, R.anim.exit_bottom);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
    //进行登录操作
    private void login(String username, final String password){
        HttpUtils.post("https://api.app.example/home/user/dologin")
                .tag(LoginforPwdActivity.this)
                .param("username",username)
                .param("password",password)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String result) {
                // The `TypeReference` keeps the generic argument, so `getData` yields a
                // `TUserDataWrapper`.
                TResultWrapper<TUserDataWrapper> wrapper = JSON.parseObject(result, new TypeReference<TResultWrapper<TUserDataWrapper>>(){});
                TUserDataWrapper data = wrapper.getData();
                System.out.print(data.toString());
                ToastUtils.showToast("登录成功");
                XktgApplication.getInstance().saveSharedPreferences("user_name",data.getUserinfo().getUsername());
                XktgApplication.getInstance().saveSharedPreferences("user_mobile",data.getUserinfo().getMobile());
                XktgApplication.getInstance().saveSharedPreferences("user_levelId",data.getUserinfo().getLevelId());
                XktgApplication.getInstance().saveSharedPreferences("user_session_id",data.getSession_id());
                // This stored password is what `initData` reads back to log in on a later resume.
                XktgApplication.getInstance().saveSharedPreferences("user_password",password);
                // `setResult` has to come before `finish` for the caller to receive `RESULT_OK`.
                setResult(RESULT_OK);
                finish();
            }
            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // On failure the screen stays open and shows the message from the error object.
                ToastUtils.showToast(error.info);
            }
        });
    }

}
