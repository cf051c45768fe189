/*
 * Holds one goods entry: id, name, member price, picture source, proStatus, stock and a
 * ShareProduct, plus a public previewUrl. previewUrl has no accessor and is read and written as a
 * field, while the rest go through getters and setters.
 */
package com.renrorio.app.model;

public class Good {

    private String goodsId;
    private String goodsName;
    private String memberPrice;
    private String picSrc;
    private String proStatus;
    /**
     * Kept by reference and null until setShare is called, so check it before reading share
     * details.
     */
    private ShareProduct share;
    /**
     * Stock is text; parse it before comparing it with zero.
     */
    private String stock;
    public String previewUrl;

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

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getPicSrc() {
        return picSrc;
    }

    public void setPicSrc(String picSrc) {
        this.picSrc = picSrc;
    }

    public String getProStatus() {
        return proStatus;
    }

    public void setProStatus(String proStatus) {
        this.proStatus = proStatus;
    }

    public ShareProduct getShare() {
        return share;
    }

    public void setShare(ShareProduct share) {
        this.share = share;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
