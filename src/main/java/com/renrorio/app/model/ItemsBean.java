/*
 * Describes one purchased item as text fields: goods name, picture, sub-SKU text, item, order and
 * total-order ids, quantity and unit price. It implements Serializable, and it is the element type
 * of the item list in MySold.SalesListBean.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class ItemsBean implements Serializable {

    private String goodsName;
    private String goodsPicSrc;
    private String goodsSubSkuStr;
    private String itemId;
    /**
     * Quantity and unit price are strings, so a caller working out a line total must parse both.
     * For example, number "2" and unitPrice "9.50" give 19.00.
     */
    private String number;
    private String orderId;
    private String totalOrderId;
    private String unitPrice;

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

    public String getGoodsSubSkuStr() {
        return goodsSubSkuStr;
    }

    public void setGoodsSubSkuStr(String goodsSubSkuStr) {
        this.goodsSubSkuStr = goodsSubSkuStr;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotalOrderId() {
        return totalOrderId;
    }

    public void setTotalOrderId(String totalOrderId) {
        this.totalOrderId = totalOrderId;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
