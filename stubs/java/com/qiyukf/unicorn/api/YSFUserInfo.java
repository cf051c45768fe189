// Stand-in for NetEase Qiyu's YSFUserInfo: the user the app would hand the customer service.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
