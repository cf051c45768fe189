/*
 * Holds one receive record with delivery details, payment state, shop name and logo, and an id.
 * Most values are strings stored as given. payPrice is a float and select is a boolean, so those
 * two default to 0 and false rather than null when they are never set.
 */
package com.renrorio.app.model;

public class Receive {

    private String deliveryAddress;
    private String deliveryMobile;
    private String deliveryName;
    private String deliveryPrice;
    /**
     * Kept as a string rather than a boolean, so callers compare the text as it was set.
     */
    private String isCanDel;
    /**
     * A float, while deliveryPrice is a string. Binary floating point can't hold most decimal
     * cents exactly, so 0.1f is stored as roughly 0.100000001.
     */
    private float payPrice;
    private String payStatus;
    private String receiveId;
    private String shoplogo;
    private String shopname;
    /**
     * Defaults to false, and its getter is named isSelect, the bean naming used for boolean
     * properties.
     */
    private boolean select;

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryMobile() {
        return deliveryMobile;
    }

    public void setDeliveryMobile(String deliveryMobile) {
        this.deliveryMobile = deliveryMobile;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public String getIsCanDel() {
        return isCanDel;
    }

    public void setIsCanDel(String isCanDel) {
        this.isCanDel = isCanDel;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getShoplogo() {
        return shoplogo;
    }

    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
