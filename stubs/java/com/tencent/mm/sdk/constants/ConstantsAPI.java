// Stand-in for the old WeChat SDK's ConstantsAPI: the command types of WeChat's answers.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
