/*
 * Reads the whole response body as a String on the background thread, unchanged.
 */
package com.renrorio.app.Http.callback;

import okhttp3.Response;

/**
 * desc   : 返回原始字符串
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
