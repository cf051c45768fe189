// Stand-in for the old WeChat SDK's WXAPIFactory: WeChat is not installed here, so its link registers nothing and sends no message; a payment is answered as one not made (cancelled), never as paid, through the app's wxapi.WXPayEntryActivity as WeChat answers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String TYPE = "_wxapi_command_type", ERR_CODE = "_wxapi_baseresp_errcode", ERR_STR = "_wxapi_baseresp_errstr";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                // The cancelled answer arrives at once, in a new task, instead of when the user
                // comes back from WeChat.
                Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(TYPE, ConstantsAPI.COMMAND_PAY_BY_WX).putExtra(ERR_CODE, -2).putExtra(ERR_STR, "用户取消")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(TYPE)) {
                    return false;
                }
                BaseResp resp = new BaseResp(intent.getIntExtra(TYPE, 0));
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                resp.errStr = intent.getStringExtra(ERR_STR);
                // Only onResp is ever called here, while the SDK also hands WeChat's own requests
                // to onReq.
                handler.onResp(resp);
                return true;
            }
        };
    }
}
