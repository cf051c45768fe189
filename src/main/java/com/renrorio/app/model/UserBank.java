/*
 * Holds three strings for one bank card (a logo, a bank name and cardNo), each stored and returned
 * exactly as passed to its setter.
 */
package com.renrorio.app.model;

public class UserBank {

    private String bankLogo;
    private String bankName;
    private String cardNo;

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
