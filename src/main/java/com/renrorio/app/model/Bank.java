/*
 * Pairs a name with a thisId string; both are stored as given and returned unchanged by their
 * getters, and both are null until set.
 */
package com.renrorio.app.model;

public class Bank {

    private String name;
    private String thisId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThisId() {
        return thisId;
    }

    public void setThisId(String thisId) {
        this.thisId = thisId;
    }
}
