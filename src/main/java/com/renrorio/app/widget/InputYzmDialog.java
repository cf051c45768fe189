/*
 * Shows a dialog that asks the user to type an image captcha and then asks the server to send a
 * text or voice verification code to a phone number. onCreate builds the view and loads the
 * captcha picture, keeping the session cookie from that response. The confirm button reads the
 * typed captcha and posts it, with the phone and that cookie, to the endpoint chosen by the voice
 * flag and the is_regist mode. On a 200 status the dialog closes and the SuccessListener fires; on
 * any other status the server message is toasted and a new captcha is loaded. Callers should set
 * the phone, mode and voice flag before the user confirms.
 */
package com.renrorio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jungly.gridpasswordview.GridPasswordView;
import com.renrorio.app.Http.OkHttpUtils;
import com.renrorio.app.Http.callback.BitmapCallback;
import com.renrorio.app.Http.callback.StringCallback;
import com.renrorio.app.Http.model.HttpHeaders;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.TResultWrapper;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class InputYzmDialog extends Dialog implements View.OnClickListener {

    private TextView tv_send_phone;
    private EditText et_input_yzm;
    private ImageView code_img;
    private TextView iv_code_img;
    private EditText et_input_phone;
    private TextView tv_forgit_password;
    private TextView tv_dialog_ok;
    private LinearLayout ll_find_password, input_verfiy;
    private GridPasswordView et_input_password01;
    private TextView tv_title;
    private TextView tv_prompt_title;
    private Context mContext;
    private String first_passWord;
    private String second_passWord;
    private String cookie;
    private String sendStatus;
    private String yzm;
    private String code;
    private String reset_first_password;
    private String reset_second_password;
    private String reset_password;
    /**
     * Guards only the forgot-password send. It is cleared before that request and set again
     * whenever requestData gets a reply or an error, so repeated taps in mode 2 post once until
     * the server answers.
     */
    private boolean isFlag = true;
    /**
     * Picks the send endpoint in onClick: 1 is registration, 2 is forgotten password and 3 is
     * login. Any other value sends nothing unless the voice flag is set.
     */
    private int is_regist = 1; //1注册,2忘记密码,3登录
    String paymentId = "0";//支付方式
    String totalOrderId = "0";//订单号
    String phone;

    public int is_regist() {
        return is_regist;
    }

    public void setIs_regist(int is_regist) {
        this.is_regist = is_regist;
    }

    private SuccessListener successListener = null;
    boolean flag = false;
    /**
     * When true, confirm always posts to the voice endpoint and is_regist is ignored.
     */
    boolean is_voice;//是否是获取语音标志

    public void setVoice(boolean is_voice) {
        this.is_voice = is_voice;
    }

    public InputYzmDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Unlike the themed constructor, this one uses the MenuDialog style and keeps the dialog open
     * when the user touches outside it.
     */
    public InputYzmDialog(Context context) {
        super(context, R.style.MenuDialog);
        this.setCanceledOnTouchOutside(false);//点击外部不关闭dialog
        this.mContext = context;
    }

    /**
     * Stretches the window to the full width and fits its height to the content. onCreate calls it
     * once the content view is set.
     */
    public void resize() {
        Window dialogWindow = getWindow();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(width, height);
    }

    /**
     * Sets the window gravity before showing, so the dialog opens at that position, e.g.
     * Gravity.BOTTOM.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }

    public void setData(String paymentId, String totalOrderId) {
        this.paymentId = paymentId;
        this.totalOrderId = totalOrderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yzm_dialog);
        resize();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_prompt_title = (TextView) findViewById(R.id.tv_prompt_title);
        TextView tv_dialog_cancel = (TextView) findViewById(R.id.tv_dialog_cancle);
        tv_dialog_cancel.setOnClickListener(this);
        tv_forgit_password = (TextView) findViewById(R.id.tv_forgit_password);
        tv_forgit_password.setOnClickListener(this);
        tv_dialog_ok = (TextView) findViewById(R.id.tv_dialog_ok);
        tv_dialog_ok.setOnClickListener(this);
        ll_find_password = (LinearLayout) findViewById(R.id.find_password);
        input_verfiy = (LinearLayout) findViewById(R.id.input_verfiy);
        tv_send_phone = (TextView) findViewById(R.id.tv_send_phone);
        et_input_yzm = (EditText) findViewById(R.id.et_input_yzm);
        iv_code_img = (TextView) findViewById(R.id.tv_yzm);
        code_img = (ImageView) findViewById(R.id.iv_code_img);
        iv_code_img.setOnClickListener(this);
        code_img.setOnClickListener(this);

        // Loads the first captcha as soon as the views exist, because both send requests carry the
        // cookie this fetch stores.
        getCodeImg();
    }

    //获取图片验证码
    private void getCodeImg() {
        // Shows the fetched picture and keeps only the name=value part of the first Set-Cookie
        // header. For example, "sid=abc; path=/" becomes "sid=abc", which the send requests later
        // put in their cookie header.
        OkHttpUtils.get("https://api.mall.example//home/Help/getVerifyCodePic")
                .execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, Call call, Response response) {
                        code_img.setImageBitmap(bitmap);
                        //存储cookie
                        List<String> strings = response.headers().values("Set-Cookie");
                        String Set_Cookie = strings.get(0);
                        cookie = Set_Cookie.substring(0, Set_Cookie.indexOf(";"));
                    }
                });
    }

    public void setOnSuccessListener(SuccessListener onSuccessListener) {
        this.successListener = onSuccessListener;
    }

    /**
     * Closes the dialog and then notifies the listener. With no listener set, the dialog stays
     * open after a successful send.
     */
    public void onSuccessListener() {
        if (successListener != null) {
            cancel();
            successListener.onSuccess();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_cancle:
                cancel();
                break;
            case R.id.tv_dialog_ok:             //确定 获取验证码
                // The trimmed captcha is kept in a field because requestData and getVoiceCode read
                // it from there rather than from a parameter.
                yzm = et_input_yzm.getText().toString().trim();
                if (TextUtils.isEmpty(yzm)) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                if (is_voice) {        //语音验证码
                    getVoiceCode("https://api.mall.example//Home/User/getVoiceCode");
                } else {
                    switch (is_regist) {
                        case 1: //注册
                            requestData("https://api.mall.example/home/user/registerSendCode");
                            break;
                        case 2: //忘记密码
                            // Blocks a second forgot-password send while one is in flight. isFlag
                            // becomes true again in requestData's callbacks.
                            if (isFlag) {
                                isFlag = false;
                                requestData("https://api.mall.example/home/user/forgetSendCode");
                            }
                            break;
                        case 3: //登录验证码
                            requestData("https://api.mall.example//home/user/sendLoginCode");
                            break;
                    }
                }
                break;
            // Tapping either the picture or the text beside it loads a fresh captcha and replaces
            // the stored cookie.
            case R.id.tv_yzm:
            case R.id.iv_code_img:  //获取图片验证码
                getCodeImg();
                break;
        }
    }     

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Posts the phone and the typed captcha as form fields, together with the captcha cookie. A
     * 200 status counts as sent and closes the dialog through onSuccessListener. Any other status
     * toasts the server message and reloads the captcha. An empty body only sets isFlag back to
     * true.
     */
    public void requestData(String url) {
        HttpHeaders requstHeaders=new HttpHeaders();
        requstHeaders.put("cookie",cookie);
        OkHttpUtils.post(url)
                .params("mobile", phone)
                .params("verifyCode", yzm)
                .headers(requstHeaders)
                .execute(new StringCallback() {
                @Override
                public void onSuccess(String result, Call call, Response response) {
                    L.e("---ss-11--" + result);
                    if (!StringUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        TResultWrapper tResultWrapper = gson.fromJson(result, TResultWrapper.class);
                        int status = tResultWrapper.getStatus();
                        if (status == 200) {
                            ToastUtils.showToast("已发送到手机 请查收");
                            isFlag = true;
                            onSuccessListener();
                        } else {
                            isFlag = true;
                            ToastUtils.showToast(tResultWrapper.getMsg());
                            getCodeImg();                //获取图片验证码
                        }
                    } else {
                        isFlag = true;
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Errors only set isFlag back to true, leaving the dialog open so the user can
                    // try again.
                    super.onError(call, response, e);
                    isFlag = true;
                }
            });
    }

    /**
     * Uses the same request shape as requestData but posts to the voice endpoint. On success it
     * toasts the server's message instead of a fixed text. It has no error handler, and an empty
     * body changes nothing, so the dialog stays as it was in both cases.
     */
    public void getVoiceCode(String url) {//语音验证码
        HttpHeaders headers=new HttpHeaders();
        headers.put("cookie",cookie);
        OkHttpUtils.post(url)
                .params("mobile", phone)
                .params("verifyCode", yzm)
                .headers(headers)
                .execute(new StringCallback() {
                @Override
                public void onSuccess(String result, Call call, Response response) {
                    L.e("---ss-11--" + result);
                    if (!StringUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        TResultWrapper tResultWrapper = gson.fromJson(result, TResultWrapper.class);
                        int status = tResultWrapper.getStatus();
                        if (status == 200) {
                            ToastUtils.showToast(tResultWrapper.getMsg());
                            isFlag = true;
                            onSuccessListener();
                        } else {
                            isFlag = true;
                            ToastUtils.showToast(tResultWrapper.getMsg());
                            getCodeImg();                //获取图片验证码
                        }
                    }
                }
            });
    }


    /**
     * Callback fired once a code has been sent, after the dialog has been cancelled.
     */
    public interface SuccessListener {
        void onSuccess();
    }
}
