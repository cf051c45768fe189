/*
 * Takes the reply WeChat sends back after a pay request. A first launch and a later relaunch both
 * hand their intent to the WeChat SDK, which calls onResp. Only pay replies go onto the app's
 * event bus. The activity closes after any reply.
 */
package com.renrorio.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.model.WeChatPayEvent;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回到本页：把微信的答复（errCode）作为 WeChatPayEvent 交给正在付款的页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            BusProvider.getInstance().post(new WeChatPayEvent(resp.errCode));
        }
        // Closes for replies of every type, not only pay replies.
        finish();
    }
}
