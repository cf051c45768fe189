/*
 * Holds icon, title, type and url strings plus a nested ShareProduct. Both ProjectList and
 * ShareProduct implement Serializable, and ShareProduct holds only strings, so the object can go
 * through Java serialization with no extra work.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class ProjectList implements Serializable {

    private String icon;
    private ShareProduct share;
    private String title;
    private String type;
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ShareProduct getShare() {
        return share;
    }

    /**
     * The share reference is kept, not copied, so edits to the passed ShareProduct show here too.
     */
    public void setShare(ShareProduct share) {
        this.share = share;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
