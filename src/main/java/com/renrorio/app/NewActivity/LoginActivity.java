/*
 * Password login screen. onCreate wires the views, starts the push SDK (asking for storage and
 * phone-state permissions first when they are lacking), keeps the push client id and prefills the
 * phone field. onResume then refills the phone and password from saved preferences. Two text
 * watchers show the login button only while both fields are non-empty and show tv_init otherwise.
 * A login tap checks the phone (11 characters starting with 1) and the password, shows a progress
 * dialog and posts the credentials. On success the user data, session id and password go to shared
 * preferences and the activity finishes with RESULT_OK.
 */
package com.renrorio.app.NewActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import com.igexin.sdk.PushManager;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.TUserDataWrapper;
import com.renrorio.app.service.DemoIntentService;
import com.renrorio.app.service.MyPushService2;
import com.renrorio.app.widget.DialogManager;

import java.io.File;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private android.widget.EditText et_input_phone;
    private ImageView iv_clear;
    private EditText et_input_password;
    private ImageView iv_clear2;
    private TextView tv_init;
    private TextView tv_action;
    private Dialog dialog;
    /**
     * Push client id read once in onCreate; each login tap saves it under "cid" when it is
     * non-empty.
     */
    private String clientid;
    /**
     * Holds the trimmed password from the latest login tap; login() receives its own final copy.
     */
    private String password;
    boolean isFlag = true;

    /**
     * Service class handed to PushManager.initialize on both initialization paths.
     */
    private Class userPushService = MyPushService2.class;
    private ImageView mShowPassowrd;
    private ImageView mHidePassowrd;
    /**
     * Static handle to the most recently created LoginActivity, returned by getInstance; it is
     * null before the first onCreate and after that activity is destroyed.
     */
    private static LoginActivity instance;
    private static final int REQUEST_PERMISSION = 0;
    public static LoginActivity getInstance(){
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        instance=this;
        loadViews();
        initPush();

        clientid = PushManager.getInstance().getClientid(this);
        dialog = DialogManager.createProgressDialog(this);
        // The equals call needs a non-null value from the preference helper.
        String user_name2 = XktgApplication.getInstance().getStringSharedPreferences("user_name");
        if(!user_name2.equals("")){
            et_input_phone.setText(user_name2);
            et_input_phone.setSelection(user_name2.length());
        }

        // Balanced by the unregister call in onDestroy.
        BusProvider.getInstance().register(this);
    }

    private void initPush(){


        PackageManager pkgManager = getPackageManager();

        // 读写 sd card 权限
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // read phone state 权限
        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // Because && binds before ||, the request runs when phone-state permission is missing on
        // any SDK level, or when storage permission is missing on SDK 23 or higher; only the else
        // branch initializes push right away.
        if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this, userPushService);
        }

        // Runs on both branches, so in the permission branch the intent service is registered
        // before initialize is called.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);

        String curApkPath = this.getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so";
        File f = new File(curApkPath);

    }
    private void requestPermission(){
        // Both permissions are asked for together under REQUEST_PERMISSION, the code
        // onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read, so push is initialized whether the user grants or denies.
        if (requestCode == REQUEST_PERMISSION) {
            PushManager.getInstance().initialize(this, userPushService);
        }
    }
    /**
     * Opens the screen sliding up from the bottom; the titleLeft close uses exit_bottom to match.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.overridePendingTransition(R.anim.enter_bottom, R.anim.activity_default_anim);
    }

    /**
     * The caller gets RESULT_OK only after a successful login; every other exit finishes without
     * setting a result, which Android reports as RESULT_CANCELED.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
        activity.overridePendingTransition(R.anim.enter_bottom, R.anim.activity_default_anim);
    }


    private void loadViews() {
        ((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
        final TextView titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
        titleRightTextView.setText("短信登录");
        titleRightTextView.setOnClickListener(this);
        titleRightTextView.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) findViewById(R.id.titleText);

        et_input_phone = (android.widget.EditText) findViewById(R.id.et_input_phone);
        et_input_password = (EditText) findViewById(R.id.et_input_password);

        tv_action = (TextView) findViewById(R.id.tv_login_action);
        tv_init = (TextView) findViewById(R.id.tv_init);

        tv_action.setOnClickListener(this);
        findViewById(R.id.tv_action_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_action_regist).setOnClickListener(this);

        mShowPassowrd = (ImageView)findViewById(R.id.show_password_old);
        mHidePassowrd = (ImageView)findViewById(R.id.hide_password_old);
        mShowPassowrd.setOnClickListener(this);
        mHidePassowrd.setOnClickListener(this);

        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        iv_clear2 = (ImageView) findViewById(R.id.iv_clear2);
        iv_clear2.setOnClickListener(this);
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty phone field hides the login button and the clear icon whatever the
                // password holds.
                if (TextUtils.isEmpty(s)) {
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);

                    // Both watchers apply one rule: tv_action shows only when both fields are
                    // non-empty, otherwise tv_init does. With phone "13800000000" and an empty
                    // password, tv_init stays visible.
                    if (TextUtils.isEmpty(et_input_password.getText().toString())) {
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


        et_input_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    iv_clear2.setVisibility(View.GONE);
                    tv_init.setVisibility(View.VISIBLE);
                    tv_action.setVisibility(View.GONE);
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

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen puts the saved mobile and
        // password back over whatever was typed.
        initData();
    }

    private void initData() {
        // Because onResume follows onCreate, a non-empty user_mobile replaces the user_name
        // prefilled in onCreate.
        String mobile = XktgApplication.getInstance().getStringSharedPreferences("user_mobile");
        String password = XktgApplication.getInstance().getStringSharedPreferences("user_password");

        if (!mobile.equals("")) {
            et_input_phone.setText(mobile);
            Editable text = et_input_phone.getText();
            Selection.setSelection(text, text.length());
        }

        if (!password.equals("")) {
            // Setting the text fires the password watcher, which can reveal the login button when
            // the phone field is filled too.
            et_input_password.setText(password);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                overridePendingTransition(R.anim.activity_default_anim, R.anim.exit_bottom);
                break;
            case R.id.titleRightTextView:
                //短信登录
                startActivity(new Intent(this, LoginforSMSActivity.class));
                break;
            case R.id.show_password_old:
                mShowPassowrd.setVisibility(View.GONE);
                mHidePassowrd.setVisibility(View.VISIBLE);
                et_input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                Editable etext = et_input_password.getText();
                // Puts the cursor back at the end of the text after the transformation changes.
                Selection.setSelection(etext, etext.length());
                break;
            case R.id.hide_password_old:
                mShowPassowrd.setVisibility(View.VISIBLE);
                mHidePassowrd.setVisibility(View.GONE);
                et_input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                Editable etext1 = et_input_password.getText();
                Selection.setSelection(etext1, etext1.length());
                break;
            case R.id.tv_login_action:
                // The id is saved before any validation, so even a rejected tap stores it.
                if (!StringUtils.isEmpty(clientid)) {
                    XktgApplication.getInstance().saveSharedPreferences("cid", clientid);
                    L.e(clientid + "clientid");

                }

                String phone = et_input_phone.getText().toString().trim();
                password = et_input_password.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                } else {
                    // Only the first character and the length are checked: "13800000000" passes,
                    // while "23800000000" or a 10-character number gets the same toast.
                    if (!phone.startsWith("1")) {
                        ToastUtils.showToast("请输入正确的手机号");
                        return;
                    }
                    if (phone.length() != 11) {
                        ToastUtils.showToast("请输入正确的手机号");
                        return;
                    }
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast("请输入登录密码");
                    return;
                }

                // Shown here and cancelled in both callbacks of login().
                dialog.show();
                login(phone, password);
                break;
            case R.id.tv_action_regist:
                startActivity(RegistActivity02.class);
                break;
            case R.id.tv_action_forget_password:
                startActivity( FindPasswordActivity02.class);
                break;
            case R.id.iv_clear:
                // Clearing fires the phone watcher, which hides this icon and the login button.
                et_input_phone.setText("");
                break;
            case R.id.iv_clear2:
                et_input_password.setText("");
                break;
        }

    }




    @Override
    public void onBackPressed() {
        // Closes with a slide-right animation, unlike titleLeft's exit_bottom; neither path sets a
        // result.
        finish();
        overridePendingTransition(R.anim.anim_no, R.anim.base_slide_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void login(String phone, final String password){

        // password is final so the success callback saves exactly the value that was sent.
        HttpUtils.post("https://api.shop.example/home/user/dologin").tag(this).param("username",phone).param("password",password).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String result) {
                dialog.cancel();
                // The response must carry data and userinfo, because their getters are chained
                // straight after parsing.
                TResultWrapper<TUserDataWrapper> data= JSON.parseObject(result,new TypeReference<TResultWrapper<TUserDataWrapper>>(){});
                TUserDataWrapper result1 = data.getData();
                System.out.print(result1.toString());
                ToastUtils.showToast("登录成功");
                // These keys are what onCreate and initData read back later: user_name,
                // user_mobile and user_password.
                XktgApplication.getInstance().saveSharedPreferences("user_name", result1.getUserinfo().getUsername());
                XktgApplication.getInstance().saveSharedPreferences("user_mobile",result1.getUserinfo().getMobile());
                XktgApplication.getInstance().saveSharedPreferences("user_levelId",result1.getUserinfo().getLevelId());
                XktgApplication.getInstance().saveSharedPreferences("user_session_id", result1.getSession_id());
                XktgApplication.getInstance().saveSharedPreferences("invite_code", result1.getUserinfo().getSelfCode());
                XktgApplication.getInstance().saveSharedPreferences("user_password",password);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // Hides the dialog and shows the server's message; the screen stays open for
                // another try.
                L.e("----ss---"+error.code);
                dialog.cancel();
                ToastUtils.showToast(error.info);
            }
        });
    }


    /**
     * Returns the app's versionName, or "" when the package lookup throws NameNotFoundException.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Clears the static only while it still points at this activity, so a newer LoginActivity
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }
}
