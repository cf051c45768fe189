/*
 * Each constructor sets one value and leaves the other two at their defaults. For example, new
 * OrderEvent("5.00") has is_show false and type 0.
 */
package com.renrorio.app.model;

public class OrderEvent {
    public boolean is_show;
    public String price;
    public int type;

    public OrderEvent(boolean is_show) {
        this.is_show = is_show;
    }

    public OrderEvent(String price) {
        this.price = price;
    }

    public OrderEvent(int type) {
        this.type = type;
    }

    public boolean is_show() {
        return is_show;
    }
}
