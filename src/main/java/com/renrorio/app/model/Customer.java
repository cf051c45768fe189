/*
 * Holds four strings about one customer, consignee, mobile, an order count and a total price, each
 * stored and returned unchanged.
 */
package com.renrorio.app.model;

public class Customer {

    private String consignee;
    /**
     * countOrderNum and totalPrice are text, so sums or comparisons need parsing first; a null
     * value means it was never set.
     */
    private String countOrderNum;
    private String mobile;
    private String totalPrice;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getCountOrderNum() {
        return countOrderNum;
    }

    public void setCountOrderNum(String countOrderNum) {
        this.countOrderNum = countOrderNum;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
