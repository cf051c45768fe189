/*
 * Holds one account entry as four strings: account, accountTitle, ctime and shoplogo. They are
 * read and written through plain getters and setters. No value is parsed or checked, so anything
 * set, including null, comes back unchanged.
 */
package com.renrorio.app.model;

public class AccountList {

    private String account;
    private String accountTitle;
    private String ctime;
    private String shoplogo;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getShoplogo() {
        return shoplogo;
    }

    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
    }
}
