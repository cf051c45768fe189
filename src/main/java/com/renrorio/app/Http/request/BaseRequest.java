/*
 * Sends a request on the shared OkHttpClient and routes the outcome to an AbsCallback. The
 * subclass supplies the method and body; execute adds url, tag and non-null headers and enqueues
 * the call. The body is converted on OkHttp's worker thread, then onSuccess or onError is posted
 * to the main thread, each followed by onAfter. Network failures, non-2xx codes and conversion
 * exceptions all end in onError.
 */
package com.renrorio.app.Http.request;

import com.renrorio.app.Http.OkHttpUtils;
import com.renrorio.app.Http.callback.AbsCallback;
import com.renrorio.app.Http.model.HttpHeaders;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * desc   : 请求基类：在后台线程请求并转换结果，在主线程回调
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R headers(HttpHeaders httpHeaders) {
        // Entries with a key already present replace its value.
        headers.headers.putAll(httpHeaders.headers);
        return (R) this;
    }

    /**
     * 由子类生成 GET/POST 请求
     */
    protected abstract Request.Builder generateRequest();

    public <T> void execute(final AbsCallback<T> callback) {
        Request.Builder builder = generateRequest().url(url).tag(tag);
        for (java.util.Map.Entry<String, String> header : headers.headers.entrySet()) {
            // Null values are skipped because OkHttp rejects null header values.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // Runs on the thread that called execute, before the call is enqueued.
        callback.onBefore(this);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // Example: HTTP 404 closes the body and reaches onError with an IOException "HTTP
                // 404". The response is still passed so its code can be read.
                if (!response.isSuccessful()) {
                    response.close();
                    sendError(callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                final T result;
                try {
                    // The finally block closes the response whether conversion succeeds or throws.
                    // Closing here, before posting, keeps the body from being held until the main
                    // thread runs.
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    sendError(callback, call, response, e);
                    return;
                } finally {
                    response.close();
                }
                // Only a successful conversion gets here; result and response are captured for the
                // main-thread Runnable.
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result, call, response);
                        callback.onAfter(result, null);
                    }
                });
            }
        });
    }

    /**
     * Shared by all three failure paths. response is null only for network failures.
     */
    private static <T> void sendError(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
