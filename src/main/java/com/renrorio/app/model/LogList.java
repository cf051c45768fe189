/*
 * Holds one log line as three strings: a creation time, a title and a money amount. Nothing is
 * parsed here, so callers convert the time and the amount themselves.
 */
package com.renrorio.app.model;

public class LogList {

    private String ctime;
    private String logTitle;
    private String money;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getLogTitle() {
        return logTitle;
    }

    public void setLogTitle(String logTitle) {
        this.logTitle = logTitle;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
