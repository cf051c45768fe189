/*
 * Holds one evaluation: content text, a ctime, an array of image strings, a scoring value, the
 * shop's logo and name, a countEvaluate string and a wellB string. Every value except images is a
 * single string, stored and returned unchanged.
 */
package com.renrorio.app.model;

public class Evaluate {

    private String content;
    private String countEvaluate;
    private String ctime;
    /**
     * Images is an array returned as the same reference, and it is null when no images were set.
     */
    private String[] images;
    /**
     * scoring is text, not a number, so parse it before comparing scores.
     */
    private String scoring;
    private String shoplogo;
    private String shopname;
    private String wellB;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCountEvaluate() {
        return countEvaluate;
    }

    public void setCountEvaluate(String countEvaluate) {
        this.countEvaluate = countEvaluate;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getScoring() {
        return scoring;
    }

    public void setScoring(String scoring) {
        this.scoring = scoring;
    }

    public String getShoplogo() {
        return shoplogo;
    }

    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getWellB() {
        return wellB;
    }

    public void setWellB(String wellB) {
        this.wellB = wellB;
    }
}
