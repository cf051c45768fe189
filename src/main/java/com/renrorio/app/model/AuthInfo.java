/*
 * Carries three strings, a message, a status and a URL, under an authority prefix; each is set and
 * read directly with no parsing, and all three start as null on a new instance.
 */
package com.renrorio.app.model;

public class AuthInfo {

    private String authorityMsg;
    /**
     * Status is kept as text, not a number or enum, so compare it as a string.
     */
    private String authorityStatus;
    private String authorityUrl;

    public String getAuthorityMsg() {
        return authorityMsg;
    }

    public void setAuthorityMsg(String authorityMsg) {
        this.authorityMsg = authorityMsg;
    }

    public String getAuthorityStatus() {
        return authorityStatus;
    }

    public void setAuthorityStatus(String authorityStatus) {
        this.authorityStatus = authorityStatus;
    }

    public String getAuthorityUrl() {
        return authorityUrl;
    }

    public void setAuthorityUrl(String authorityUrl) {
        this.authorityUrl = authorityUrl;
    }
}
