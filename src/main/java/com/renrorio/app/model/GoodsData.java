/*
 * Holds four strings for one goods entry, goodsId, goodsName, img and memberPrice, each stored and
 * returned unchanged.
 */
package com.renrorio.app.model;

public class GoodsData {

    private String goodsId;
    private String goodsName;
    private String img;
    /**
     * memberPrice is text, so parse it before any price arithmetic.
     */
    private String memberPrice;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }
}
