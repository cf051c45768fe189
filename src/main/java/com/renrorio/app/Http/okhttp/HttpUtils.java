/*
 * A process-wide singleton holding one OkHttpClient and a main-looper Handler. The static
 * factories create request builders whose execute methods call back into execute here. That method
 * checks connectivity, shows the loading dialog and enqueues the call with a BaseCallBack.
 * cancelRequest finds queued and running calls by their request tag.
 */
package com.renrorio.app.Http.okhttp;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * desc   : 网络请求工具类 默认使用OkHttp
 */
public class HttpUtils {
    /**
     * Bound to the main looper, so runnables posted by BaseCallBack run on the UI thread.
     */
    private Handler mHandler;
    private final OkHttpClient mOkHttpClient;

    private HttpUtils() {
        mHandler = new Handler(Looper.getMainLooper());
        mOkHttpClient = new OkHttpClient().newBuilder().build();
    }

    protected OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    protected Handler getHandler() {
        return mHandler;
    }

    /**
     * Volatile with double-checked locking, so at most one instance is created and it is published
     * fully to other threads.
     */
    private static volatile HttpUtils singleton;

    protected static HttpUtils getSingleton() {
        if (singleton == null) {
            synchronized (HttpUtils.class) {
                if (singleton == null) {
                    singleton = new HttpUtils();
                }
            }
        }
        return singleton;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /**
     * 获取post
     *
     * @param url 地址
     * @return PostRequest
     */
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    /**
     * 异步请求
     */
    protected void execute(Request request, final ResponseCallBack callBack, Dialog loadingDialog) {
        // When offline no call is made: a toast appears and a 502 Error goes to the callback
        // synchronously on the caller's thread, without showing the dialog.
        if(isNetworkAvailable()){
            Call call = HttpUtils.getSingleton().getOkHttpClient().newCall(request);

            // Shown before enqueueing; BaseCallBack dismisses it when a result or error is
            // delivered.
            if(loadingDialog!=null)
            loadingDialog.show();

            if(callBack==null){
                // Without a callback the response goes to NoCallBack, which is not given the
                // dialog.
                call.enqueue(new NoCallBack());
            }else{
                call.enqueue(new BaseCallBack(callBack, request, loadingDialog));
            }
        }else{
            ToastUtils.showToast("网络君已失联");

            Error error=new Error();
            error.code=502;
            error.info="网络君已失联";
            if (callBack != null) {
                callBack.error(error);
            }
        }

    }

    /**
     * 取消请求
     */
    public static void cancelRequest(Object tag) {
        // Tags are compared with equals against each request's tag; a null tag cancels nothing.
        // Cancelled calls are ignored by BaseCallBack.onFailure.
        OkHttpClient client = HttpUtils.getSingleton().getOkHttpClient();
        if (tag != null) {
            for (Call queuedCall : client.dispatcher().queuedCalls()) {
                if (tag.equals(queuedCall.request().tag()))
                    queuedCall.cancel();
            }
            for (Call runningCall : client.dispatcher().runningCalls()) {
                if (tag.equals(runningCall.request().tag())) {
                    runningCall.cancel();
                }
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)XktgApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // All three checks must pass; a missing service or active network counts as offline.
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
