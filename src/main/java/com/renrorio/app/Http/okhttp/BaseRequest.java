/*
 * Fluent builder base for the encrypting request path. R is the concrete subclass, so tag, param
 * and loading return that type for chaining. The subclass's execute sends the collected url, tag,
 * headers, params and dialog. params is a HashMap, so field order is not kept, and a repeated key
 * keeps its last value.
 */
package com.renrorio.app.Http.okhttp;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 请求基类 (url, tag, 参数, 请求头, 加载框)
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers = new HashMap<>();
    protected Map<String, String> params = new HashMap<>();
    protected Dialog loadingDialog;

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R param(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /**
     * 请求时显示加载框，结束时关闭
     */
    public R loading(Context context) {
        // Only builds an untitled dialog holding a spinner that a touch outside won't dismiss. It
        // is handed on through loadingDialog.
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(new ProgressBar(context));
        loadingDialog.setCanceledOnTouchOutside(false);
        return (R) this;
    }

    public abstract <T> void execute(ResponseCallBack<T> callBack);
}
