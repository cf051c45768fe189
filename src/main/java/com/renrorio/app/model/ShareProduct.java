/*
 * Holds content, image, title and url strings for a share and implements Serializable, which lets
 * ProjectList, which holds it, serialize too. It shares img and url with Share but has content and
 * title in place of from and shareWord, so the two types are not interchangeable.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class ShareProduct implements Serializable {

    private String content;
    private String img;
    private String title;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
