/*
 * Pairs a month string with an array of History entries.
 */
package com.renrorio.app.model;

public class PresentHistory {

    private History[] list;
    private String month;

    public History[] getList() {
        return list;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show through
     * getList.
     */
    public void setList(History[] list) {
        this.list = list;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
