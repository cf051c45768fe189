// Stand-in for the ipaynow payment plugin: no payment service can be reached here, so a payment through it is never made (never answered as paid).
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: no payment service is reached from here. */
    public IpaynowPlugin init(Context context) {
        return this;
    }

    /** Who gets the answer of the next pay(). */
    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /** Takes the server's signed request and answers, on the main thread, as the plugin does when the user leaves the payment: respCode "02", cancelled. */
    public void pay(String preSignStr) {
        final ReceivePayResult to = receiver;
        final ResponseParams answer = new ResponseParams();
        answer.respCode = "02";
        answer.respMsg = "支付已取消";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (to != null) {
                    to.onIpaynowTransResult(answer);
                }
            }
        });
    }
}
