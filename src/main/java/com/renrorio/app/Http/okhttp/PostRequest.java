/*
 * Builds an encrypted form POST. All params, plus session_id from shared preferences when absent,
 * go to ApiBase64.encrypt. The result is sent as the single form field key, then passed with the
 * callback and dialog to HttpUtils.
 */
package com.renrorio.app.Http.okhttp;

import com.renrorio.app.Http.ApiBase64;
import com.renrorio.app.XktgApplication;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * desc   : post请求，参数加密后作为表单字段 key 提交；未设置 session_id 时带上已登录用户的 session_id
 */
public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    public <T> void execute(ResponseCallBack<T> callBack) {
        // A session_id param set by the caller is kept as given, even if null or empty. The stored
        // one is added only when non-empty.
        if (!params.containsKey("session_id")) {
            String sessionId = XktgApplication.getInstance().getStringSharedPreferences("user_session_id");
            if (sessionId != null && !sessionId.isEmpty()) {
                params.put("session_id", sessionId);
            }
        }
        RequestBody body;
        FormBody.Builder builder = new FormBody.Builder();
        String data = ApiBase64.encrypt(params);
        builder.add("key", data);
        body = builder.build();
        // With no tag set, the url becomes the request tag. Only headers added to the map are
        // sent.
        Request request = new Request.Builder().url(url).tag(tag == null ? url : tag).headers(Headers.of(headers)).post(body).build();
        HttpUtils.getSingleton().execute(request, callBack, loadingDialog);
    }
}
