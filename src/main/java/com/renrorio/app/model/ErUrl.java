/*
 * Holds one erUrl string with a plain getter and setter.
 */
package com.renrorio.app.model;

public class ErUrl {

    private String erUrl;

    public String getErUrl() {
        return erUrl;
    }

    public void setErUrl(String erUrl) {
        this.erUrl = erUrl;
    }
}
