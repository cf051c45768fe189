/*
 * Holds one evaluation list entry with content, ctime, buyTime, an images array, a reply string,
 * scoring and the shop's logo and name. Compared with Evaluate, it adds buyTime and reply and
 * drops countEvaluate and wellB.
 */
package com.renrorio.app.model;

public class EvaluateList {

    private String buyTime;
    private String content;
    private String ctime;
    /**
     * Returned as the same array reference, so it may be null.
     */
    private String[] images;
    /**
     * reply is a single string here, unlike DescList where replies form an array.
     */
    private String reply;
    private String scoring;
    private String shoplogo;
    private String shopname;

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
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
}
