/*
 * Holds one shared OkHttpClient and one Handler on the main looper for the plain form request
 * path. get and post only create builders; those builders later reach the client and the Handler
 * through getInstance. cancelTag cancels every queued or running call whose request tag equals the
 * given object.
 */
package com.renrorio.app.Http;

import android.os.Handler;
import android.os.Looper;

import com.renrorio.app.Http.request.GetRequest;
import com.renrorio.app.Http.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * desc   : 第二套网络请求：普通表单参数，原样返回结果（字符串、文件、图片），回调在主线程
 */
public class OkHttpUtils {
    /**
     * volatile makes the double-checked locking in getInstance safe to publish: no thread sees a
     * half-built instance.
     */
    private static volatile OkHttpUtils instance;
    private final OkHttpClient okHttpClient;
    private final Handler delivery;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient();
        // Callbacks and download progress are posted through this Handler, so they run on the UI
        // thread.
        delivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getDelivery() {
        return delivery;
    }

    /**
     * 取消 tag 相同的请求
     */
    public void cancelTag(Object tag) {
        // The check comes first because tag.equals would throw on null.
        if (tag == null) {
            return;
        }
        // The dispatcher keeps queued and running calls in separate lists, so both are scanned.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
