/*
 * Holds five strings with a getter and setter for each and no logic.
 */
package com.renrorio.app.model;

public class RecommendBean {

    private String goodsImage;
    private String goodsName;
    /**
     * isPresell and memberPrice are text, so a caller that tests the flag or uses the price must
     * parse them and handle null itself.
     */
    private String isPresell;
    private String memberPrice;
    /**
     * mainGoodsId is the only identifier this class keeps.
     */
    private String mainGoodsId;

    public String getMainGoodsId() {
        return mainGoodsId;
    }

    public void setMainGoodsId(String mainGoodsId) {
        this.mainGoodsId = mainGoodsId;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getIsPresell() {
        return isPresell;
    }

    public void setIsPresell(String isPresell) {
        this.isPresell = isPresell;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }


}
