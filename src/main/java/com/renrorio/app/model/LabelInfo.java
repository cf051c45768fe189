/*
 * Holds a label's text content together with its background colour string; both fields start null
 * and are stored exactly as set.
 */
package com.renrorio.app.model;

public class LabelInfo {

    private String bgColor;
    private String content;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
