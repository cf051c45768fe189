/*
 * Keeps an array of PresentHistory items directly in data, next to a string page count, instead of
 * nesting them in a DataBean.
 */
package com.renrorio.app.model;

public class TpresentHistory {

    private PresentHistory[] data;
    private String pageCount;

    public PresentHistory[] getData() {
        return data;
    }

    public void setData(PresentHistory[] data) {
        this.data = data;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
}
