/*
 * OkHttp Callback for calls whose result is ignored. Failures are logged with the URL, and
 * responses are closed unread to release the connection.
 */
package com.renrorio.app.Http.okhttp;

import com.renrorio.app.Utils.L;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * desc   : 不关心结果的请求：只记录失败，并关闭响应
 */
public class NoCallBack implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        L.e("请求失败:" + call.request().url() + "  " + e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
