/*
 * A settings screen. It loads the push and Wi-Fi switch states from the app's shared preferences
 * into fields, shows them, and saves each tap straight back. The password row's label and target
 * depend on the "isSetPwd" intent extra, which a SettingPwd event on the Otto bus can later change
 * to "1"; the activity registers on the bus in onCreate and unregisters in onDestroy. Logging out
 * goes in order: a confirmation dialog, then the server logout POST, then exit(), which wipes the
 * preferences apart from a few keys and finishes with result code 2. The cache dialog deletes
 * Glide's photo cache after a fixed delay.
 */
package com.renrorio.app.NewActivity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.squareup.otto.Subscribe;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Activity.SubjectEventActivity;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.Utils.FileUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.SettingPwd;
import com.renrorio.app.widget.XKDialog;

import java.util.HashMap;

/**更多设置
 */

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_push;
    private ImageView iv_wifi_download;
    /**
     * Preference keys are public statics so that other classes can read the same switch values.
     */
    public static String PUSH_KAIGUAN="push_kaiguan";
    public static String WIFI_KAIGUAN="wifi_kaiguan";
    /**
     * In-memory copies of the two switches. onClick flips them and saves them, so they must start
     * equal to the stored values that loadViews reads.
     */
    private boolean push_kaiguan;
    private boolean wifi_kaiguan;
    /**
     * "1" means a password already exists and "0" means none. Any other value leaves the label
     * unchanged and makes the row's click do nothing.
     */
    private String isSetPwd;
    private TextView tv_cache_size;
    private TextView tv_code;
    private TextView tv_pwd;
    private RelativeLayout rl_code;
    private AlertDialog alertDialog;
    private LinearLayout ll_clear;
    private TextView tv_clear_info;
    private TextView tv_clear_ok;
    private AlertDialog exitDialog;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registration lets settingPwd receive SettingPwd events. It is paired with unregister in
        // onDestroy.
        BusProvider.getInstance().register(this);
        loadViews();
    }

    private void loadViews() {
        ((TextView)findViewById(R.id.titleLeft)).setOnClickListener(this);
        ((TextView)findViewById(R.id.titleText)).setText("更多");
        iv_push = (ImageView) findViewById(R.id.iv_push);
        iv_wifi_download = (ImageView) findViewById(R.id.iv_wifi_download);
        iv_push.setOnClickListener(this);
        iv_wifi_download.setOnClickListener(this);
        findViewById(R.id.rl_change_password).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_about_me).setOnClickListener(this);
        findViewById(R.id.rl_version).setOnClickListener(this);
        findViewById(R.id.tv_exit_action).setOnClickListener(this);
        findViewById(R.id.rl_help).setOnClickListener(this);
        findViewById(R.id.rl_kefu).setOnClickListener(this);
        findViewById(R.id.rl_invite).setOnClickListener(this);
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_pwd = (TextView) findViewById(R.id.tv_pwd);
        TextView tv_version_code= (TextView) findViewById(R.id.tv_version_code);
        // The push switch is read through a different getter than the Wi-Fi switch, so the two can
        // start from different values when nothing has been saved yet.
        push_kaiguan = XktgApplication.getInstance().getBooleanTrueSharedPreferences(PUSH_KAIGUAN);
        wifi_kaiguan = XktgApplication.getInstance().getBooleanSharedPreferences(WIFI_KAIGUAN);
        // The "press" drawable marks a switch as on and the "normal" drawable marks it as off;
        // onClick uses the same mapping.
        if (push_kaiguan){
            iv_push.setBackgroundResource(R.drawable.img_kaiguan_press);
        }else{
            iv_push.setBackgroundResource(R.drawable.img_kaiguan_normal);
        }
        if (wifi_kaiguan){
            iv_wifi_download.setBackgroundResource(R.drawable.img_kaiguan_press);
        }else{
            iv_wifi_download.setBackgroundResource(R.drawable.img_kaiguan_normal);
        }
        tv_version_code.setText("V"+ DeviceUtils.getVerName(this));
        // Shows the size of Glide's photo cache directory, formatted by FileUtils; the clear
        // dialog later resets this text to "0B".
        tv_cache_size.setText(FileUtils.showFileAvailable(Glide.getPhotoCacheDir(this)));
        String invite_code = XktgApplication.getInstance().getStringSharedPreferences("invite_code");
        // A missing invite code shows as blank, so the invite row then copies an empty string.
        if (!StringUtils.isEmpty(invite_code)){
            tv_code.setText(invite_code);
        }else{
            tv_code.setText("");
        }
        // The launching Intent must carry this extra, because equals is called on it directly here
        // and again in onClick.
        isSetPwd = getIntent().getStringExtra("isSetPwd");
        if (isSetPwd.equals("1")){
            tv_pwd.setText("修改密码");
        }else if (isSetPwd.equals("0")){
            tv_pwd.setText("设置密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_push:  //推送开关
                // Both branches update the drawable, the field, the saved preference and the push
                // SDK together, so that all four stay in step.
                if (push_kaiguan ==true ){
                    iv_push.setBackgroundResource(R.drawable.img_kaiguan_normal);
                    push_kaiguan = false;
                    XktgApplication.getInstance().saveSharedPreferences(PUSH_KAIGUAN,false);
                    PushManager.getInstance().turnOffPush(this);                 //关闭个推推送

                }else{
                    push_kaiguan = true;
                    iv_push.setBackgroundResource(R.drawable.img_kaiguan_press);
                    PushManager.getInstance().turnOnPush(this);
                    XktgApplication.getInstance().saveSharedPreferences(PUSH_KAIGUAN,true);
                }
                break;
            case R.id.iv_wifi_download: //wifi自动下载图片

                // The Wi-Fi switch only stores its preference; nothing in this class reads it back
                // apart from loadViews.
                if (wifi_kaiguan ==true ){
                    iv_wifi_download.setBackgroundResource(R.drawable.img_kaiguan_normal);
                    wifi_kaiguan=false;
                    XktgApplication.getInstance().saveSharedPreferences(WIFI_KAIGUAN,false);

                }else{
                    wifi_kaiguan =true;
                    iv_wifi_download.setBackgroundResource(R.drawable.img_kaiguan_press);
                    XktgApplication.getInstance().saveSharedPreferences(WIFI_KAIGUAN,true);
                }

                break;
            case R.id.rl_change_password: //修改密码\设置密码
                // "1" opens the reset-password screen. "0" opens RegistActivity03 with setPwd set
                // to true, so that screen is used to create a password.
                if (isSetPwd.equals("1")){
                    startActivity(new Intent(this,ResetPasswordActivity.class));
                }else if(isSetPwd.equals("0")){
                    Intent intent = new Intent(this,RegistActivity03.class);
                    intent.putExtra("setPwd",true);
                    startActivity(intent);
                }
                break;
            case R.id.rl_clear_cache:  //清除缓存
                showClearDialog();
                break;

            case R.id.rl_about_me:      //关于我们
                // SubjectEventActivity receives the page to open through the "URL" and "Title"
                // extras; the help row below uses it the same way.
                Intent intent = new Intent(MoreActivity.this,SubjectEventActivity.class);
                intent.putExtra("URL", "http://api.mall.example/Home/Help/about");
                intent.putExtra("Title", "关于我们");
                startActivity(intent);
                break;
            // The version row is clickable but has no action.
            case R.id.rl_version:    //版本号
                break;
            case R.id.tv_exit_action:   //退出
               showExitDialog();
                break;

            case R.id.rl_help:      //帮助中心
                Intent helpIntent = new Intent(MoreActivity.this,SubjectEventActivity.class);
                helpIntent.putExtra("URL", "http://api.mall.example/Home/Help/helpCenter");
                helpIntent.putExtra("Title", "帮助中心");
                startActivity(helpIntent);

                break;
            case R.id.rl_kefu:          //在线客服
                // Identifies the user to Unicorn by the stored session id, with empty user data,
                // and then opens its customer-service screen.
                YSFUserInfo userInfo = new YSFUserInfo();
                HashMap<Integer, String> stringHashMap = new HashMap<Integer, String>();
                userInfo.userId = XktgApplication.getInstance().getStringSharedPreferences("user_session_id");
                userInfo.data = "";//用户数据为空
                Unicorn.setUserInfo(userInfo);
                Unicorn.openServiceActivity(this, "示例商城", new ConsultSource("http", "示例商城", "custom information string"));

                break;
            case R.id.rl_invite:    //邀请码
                ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever tv_code currently shows, which is either the stored invite code
                // or an empty string.
                clipboardManager.setText(tv_code.getText().toString());
                Toast.makeText(MoreActivity.this,"已为您复制到粘贴板~",Toast.LENGTH_SHORT).show();
                break;
            case R.id.titleLeft:
                onBackPressed();
                break;
        }
    }

    /**
     * Only the confirm button goes on to loginOut; cancel just closes the dialog.
     */
    private void showExitDialog() {
        XKDialog xkDialog = new XKDialog(this);
        xkDialog.setMessage("确定要退出吗?")
                .setConfirmText("我确定").setCancelText("再想想").setConfirmClickListener(new XKDialog.ClickListener() {
            @Override
            public void click(View view) {
                loginOut();
            }
        }).show();
    }

    /**
     * 退出登录请求
     */
    private void loginOut() {
        // Sends the stored session id. Only a successful response clears local login state through
        // exit(); on an error the toast shows the server's info and the user stays logged in.
        // tag(this) links the request to this activity.
        HttpUtils.post("https://api.mall.example//home/userOther/logout")
                .tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        exit();
                    }

                    @Override
                    public void error(Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /**
     * 退出登录
     */
    private void exit() {
        ToastUtils.showToast("退出成功");
        // user_name is read before the wipe so it can be written back afterwards.
        String user_name = XktgApplication.getInstance().getStringSharedPreferences("user_name");
        // clear().commit() empties every key synchronously. After that only Help, user_name and
        // Refresh_ShoppingCar are written back, so every other preference, including the session
        // id and both switches, is gone.
        XktgApplication.getInstance().editor.clear().commit();
        XktgApplication.getInstance().saveSharedPreferences("Help",true);
        XktgApplication.getInstance().saveSharedPreferences("user_name",user_name);//保存用户名.
        XktgApplication.getInstance().saveSharedPreferences("Refresh_ShoppingCar", true);

        // A caller that started this screen for a result sees code 2 after a logout.
        setResult(2);

        finish();
    }

    private void showClearDialog() {

        // A new dialog is built on every call and the fields are reassigned. setContentView is
        // called on the window after show() so that the custom layout replaces the default
        // content.
        alertDialog = new AlertDialog.Builder(this, R.style.normal_dialog).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.clear_data_dialog);
        // The done message and its close button stay hidden until clearing has finished; the close
        // button then dismisses the dialog.
        tv_clear_info = (TextView)window.findViewById(R.id.tv_clear_info);
        tv_clear_ok = (TextView) window.findViewById(R.id.tv_clear_ok);
        tv_clear_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        ll_clear = (LinearLayout) window.findViewById(R.id.ll_clear);
        // On confirm, ll_clear becomes visible at once. A Handler created on the UI thread runs
        // the deletion 2000 ms later, on that same thread, then sets the size text to "0B" and
        // reveals the done message and close button.
        window.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_clear.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.deleteDir(Glide.getPhotoCacheDir(MoreActivity.this));
                        tv_cache_size.setText("0B");
                        tv_clear_info.setVisibility(View.VISIBLE);
                        tv_clear_ok.setVisibility(View.VISIBLE);
                    }
                },2000);

            }
        });
        // Cancel dismisses the dialog without deleting anything.
        window.findViewById(R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * 清除WebView的Cookie
     * @param context
     */
    public static void clearCookies(Context context) {
        // CookieSyncManager.createInstance is called first because older Android versions require
        // it before CookieManager is used. After that, every WebView cookie is removed.
        CookieSyncManager cookieSyncManager =
                CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
    /**
     * Otto calls this for each SettingPwd posted on the bus. State 1 means a password now exists,
     * so the label and isSetPwd switch to "1" and the next tap opens the reset screen. A null
     * event or any other state changes nothing.
     */
    @Subscribe
    public void settingPwd(SettingPwd settingPwd){
        if (settingPwd!=null){
            if (settingPwd.getState()==1){
                tv_pwd.setText("修改密码");
                isSetPwd="1";
            }
        }

    }
}
