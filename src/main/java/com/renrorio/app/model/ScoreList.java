/*
 * Holds four strings with getters and setters and no logic.
 */
package com.renrorio.app.model;

public class ScoreList {
    private String account;
    /**
     * ctime is kept as raw text; no parsing or time-zone handling happens here, so callers convert
     * it themselves.
     */
    private String ctime;
    private String shopIcon;
    private String shopTitle;

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
