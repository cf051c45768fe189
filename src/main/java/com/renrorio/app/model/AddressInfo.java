/*
 * Holds addrId, address, consignee and mobile as plain strings. Unlike Address, it is not
 * Serializable, so Util.cloneTo will not accept a list of it.
 */
package com.renrorio.app.model;

public class AddressInfo {

    private String addrId;
    private String address;
    private String consignee;
    private String mobile;

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
