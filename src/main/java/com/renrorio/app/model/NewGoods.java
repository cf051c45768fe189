/*
 * Holds one promotion block: ad image, info, title and type, an array of GoodsData entries, and
 * display flags and times. Every flag and time is a string, so callers must parse isCountdown,
 * isShow, serviceTime and startTime before acting on them.
 */
package com.renrorio.app.model;

public class NewGoods {

    private String adImg;
    private String adInfo;
    private String adTitle;
    private String adType;
    /**
     * This is an array rather than a list. The getter returns the stored array itself, so changes
     * made through it show in this object.
     */
    private GoodsData[] goodsData;
    private String isCountdown;
    private String isShow;
    /**
     * Both times are raw strings; no difference or countdown is computed here.
     */
    private String serviceTime;
    private String startTime;

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public GoodsData[] getGoodsData() {
        return goodsData;
    }

    public void setGoodsData(GoodsData[] goodsData) {
        this.goodsData = goodsData;
    }

    public String getIsCountdown() {
        return isCountdown;
    }

    public void setIsCountdown(String isCountdown) {
        this.isCountdown = isCountdown;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
