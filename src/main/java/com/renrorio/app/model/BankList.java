/*
 * Wraps one array of Bank entries; getCardlist returns that same array, not a copy.
 */
package com.renrorio.app.model;

public class BankList {

    private Bank[] cardlist;

    public Bank[] getCardlist() {
        return cardlist;
    }

    public void setCardlist(Bank[] cardlist) {
        this.cardlist = cardlist;
    }
}
