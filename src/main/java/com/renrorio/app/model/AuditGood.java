/*
 * Holds three string values for one goods entry, an order count, an image and a name, each set and
 * read through a plain setter and getter pair with no checks.
 */
package com.renrorio.app.model;

public class AuditGood {

    /**
     * Stored as a String, so callers must parse it themselves; it stays null until setCountOrder
     * is called.
     */
    private String countOrder;
    private String goodsImg;
    private String goodsName;

    public String getCountOrder() {
        return countOrder;
    }

    public void setCountOrder(String countOrder) {
        this.countOrder = countOrder;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
