/*
 * Pairs an id string with a title string, each read and written through a getter and setter with
 * no checks.
 */
package com.renrorio.app.model;

public class MustImgData {
    private String imgTypeId;
    private String imgTypeTitle;

    public String getImgTypeId() {
        return imgTypeId;
    }

    public void setImgTypeId(String imgTypeId) {
        this.imgTypeId = imgTypeId;
    }

    public String getImgTypeTitle() {
        return imgTypeTitle;
    }

    public void setImgTypeTitle(String imgTypeTitle) {
        this.imgTypeTitle = imgTypeTitle;
    }
}
