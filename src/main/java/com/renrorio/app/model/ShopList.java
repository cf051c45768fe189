/*
 * Holds one shop entry, made up of branch number, level icon, message type and url, mobile,
 * registration time, logo and name, all as strings stored unchanged.
 */
package com.renrorio.app.model;

public class ShopList {

    /**
     * A string, so counts need parsing before any arithmetic.
     */
    private String branchNum;
    private String levelIcon;
    /**
     * messageType and messageUrl are set independently, and nothing ties a type to a url.
     */
    private String messageType;
    private String messageUrl;
    private String mobile;
    /**
     * The underscore name carries into the accessors getRegister_time and setRegister_time, so
     * renaming the field changes the property name that bean tools see.
     */
    private String register_time;
    private String shopLogo;
    private String shopName;

    public String getBranchNum() {
        return branchNum;
    }

    public void setBranchNum(String branchNum) {
        this.branchNum = branchNum;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
