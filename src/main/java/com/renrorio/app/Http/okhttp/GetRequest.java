/*
 * Builds a GET request whose url is the base url plus the BaseRequest params encoded as a query
 * string. It sends the request through HttpUtils.execute, with or without a result callback.
 */
package com.renrorio.app.Http.okhttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * desc   : get请求
 */
public class GetRequest extends BaseRequest<GetRequest> {

    /**
     * Reused by formatUrl and emptied before each build.
     */
    private StringBuffer mBuffer = new StringBuffer();

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public <T> void execute(ResponseCallBack<T> callBack) {
        Request request = new Request.Builder().url(formatUrl()).tag(tag == null ? url : tag).headers(Headers.of(headers)).get().build();
        HttpUtils.getSingleton().execute(request, callBack, loadingDialog);
    }

    public void execute(){
        Request request = new Request.Builder().url(formatUrl()).headers(Headers.of(headers)).get().build();
        HttpUtils.getSingleton().execute(request, null, loadingDialog);
    }

    /**
     * 配置参数
     */
    private String formatUrl() {
        if (params == null) {
            return url;
        }
        mBuffer.delete(0, mBuffer.length());
        mBuffer.append(url);

        int pos = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            mBuffer.append(pos == 0 ? "?" : "&").append(encode(entry.getKey()));
            mBuffer.append("=").append(encode(entry.getValue()));
            pos++;
        }
        return mBuffer.toString();
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null key or value into the text "null"; the catch only
            // returns unencoded text if UTF-8 were unsupported.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
