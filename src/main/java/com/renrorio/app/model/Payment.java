/*
 * Holds nine strings as a Serializable bean, each with a getter and setter and no validation, so
 * identifiers, amounts and flags keep the exact text they were given.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class Payment implements Serializable {
    private String orderSn;
    private String totalOrderId;
    /**
     * isSetPayPwd is text rather than a boolean, so callers decide which strings count as set and
     * must handle null.
     */
    private String isSetPayPwd;
    private String mobile;
    private String balance;
    private String integral;
    /**
     * payMoney and payIntegral sit beside balance and integral with no code relating them, so any
     * check that an amount fits within the balance must parse both strings outside this class.
     */
    private String payMoney;
    private String payIntegral;
    private String payResultUri;

    public String getPayResultUri() {
        return payResultUri;
    }

    public void setPayResultUri(String payResultUri) {
        this.payResultUri = payResultUri;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getTotalOrderId() {
        return totalOrderId;
    }

    public void setTotalOrderId(String totalOrderId) {
        this.totalOrderId = totalOrderId;
    }

    public String getIsSetPayPwd() {
        return isSetPayPwd;
    }

    public void setIsSetPayPwd(String isSetPayPwd) {
        this.isSetPayPwd = isSetPayPwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayIntegral() {
        return payIntegral;
    }

    public void setPayIntegral(String payIntegral) {
        this.payIntegral = payIntegral;
    }
}
