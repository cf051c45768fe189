/*
 * Holds one page of a shop's goods as a list of HomeProduct, along with the shop's name, logo and
 * background and the page number and page count. The page values are strings, so a caller deciding
 * whether to load more must parse both. For example, page "2" with pageCount "5" leaves three
 * pages.
 */
package com.renrorio.app.model;

import java.util.List;

public class ShopDetail {

    private List<HomeProduct> goodsList;
    private String page;
    private String pageCount;
    private String shopBackground;
    private String shopLogo;
    private String shopName;

    public List<HomeProduct> getGoodsList() {
        return goodsList;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setGoodsList(List<HomeProduct> goodsList) {
        this.goodsList = goodsList;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getShopBackground() {
        return shopBackground;
    }

    public void setShopBackground(String shopBackground) {
        this.shopBackground = shopBackground;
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
