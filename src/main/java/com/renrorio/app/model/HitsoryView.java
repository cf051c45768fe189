/*
 * Holds one history view row as strings, each stored and returned as set: time, card number,
 * settled amount, settlement serial and status name.
 */
package com.renrorio.app.model;

public class HitsoryView {

    /**
     * Unlike History, it has no id or title and adds card and serial fields; the two types share
     * no code.
     */
    private String ctime;
    private String cardno;
    private String settleMoney;
    private String settleSn;
    private String statusName;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getSettleMoney() {
        return settleMoney;
    }

    public void setSettleMoney(String settleMoney) {
        this.settleMoney = settleMoney;
    }

    public String getSettleSn() {
        return settleSn;
    }

    public void setSettleSn(String settleSn) {
        this.settleSn = settleSn;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
