/*
 * Sends params as a PUT form body, with the tag defaulting to the url for cancellation.
 */
package com.renrorio.app.Http.okhttp;

import com.renrorio.app.Http.ApiBase64;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * desc   : put请求
 */
public class PutRequest extends BaseRequest<PutRequest> {
    public PutRequest(String url) {
        super(url);
    }

    @Override
    public <T> void execute(ResponseCallBack<T> callBack) {
        RequestBody body;
        FormBody.Builder builder = new FormBody.Builder();
        // All params go through ApiBase64.encrypt into one form field named "key".
        String data = ApiBase64.encrypt(params);
        builder.add("key", data);
        body = builder.build();
        Request request = new Request.Builder().url(url).tag(tag == null ? url : tag).headers(Headers.of(headers)).put(body).build();
        HttpUtils.getSingleton().execute(request, callBack, loadingDialog);
    }
}
