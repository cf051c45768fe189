/*
 * Holds a small shop's profile for display: name, logo, numeric level with a separate level name
 * and icon, description, main business, WeChat contact and a preview link. It also carries a
 * nested share object, cumulative earnings and the count of orders waiting to be placed. The class
 * implements Serializable, so serializing an instance succeeds only if the ShareProduct it holds
 * is serializable too. All figures except the level are strings, so callers parse them before
 * doing any arithmetic.
 */
package com.renrorio.app.model;

import java.io.Serializable;

/**
 * 小店信息
 */
public class ShopInfo implements Serializable {

    private String shopname;		//小店名称
    private String shoplogo;		//店铺头像
    /**
     * The level is an int, while levelName and levelIcon are stored separately as strings. No
     * mapping between them exists here, so each must be set on its own.
     */
    private int shoplevel;		//小店等级
    private String shopbranch;		//描述
    private String levelIcon;
    /**
     * Null until setShare is called. The getter returns the held object, not a copy.
     */
    private ShareProduct share;
    private String previewUrl;
    private String shopMain;//	主营信息
    private String shopWechat;//小店微信
    private String levelName;//小店等级

    /**
     * Earnings are text, so format and precision are whatever was set. Parse before summing or
     * comparing.
     */
    private String sumProfits;					//累计收益

    private String countOrderNum;				//待下单量

    public String getCountOrderNum() {
        return countOrderNum;
    }

    public void setCountOrderNum(String countOrderNum) {
        this.countOrderNum = countOrderNum;
    }

    public String getSumProfits() {
        return sumProfits;
    }

    public void setSumProfits(String sumProfits) {
        this.sumProfits = sumProfits;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getShopMain() {
        return shopMain;
    }

    public void setShopMain(String shopMain) {
        this.shopMain = shopMain;
    }

    public String getShopWechat() {
        return shopWechat;
    }

    public void setShopWechat(String shopWechat) {
        this.shopWechat = shopWechat;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public ShareProduct getShare() {
        return share;
    }

    public void setShare(ShareProduct share) {
        this.share = share;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getShopname() {
        return shopname;
    }
    public void setShopname(String shopname) {
        this.shopname = shopname;
    }
    public String getShoplogo() {
        return shoplogo;
    }
    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
    }
    public int getShoplevel() {
        return shoplevel;
    }
    public void setShoplevel(int shoplevel) {
        this.shoplevel = shoplevel;
    }
    public String getShopbranch() {
        return shopbranch;
    }
    public void setShopbranch(String shopbranch) {
        this.shopbranch = shopbranch;
    }

}
