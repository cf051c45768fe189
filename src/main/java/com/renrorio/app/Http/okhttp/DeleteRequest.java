/*
 * Builds a DELETE request from the url, headers, tag and loading dialog held by BaseRequest and
 * hands it to HttpUtils.execute.
 */
package com.renrorio.app.Http.okhttp;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * desc   : 请求 delete
 */
public class DeleteRequest extends BaseRequest<DeleteRequest> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    public <T> void execute(ResponseCallBack<T> callBack) {
        // The tag defaults to the url, so HttpUtils.cancelRequest(url) can cancel this call.
        Request request = new Request.Builder().url(url).tag(tag == null ? url : tag).headers(Headers.of(headers)).delete().build();
        HttpUtils.getSingleton().execute(request, callBack, loadingDialog);
    }

    public void execute(){
        // No tag is set and a null callback makes HttpUtils use NoCallBack.
        Request request = new Request.Builder().url(url).headers(Headers.of(headers)).delete().build();
        HttpUtils.getSingleton().execute(request, null, loadingDialog);
    }
}
