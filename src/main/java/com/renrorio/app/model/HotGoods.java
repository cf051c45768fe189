/*
 * Groups a title, a Pagination value and a List of HomeProduct entries into one object. getInfo
 * hands back the same list that was set, so edits made through it change this object.
 */
package com.renrorio.app.model;

import java.util.List;

public class HotGoods {
    private String hotTitle;
    private Pagination page;
    private List<HomeProduct> info;

    public String getHotTitle() {
        return hotTitle;
    }

    public void setHotTitle(String hotTitle) {
        this.hotTitle = hotTitle;
    }


    public Pagination getPage() {
        return page;
    }

    public void setPage(Pagination page) {
        this.page = page;
    }

    public List<HomeProduct> getInfo() {
        return info;
    }

    public void setInfo(List<HomeProduct> info) {
        this.info = info;
    }
}
