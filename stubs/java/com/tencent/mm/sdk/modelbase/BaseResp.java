// Stand-in for the old WeChat SDK's BaseResp: WeChat's answer to a request (errCode 0 done, -1 failed, -2 cancelled by the user).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    /** The command answered, e.g. ConstantsAPI.COMMAND_PAY_BY_WX. */
    public int getType() {
        return type;
    }
}
