/*
 * Holds return, send and overall status codes plus a status text, all as strings, and implements
 * Serializable. Because every field is a String, Java serialization needs nothing else.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class SaleCancelFinish implements Serializable {

    private String returnStatus;
    private String sendStatus;
    private String status;
    /**
     * Separate from status, so setting one never updates the other.
     */
    private String statusStr;

    public String getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
