package com.renrorio.app.model;

/**
 * Otto 事件，接收方按 type 决定做什么
 */
public class BusEvent {
    public int type;

    public BusEvent(int type) {
        this.type = type;
    }
}
