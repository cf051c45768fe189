/*
 * Plain form POST. Params kept in insertion order become URL-encoded fields when the base class
 * calls generateRequest. There is no encryption and no automatic session_id.
 */
package com.renrorio.app.Http.request;

import com.renrorio.app.Http.model.HttpParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * desc   : post请求，参数以普通表单提交
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private final HttpParams params = new HttpParams();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(HttpParams httpParams) {
        // Values for keys already present are replaced.
        params.params.putAll(httpParams.params);
        return this;
    }

    @Override
    protected Request.Builder generateRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.params.entrySet()) {
            // Null values are left out because FormBody.Builder does not accept them.
            if (param.getValue() != null) {
                body.add(param.getKey(), param.getValue());
            }
        }
        return new Request.Builder().post(body.build());
    }
}
