/*
 * Supplies a GET builder; the base class adds url, tag and headers and sends it.
 */
package com.renrorio.app.Http.request;

import okhttp3.Request;

/**
 * desc   : get请求
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder generateRequest() {
        return new Request.Builder().get();
    }
}
