/*
 * Holds one description entry with a ctime, text, an array of image strings and an array of
 * ReplyBean replies. Both it and ReplyBean implement Serializable, so the whole object graph can
 * be serialized.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class DescList implements Serializable {

    private String ctime;
    private String description;
    /**
     * Arrays are stored and returned as given, without copying, and may be null or empty.
     */
    private String[] imgs;
    private ReplyBean[] reply;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public ReplyBean[] getReply() {
        return reply;
    }

    public void setReply(ReplyBean[] reply) {
        this.reply = reply;
    }

    /**
     * Nested replies must also be Serializable, or serializing the outer object would fail.
     */
    public static class ReplyBean implements Serializable {

        private String replyContent;

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }
    }
}
