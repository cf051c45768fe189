/*
 * Holds one tracking step as two strings, its text and its time. It is Serializable and is the
 * element type of MyOrderDetails.DeliveryInfoBean.info.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class Logistics implements Serializable {

    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
