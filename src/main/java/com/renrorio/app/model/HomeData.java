/*
 * Gathers the pieces of a home screen payload in one object: banners, version upgrade ads, a
 * coupon flag, an ad entry, hot and new goods, a level id, spike items, spike share and task info.
 * Some parts are private with getter and setter pairs, others are public fields only, and
 * spikeInfo is both, so code may reach it either way. Nested objects and lists are kept and
 * returned by reference, unchanged.
 */
package com.renrorio.app.model;

import java.util.List;

public class HomeData {

    private List<Banner> banner;

    public List<AdVerHome> adVer;//版本升级广告

    public String showCoupon;//是否显示优惠券页面0不显示 1显示

    /**
     * AdInfo is an inner, non-static class, so it can only be created through an existing HomeData
     * instance, as outer.new AdInfo().
     */
    public class AdInfo{
        private String adPathImg;

        private String url;

        private String title;

        //'是否免登录（0-免登录；1-需要登录）',
        private String isNeedLogin;

        public String getAdPathImg() {
            return adPathImg;
        }

        public void setAdPathImg(String adPathImg) {
            this.adPathImg = adPathImg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIsNeedLogin() {
            return isNeedLogin;
        }

        public void setIsNeedLogin(String isNeedLogin) {
            this.isNeedLogin = isNeedLogin;
        }
    }

    public AdInfo adInfo;

    private HotGoods hotGoods;

    private NewGoods newGoods;

    /**
     * An int, so it reads 0 when it is unset.
     */
    private int levelId;

    public List<SpikeInfo> spikeInfo;//秒杀

    public SpikeShare spikeShare;//分享

    public TaskInfo taskInfo;

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public SpikeShare getSpikeShare() {
        return spikeShare;
    }

    public void setSpikeShare(SpikeShare spikeShare) {
        this.spikeShare = spikeShare;
    }

    public List<SpikeInfo> getSpikeInfo() { return spikeInfo; }

    public void setSpikeInfo(List<SpikeInfo> spikeInfo) { this.spikeInfo = spikeInfo; }

    public NewGoods getNewGoods() {
        return newGoods;
    }

    public void setNewGoods(NewGoods newGoods) {
        this.newGoods = newGoods;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public HotGoods getHotGoods() {
        return hotGoods;
    }

    public void setHotGoods(HotGoods hotGoods) {
        this.hotGoods = hotGoods;
    }


}
