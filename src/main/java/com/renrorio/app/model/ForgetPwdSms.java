/*
 * Holds one sendStatus string, set and read directly with no checks.
 */
package com.renrorio.app.model;

public class ForgetPwdSms {

    private String sendStatus;

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }
}
