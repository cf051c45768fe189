/*
 * Adapts OkHttp's background callback to the app's ResponseCallBack. Transport failures and
 * non-2xx responses become an Error with a code. Successful bodies pass through
 * ApiBase64.decryption and are parsed with fastjson into a TResultWrapper: status 200 goes to
 * success, 800 opens the maintenance screen, and any other status goes to error. Each delivery to
 * the callback is posted to the main-thread Handler from HttpUtils, and a still-showing loading
 * dialog is dismissed on that thread first.
 */
package com.renrorio.app.Http.okhttp;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Http.ApiBase64;
import com.renrorio.app.NewActivity.MainActivity;
import com.renrorio.app.NewActivity.SystemMaintenanceActivity;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.TResultWrapper;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class BaseCallBack<T> implements Callback {
    private Request request;
    private ResponseCallBack callBack;
    private Dialog dialog;

    public BaseCallBack(ResponseCallBack callBack, Request request, Dialog dialog) {
        this.callBack = callBack;
        this.request = request;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Cancelled calls return without any callback, so cancelRequest produces no error
        // delivery.
        if (call.isCanceled()) {
            return;
        }
        String url = request.url().url().toString();
        // Every transport failure is reported as code 502; only the message differs for a timeout.
        errorCallBack(502, e instanceof SocketTimeoutException ? "网络君已失联，刷新试试哦~" : "亲~网络君已失联,请尝试刷新!", url, callBack);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call call, Response response) throws IOException {
        String requestUrl = request.url().url().toString();
        if (response.isSuccessful()) {
            // Rebuilds the path behind a fixed host prefix, collapsing repeated slashes, so
            // "//home//Cart/addToCart" still matches below; the query string is ignored and case
            // does not matter.
            String calledUrl = "http://api.store.example" + request.url().encodedPath().replaceAll("/+", "/");
            // Adding to or deleting from the cart, creating an order and logging in set the
            // persisted Refresh_ShoppingCar flag to true.
            if (calledUrl.equalsIgnoreCase("http://api.store.example/home/Cart/addToCart") || calledUrl.equalsIgnoreCase("http://api.store.example/home/Order/orderCreate") || calledUrl.equalsIgnoreCase("http://api.store.example/home/user/dologin") || calledUrl.equalsIgnoreCase("http://api.store.example/home/Cart/delCart")) {
                XktgApplication.getInstance().saveSharedPreferences("Refresh_ShoppingCar", true);
            }
            // The body can be read only once, so the decoded text is kept and reused for logging
            // and parsing.
            String body = ApiBase64.decryption(response.body().string());
            // For String callbacks the body is still parsed into a wrapper so its status can be
            // checked, but the raw text is what success receives.
            if (callBack.mType == String.class) {
                L.e("请求接口:" + requestUrl + "\n  返回结果：" + body);
                successCallBack(requestUrl, JSON.parseObject(body, new TypeReference<TResultWrapper<T>>() {
                }), body);
            } else {
                // The cast is checked only against TResultWrapper at runtime, so mType must
                // describe a TResultWrapper type or this throws ClassCastException.
                successCallBack(requestUrl, (TResultWrapper<T>) JSON.parseObject(body, callBack.mType), null);
            }
        } else {
            // The unread body is closed to release the connection; non-2xx responses are reported
            // as code 0.
            response.body().close();
            errorCallBack(0, "亲~网络君已失联,请尝试刷新!", requestUrl, callBack);
        }
    }

    /**
     * UI线程回调成功方法
     *
     * @param result     返回的结果
     * @param jsonResult 原始 JSON 字符串，为 null 时回调解析后的结果
     */
    private void successCallBack(final String requestUrl, final TResultWrapper<T> result, final String jsonResult) {
        // A null parse result is reported as code 503 instead of reaching success.
        if (result == null) {
            errorCallBack(503, "亲~网络君已失联,请尝试刷新!", requestUrl, callBack);
            return;
        }
        if (result != null && result.getStatus() == 200) {
            // OkHttp runs this on its own thread, so dialog and callback work is posted to the
            // main looper.
            HttpUtils.getSingleton().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        // Clearing the field keeps a later errorInfo from touching the same
                        // dialog.
                        dialog = null;
                    }
                    // jsonResult is non-null only in String mode, so String callbacks get the raw
                    // body and others get the parsed wrapper.
                    callBack.success(jsonResult == null ? result : jsonResult);
                }
            });
        } else {
            // Status 800 starts the maintenance screen from the application context, which
            // requires FLAG_ACTIVITY_NEW_TASK, and the callback is not invoked.
            if (result.getStatus() == 800) {
                Intent intent = new Intent(XktgApplication.getInstance(), SystemMaintenanceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                XktgApplication.getInstance().startActivity(intent);
                return;
            }

            if (result != null) {
                // The server's own status and message become the Error code and info.
                errorCallBack(result.getStatus(), result.getMsg(), requestUrl, callBack);
            }
        }
    }


    /**
     * UI线程回调错误方法
     *
     * @param errorCode 错误码
     * @param msg       描述
     */
    private void errorCallBack(int errorCode, String msg, final String url, final ResponseCallBack callBack) {
        Handler handler = HttpUtils.getSingleton().getHandler();
        // The Error is built on the calling thread and only its delivery is posted.
        final Error error = new Error();
        error.code = errorCode;
        error.info = msg;
        error.url = url;
        // Any message carrying the unknown-host exception text is replaced with a fixed
        // user-facing message.
        if (null != error.info && error.info.contains("java.net.UnknownHostException")) {
            error.info = "网络君已失联，刷新试试哦!";
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                // Runs before callBack.error, so the dialog is already gone when the caller
                // handles the error.
                errorInfo(error);

                callBack.error(error);


            }
        });
    }

    private void errorInfo(Error error) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        // A toast appears only for code 502 whose info mentions SocketTimeoutException and
        // mentions neither cancellation nor a closed socket.
        if (error.code == 502) {

            if (!error.info.contains("Canceled") && !error.info.contains("Socket closed")) {

                if (error.info.contains("SocketTimeoutException")) {

                    ToastUtils.showToast("网络君已失联，刷新试试哦~");
                }
            }
        }
    }

    /**
     * 清除本地保存的数据（保留用户名）并返回首页
     */
    private void backHome() {

        // Reads the user name before clearing everything, then writes it back in a second edit, so
        // only that key survives apart from the Help flag set afterwards.
        SharedPreferences sp = XktgApplication.getInstance().sp;

        String username = XktgApplication.getInstance().getStringSharedPreferences("user_name");

        sp.edit().clear().apply();

        sp.edit().putString("user_name", username).apply();

        XktgApplication.getInstance().saveSharedPreferences("Help", true);

        Intent intent = new Intent(XktgApplication.getInstance(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        XktgApplication.getInstance().startActivity(intent);

    }

}
