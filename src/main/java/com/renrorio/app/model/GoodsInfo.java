/*
 * Holds one shopping-cart entry as strings: the item and main item ids, name, image, sku text,
 * real stock, onceMaxNum and buy count. It also holds a numeric status with its text. Each field
 * is stored and returned unchanged by its getter and setter pair. There is no check that the buy
 * count stays within stock or onceMaxNum.
 */
package com.renrorio.app.model;

/**
 * 购物车中商品数据
 */
public class GoodsInfo {
    private String goodsId;
    private String mainGoodsId;
    private String goodName;
    private String goodImg;
    private String goodSku;
    private String realStock;
    private String onceMaxNum;
    private String buyNum;
    /**
     * Status is an int that defaults to 0 when unset, while its description is a separate string.
     * The two can disagree unless both are set together.
     */
    private int goodStatus;
    private String goodStatusDesc;

    public int getGoodStatus() {
        return goodStatus;
    }

    public void setGoodStatus(int goodStatus) {
        this.goodStatus = goodStatus;
    }

    public String getGoodStatusDesc() {
        return goodStatusDesc;
    }

    public void setGoodStatusDesc(String goodStatusDesc) {
        this.goodStatusDesc = goodStatusDesc;
    }

    public String getMainGoodsId() {
        return mainGoodsId;
    }

    public void setMainGoodsId(String mainGoodsId) {
        this.mainGoodsId = mainGoodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodImg() {
        return goodImg;
    }

    public void setGoodImg(String goodImg) {
        this.goodImg = goodImg;
    }

    public String getGoodSku() {
        return goodSku;
    }

    public void setGoodSku(String goodSku) {
        this.goodSku = goodSku;
    }

    public String getRealStock() {
        return realStock;
    }

    public void setRealStock(String realStock) {
        this.realStock = realStock;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getOnceMaxNum() {
        return onceMaxNum;
    }

    public void setOnceMaxNum(String onceMaxNum) {
        this.onceMaxNum = onceMaxNum;
    }
}
