/*
 * Hooks that request.BaseRequest.execute calls in this order: onBefore, then convertSuccess off
 * the main thread, then onSuccess or onError, each followed by onAfter.
 */
package com.renrorio.app.Http.callback;

import com.renrorio.app.Http.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * desc   : 回调基类：convertSuccess 在后台线程把响应转成结果，其余方法在主线程调用
 */
public abstract class AbsCallback<T> {

    /** 请求发出之前 */
    public void onBefore(BaseRequest request) {
    }

    /** 在后台线程把响应转成结果 */
    public abstract T convertSuccess(Response response) throws Exception;

    /**
     * The response is already closed when this runs, so only its status and headers are usable.
     */
    public abstract void onSuccess(T t, Call call, Response response);

    /** 网络失败、非 2xx 或转换失败；response 在网络失败时为 null */
    public void onError(Call call, Response response, Exception e) {
    }

    /** 成功或失败之后都会调用 */
    public void onAfter(T t, Exception e) {
    }
}
