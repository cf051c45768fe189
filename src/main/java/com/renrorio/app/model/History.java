/*
 * Holds one history row as strings through plain getter and setter pairs: id, creation time,
 * status name, settled amount and title.
 */
package com.renrorio.app.model;

public class History {

    private String thisId;
    private String ctime;
    private String statusName;
    /**
     * The amount is kept as text, so sorting or adding these values needs parsing by the caller,
     * and a null stays null.
     */
    private String settleMoney;
    private String title;

    public String getThisId() {
        return thisId;
    }

    public void setThisId(String thisId) {
        this.thisId = thisId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getSettleMoney() {
        return settleMoney;
    }

    public void setSettleMoney(String settleMoney) {
        this.settleMoney = settleMoney;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
