package com.renrorio.app;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrorio.app.Http.URLs;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.LoginActivity;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.Share;

/**
 * The application: one instance under both names the code calls, the app's SharedPreferences
 * (the login state and what the screens keep), and what is shared between screens.
 */
public class XktgApplication extends Application {

    private static final String SP_NAME = "xktg";

    private static XktgApplication instance;

    public SharedPreferences sp;
    public SharedPreferences.Editor editor;
    /** Whether the zero-fee VIP offer may still be shown; the user closing it ends that. */
    public boolean isShowZerovip = true;

    private Share shared;
    private Context mContext;
    private Typeface typeface;

    public static XktgApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void saveSharedPreferences(String key, String value) {
        editor.putString(key, value).commit();
    }

    public void saveSharedPreferences(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    /** "" when the key was never saved. */
    public String getStringSharedPreferences(String key) {
        return sp.getString(key, "");
    }

    /** false when the key was never saved. */
    public boolean getBooleanSharedPreferences(String key) {
        return sp.getBoolean(key, false);
    }

    /** true when the key was never saved (settings that start switched on). */
    public boolean getBooleanTrueSharedPreferences(String key) {
        return sp.getBoolean(key, true);
    }

    /** The share of the gift order last opened, for the page after its payment. */
    public Share getShared() {
        return shared;
    }

    public void setSongliShared(Share share) {
        this.shared = share;
    }

    /** The main screen; the app's own requests below are tagged with it. */
    public void setmContext(Context context) {
        this.mContext = context;
    }

    /** The font of MyFontTextView, loaded once from the assets. */
    public Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans.ttf");
        }
        return typeface;
    }

    /**
     * Asks the server whether the after-sale (return) button is shown and keeps the answer under
     * "Is_show_return" ("0" hides it), which the order screens read.
     */
    public void is_show_return() {
        HttpUtils.post(URLs.get_btn_coinfig).tag(mContext == null ? this : mContext)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        JSONObject data = JSON.parseObject(s).getJSONObject("data");
                        if (data != null && data.getString("is_show_return") != null) {
                            saveSharedPreferences("Is_show_return", data.getString("is_show_return"));
                        }
                    }

                    @Override
                    public void error(Error error) {
                        L.e("is_show_return", error.info);
                    }
                });
    }

    /** Asks to be reminded when the flash sale of this product starts. */
    public void requestSpikeRemind(String goodsId, String spikeId) {
        HttpUtils.post(URLs.SpikeRemind).tag(mContext == null ? this : mContext)
                .param("goodsId", goodsId + "").param("spikeId", spikeId + "")
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        ToastUtils.showToast("设置提醒成功");
                    }

                    @Override
                    public void error(Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /** The login has run out: offers to log in again. */
    public void showDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("登录已失效，请重新登录")
                .setNegativeButton("取消", null)
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
