// Stand-in for ipaynow's ResponseParams: the outcome of a payment (respCode "00" paid, "01" failed, "02" cancelled, "03" unknown).
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode, errorCode, respMsg;
}
