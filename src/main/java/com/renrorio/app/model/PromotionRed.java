/*
 * Holds a money amount, a time and a title as plain strings with no parsing or formatting, so
 * callers get back exactly what was set, or null if nothing was.
 */
package com.renrorio.app.model;

public class PromotionRed {

    private String money;
    private String time;
    private String title;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
