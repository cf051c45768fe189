/*
 * Carries a single int type, set once by its only constructor.
 */
package com.renrorio.app.model;

public class OrderListEvent {
    public int type;

    public OrderListEvent(int type) {
        this.type = type;
    }
}
