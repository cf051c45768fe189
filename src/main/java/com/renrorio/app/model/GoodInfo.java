/*
 * Carries one product's id, name, image, stock counts and prices, all as strings, through plain
 * getter and setter pairs. Nothing is parsed or validated, so a stock or price field may hold any
 * text or null, and numeric use needs conversion by the caller.
 */
package com.renrorio.app.model;

public class GoodInfo {

    private String goodsId;
    private String goodsName;
    private String goodImg;
    private String realStock;
    private String memberPrice;
    private String marketPrice;
    private String totalStock;

    /**
     * Returns the stored text as it is; a caller needing a number must parse it and handle null
     * first.
     */
    public String getTotalStock() {

        return totalStock;
    }

    public void setTotalStock(String totalStock) {
        this.totalStock = totalStock;
    }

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

    public String getGoodImg() {
        return goodImg;
    }

    public void setGoodImg(String goodImg) {
        this.goodImg = goodImg;
    }

    public String getRealStock() {
        return realStock;
    }

    public void setRealStock(String realStock) {
        this.realStock = realStock;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
}
