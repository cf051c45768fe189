/*
 * Holds one goods line of an order: ids, name, picture, SKU text, quantity, prices, and presale,
 * down, gift and stock fields. The first nine fields are private with accessors and the last eight
 * are public without them, so the two groups are reached differently. All are strings except
 * goodStatus, an int that reads 0 when unset.
 */
package com.renrorio.app.model;

public class OrderListChild {

    private String goodsId;
    private String goodsName;
    private String goodsPicSrc;
    /**
     * isPresell and presellTime are separate strings, and the bean does not tie one to the other.
     */
    private String isPresell;
    private String number;
    private String presellTime;
    private String skuStr;
    /**
     * totalPrice is stored, not computed, so it need not equal number times unitPrice. For
     * example, "2" and "3.00" need not give "6.00" here.
     */
    private String totalPrice;
    private String unitPrice;
    public int goodStatus;
    public String goodsSubSkuStr;
    public String isDown;
    public String isGifts;
    public String orderId;
    public String thisId;
    public String totalOrderId;
    public String totalStock;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPicSrc() {
        return goodsPicSrc;
    }

    public void setGoodsPicSrc(String goodsPicSrc) {
        this.goodsPicSrc = goodsPicSrc;
    }

    public String getIsPresell() {
        return isPresell;
    }

    public void setIsPresell(String isPresell) {
        this.isPresell = isPresell;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPresellTime() {
        return presellTime;
    }

    public void setPresellTime(String presellTime) {
        this.presellTime = presellTime;
    }

    public String getSkuStr() {
        return skuStr;
    }

    public void setSkuStr(String skuStr) {
        this.skuStr = skuStr;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
