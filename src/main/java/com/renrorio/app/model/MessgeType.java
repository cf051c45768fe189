/*
 * Holds one string, messgeType, in a Serializable bean with a getter and setter.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class MessgeType implements Serializable {
    private String messgeType;

    public String getMessgeType() {
        return messgeType;
    }

    public void setMessgeType(String messgeType) {
        this.messgeType = messgeType;
    }
}
