/*
 * Runs a payment for one order. pay posts the order id and business type to the given URL and
 * hands the returned data either to the IpaynowPlugin (any URL other than URLs.WX_PAY) or to the
 * WeChat SDK as a PayReq. The WeChat answer arrives as a WeChatPayEvent on the otto bus; the
 * plugin's answer arrives through onIpaynowTransResult. Both are mapped to the plugin's codes and
 * passed to answer. Only "00" leads to checkResult, which queries payResultUri for the same order
 * and calls onPaid only when the server returns status 1.
 */
package com.renrorio.app.Utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.renrorio.app.Http.URLs;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.WeChatPayEvent;
import com.renrorio.app.model.WeChatPayResult;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 第三方支付：向服务器取支付参数（ipayNow、addAlipay 经现在支付插件，addWxpay 经微信），
 * 插件或微信答复已付款后再向服务器（payResultUri）查询，服务器确认已支付才算成功
 */
public class PayUtils implements ReceivePayResult {

    /**
     * Called only after the server reports the order paid; cancelled, failed or unconfirmed
     * payments show a toast instead.
     */
    public interface PaidListener {
        void onPaid();
    }

    private final Activity activity;
    private final String totalOrderId, busType, payResultUri;
    private final PaidListener listener;

    public PayUtils(Activity activity, String totalOrderId, String busType, String payResultUri, PaidListener listener) {
        this.activity = activity;
        this.totalOrderId = totalOrderId;
        this.busType = busType;
        this.payResultUri = payResultUri;
        this.listener = listener;
    }

    public void pay(final String url) {
        HttpUtils.post(url)
                .tag(activity)
                .param("totalOrderId", totalOrderId)
                .param("busType", busType)
                .loading(activity)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        JSONObject data = JSON.parseObject(result).getJSONObject("data");
                        // The URL alone picks the channel. Every endpoint except URLs.WX_PAY, the
                        // Alipay one included, goes through the plugin using the "payStr" field.
                        if (!url.equals(URLs.WX_PAY)) {
                            IpaynowPlugin.getInstance().setCallResultReceiver(PayUtils.this).pay(data.getString("payStr"));
                            return;
                        }
                        PayReq req = new PayReq();
                        req.appId = data.getString("appid");
                        req.partnerId = data.getString("partnerid");
                        req.prepayId = data.getString("prepayid");
                        req.nonceStr = data.getString("noncestr");
                        req.timeStamp = data.getString("timestamp");
                        req.packageValue = data.getString("package");
                        req.sign = data.getString("sign");
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId, false);
                        api.registerApp(req.appId);
                        // Registering on the bus before sendReq ensures the subscriber is in place
                        // before any answer can be posted. If sendReq fails, the registration is
                        // undone because no answer will come.
                        BusProvider.getInstance().register(PayUtils.this);
                        // A false return from sendReq is treated as WeChat not being installed.
                        if (!api.sendReq(req)) {
                            BusProvider.getInstance().unregister(PayUtils.this);
                            ToastUtils.showToast("请先安装微信");
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /** 微信的答复：0 已付款，-2 用户取消，其他失败 */
    @Subscribe
    public void onWeChatPay(WeChatPayEvent event) {
        // Unregistering on the first event means one pay call handles exactly one WeChat answer.
        BusProvider.getInstance().unregister(this);
        // The mapping is 0 to "00", -2 to "02", and anything else to "01". So -1, for example,
        // ends in the failure toast with an empty message.
        answer(event.result == 0 ? "00" : event.result == -2 ? "02" : "01", "");
    }

    /** 现在支付插件的答复：respCode 00 已付款，02 取消，其他失败 */
    @Override
    public void onIpaynowTransResult(ResponseParams params) {
        // A null respMsg is replaced with an empty string, so the failure toast never shows the
        // word null.
        answer(params.respCode, params.respMsg == null ? "" : params.respMsg);
    }

    private void answer(String respCode, String msg) {
        if ("00".equals(respCode)) {
            checkResult();
        } else if ("02".equals(respCode)) {
            ToastUtils.showToast("支付已取消");
        } else {
            ToastUtils.showToast("支付失败 " + msg);
        }
    }

    private void checkResult() {
        HttpUtils.post(payResultUri)
                .tag(activity)
                .param("totalOrderId", totalOrderId)
                .param("busType", busType)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        WeChatPayResult payResult = JSON.parseObject(result, new TypeReference<TResultWrapper<WeChatPayResult>>() {
                        }).getData();
                        // Any status other than 1 shows the server's msg, and the listener is not
                        // called.
                        if (payResult.status == 1) {
                            listener.onPaid();
                        } else {
                            ToastUtils.showToast(payResult.msg);
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }
}
