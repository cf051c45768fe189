/*
 * Describes one product entry as plain strings plus an array of LabelInfo items, each exposed
 * through a getter and setter with no checking or conversion.
 */
package com.renrorio.app.model;

public class HomeProduct {
    private String goodsName;
    private String picSrc;
    private String goodsId;
    /**
     * Prices and sales are strings, so comparison or arithmetic, such as marketPrice against
     * memberPrice, needs parsing first; compared as strings, "9.9" sorts after "10.0".
     */
    private String marketPrice;
    private String memberPrice;
    private String sales;
    private String rcdMemo;
    private String subGoodsName;
    /**
     * changeMemberPrice is stored separately from memberPrice, and nothing here links the two
     * values.
     */
    private String changeMemberPrice;
    private LabelInfo[] labelInfo;

    public String getChangeMemberPrice() {
        return changeMemberPrice;
    }

    public void setChangeMemberPrice(String changeMemberPrice) {
        this.changeMemberPrice = changeMemberPrice;
    }

    public String getSubGoodsName() {
        return subGoodsName;
    }

    public void setSubGoodsName(String subGoodsName) {
        this.subGoodsName = subGoodsName;
    }

    public String getRcdMemo() {
        return rcdMemo;
    }

    public void setRcdMemo(String rcdMemo) {
        this.rcdMemo = rcdMemo;
    }


    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPicSrc() {
        return picSrc;
    }

    public void setPicSrc(String picSrc) {
        this.picSrc = picSrc;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Returns the array reference as stored, so a null or empty array reaches the caller
     * unchanged.
     */
    public LabelInfo[] getLabelInfo() {
        return labelInfo;
    }

    public void setLabelInfo(LabelInfo[] labelInfo) {
        this.labelInfo = labelInfo;
    }
}
