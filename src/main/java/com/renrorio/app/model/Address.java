/*
 * Keeps one address as ten strings: address and addressAll, consignee and mobile, isDefault, three
 * regionLv fields with a regionName, and thisId. Being Serializable, a list of it can be
 * deep-copied by Util.cloneTo.
 */
package com.renrorio.app.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and bytes written before the change no longer read back.
 */
public class Address implements Serializable {

    private String address;
    private String addressAll;
    private String consignee;
    /**
     * isDefault is kept as a string, and nothing here interprets its value.
     */
    private String isDefault;
    private String mobile;
    /**
     * The three region levels and regionName are independent fields; setting one does not update
     * the others.
     */
    private String regionLv2;
    private String regionLv3;
    private String regionLv4;
    private String regionName;
    private String thisId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressAll() {
        return addressAll;
    }

    public void setAddressAll(String addressAll) {
        this.addressAll = addressAll;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegionLv2() {
        return regionLv2;
    }

    public void setRegionLv2(String regionLv2) {
        this.regionLv2 = regionLv2;
    }

    public String getRegionLv3() {
        return regionLv3;
    }

    public void setRegionLv3(String regionLv3) {
        this.regionLv3 = regionLv3;
    }

    public String getRegionLv4() {
        return regionLv4;
    }

    public void setRegionLv4(String regionLv4) {
        this.regionLv4 = regionLv4;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getThisId() {
        return thisId;
    }

    public void setThisId(String thisId) {
        this.thisId = thisId;
    }
}
