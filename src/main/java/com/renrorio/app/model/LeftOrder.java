/*
 * Holds six strings with getters and setters and no other behaviour.
 */
package com.renrorio.app.model;

public class LeftOrder {
    private String allOrderUrl;
    private String noPayUrl;
    private String noSendUrl;
    /**
     * Only this field starts with a capital letter. Its accessors still use the usual getSendedUrl
     * and setSendedUrl names, so code that reads fields directly by name sees SendedUrl instead.
     */
    private String SendedUrl;
    private String finishedUrl;

    private String closeUrl;

    public String getAllOrderUrl() {
        return allOrderUrl;
    }

    public void setAllOrderUrl(String allOrderUrl) {
        this.allOrderUrl = allOrderUrl;
    }

    public String getNoPayUrl() {
        return noPayUrl;
    }

    public void setNoPayUrl(String noPayUrl) {
        this.noPayUrl = noPayUrl;
    }

    public String getNoSendUrl() {
        return noSendUrl;
    }

    public void setNoSendUrl(String noSendUrl) {
        this.noSendUrl = noSendUrl;
    }

    public String getSendedUrl() {
        return SendedUrl;
    }

    /**
     * The parameter differs from the field only in letter case, so the plain assignment reaches
     * the field without this.
     */
    public void setSendedUrl(String sendedUrl) {
        SendedUrl = sendedUrl;
    }

    public String getFinishedUrl() {
        return finishedUrl;
    }

    public void setFinishedUrl(String finishedUrl) {
        this.finishedUrl = finishedUrl;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }
}
