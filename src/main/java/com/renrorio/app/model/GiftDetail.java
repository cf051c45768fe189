/*
 * Holds the details of one gift order as plain fields, each read and written through its own
 * getter and setter pair with no checks, parsing or derived values. Counts and amounts such as the
 * send number, person number and unpaid price stay text, while the price is a float and the two
 * remaining-time values are longs. Callers therefore convert and compare these values themselves.
 * An unset object keeps Java defaults: null for the strings and the nested receive info, and 0 for
 * the numeric fields.
 */
package com.renrorio.app.model;

public class GiftDetail {
    private String giftOrderId;
    private String orderCode;
    private String goodsName;
    private String goodsImg;
    private String goodsSkuStr;
    /**
     * Stored as a float, so decimal amounts are held only approximately; any rounding for sums or
     * display is left to the caller.
     */
    private float price;
    private String sendNum;
    private long surplusTime;
    private String personNum;
    private String noPayPrice;
    private String noPayNum;
    private String payId;
    /**
     * Nested object kept by reference: the getter returns the same instance, so edits made through
     * it change this detail. It stays null until it is set.
     */
    private ReceiveInfo receiveInfo;
    /**
     * A flag kept as an int rather than a boolean; the class gives no meaning to its values, so
     * callers compare it against the numbers they expect.
     */
    private int isFinish;

    private int isMeFreight;
    private long surplusPayTime;


    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsMeFreight() {
        return isMeFreight;
    }

    public void setIsMeFreight(int isMeFreight) {
        this.isMeFreight = isMeFreight;
    }

    public long getSurplusPayTime() {
        return surplusPayTime;
    }

    public void setSurplusPayTime(long surplusPayTime) {
        this.surplusPayTime = surplusPayTime;
    }

    public ReceiveInfo getReceiveInfo() {
        return receiveInfo;
    }

    public void setReceiveInfo(ReceiveInfo receiveInfo) {
        this.receiveInfo = receiveInfo;
    }

    public String getGiftOrderId() {
        return giftOrderId;
    }

    public void setGiftOrderId(String giftOrderId) {
        this.giftOrderId = giftOrderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsSkuStr() {
        return goodsSkuStr;
    }

    public void setGoodsSkuStr(String goodsSkuStr) {
        this.goodsSkuStr = goodsSkuStr;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getSendNum() {
        return sendNum;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public long getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getNoPayPrice() {
        return noPayPrice;
    }

    public void setNoPayPrice(String noPayPrice) {
        this.noPayPrice = noPayPrice;
    }

    public String getNoPayNum() {
        return noPayNum;
    }

    public void setNoPayNum(String noPayNum) {
        this.noPayNum = noPayNum;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }
}
