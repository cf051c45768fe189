/*
 * Holds four strings for one banner, a name, a picture source, a type and a URL, each with a plain
 * getter and setter and no checks.
 */
package com.renrorio.app.model;

public class Banner {

    private String name;
    private String picSrc;
    /**
     * Type is free text; no set of allowed values is enforced here.
     */
    private String type;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicSrc() {
        return picSrc;
    }

    public void setPicSrc(String picSrc) {
        this.picSrc = picSrc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
