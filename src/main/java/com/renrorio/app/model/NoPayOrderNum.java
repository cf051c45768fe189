/*
 * Holds a single count as text in a Serializable bean; callers must parse noPayNum themselves when
 * they need a number.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class NoPayOrderNum implements Serializable {
    private String noPayNum;

    public String getNoPayNum() {
        return noPayNum;
    }

    public void setNoPayNum(String noPayNum) {
        this.noPayNum = noPayNum;
    }
}
