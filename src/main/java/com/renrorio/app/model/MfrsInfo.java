/*
 * Holds four strings with getters and setters and renders all four in toString.
 */
package com.renrorio.app.model;

public class MfrsInfo {

    private String mfrsId;
    private String shopName;
    private String fee;
    private String fullPacketMail;

    public String getMfrsId() {
        return mfrsId;
    }

    public void setMfrsId(String mfrsId) {
        this.mfrsId = mfrsId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFullPacketMail() {
        return fullPacketMail;
    }

    public void setFullPacketMail(String fullPacketMail) {
        this.fullPacketMail = fullPacketMail;
    }

    /**
     * Builds the text by concatenation and wraps each value in single quotes. A null field prints
     * as the word null, so mfrsId "7" with the other fields unset gives MfrsInfo{mfrsId='7',
     * shopName='null', fee='null', fullPacketMail='null'}.
     */
    @Override
    public String toString() {
        return "MfrsInfo{" +
                "mfrsId='" + mfrsId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", fee='" + fee + '\'' +
                ", fullPacketMail='" + fullPacketMail + '\'' +
                '}';
    }
}
