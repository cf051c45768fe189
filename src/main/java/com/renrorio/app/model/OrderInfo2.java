/*
 * Collects an order summary: an AddressInfo, an array of ShopList2, price strings, invoice and
 * delivery text, and lists of ActivityList, deliverdata and SupplementList values. The fields mix
 * private, package-private and public access, and toString renders most of them on one line.
 */
package com.renrorio.app.model;

import java.util.Arrays;
import java.util.List;

public class OrderInfo2 {
    /**
     * addr and shopList have no access modifier, so classes in this package can reach them
     * directly as well as through the accessors.
     */
    AddressInfo addr;
    ShopList2[] shopList;
    private String totalPrice;
    private String benefit;
    private String cost;
    private String payPrice;
    private String isOpenInvoice;
    /**
     * deliverdata has no getter or setter, so it is read and written only through this public
     * field.
     */
    public List<deliverdata> deliverdata;
    private String deliverMessage;
    private List<ActivityList> activityList;
    public List<SupplementList> supplementList;

    public List<SupplementList> getSupplementList() {
        return supplementList;
    }

    /**
     * The setter is named setSupplementLists while the getter is getSupplementList, so the two do
     * not share one property name, and callers must use these exact names.
     */
    public void setSupplementLists(List<SupplementList> supplementList) {
        this.supplementList = supplementList;
    }

    public List<ActivityList> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityList> activityList) {
        this.activityList = activityList;
    }

    public String getDeliverMessage() {
        return deliverMessage;
    }

    public void setDeliverMessage(String deliverMessage) {
        this.deliverMessage = deliverMessage;
    }

    public String getIsOpenInvoice() {
        return isOpenInvoice;
    }

    public void setIsOpenInvoice(String isOpenInvoice) {
        this.isOpenInvoice = isOpenInvoice;
    }

    public AddressInfo getAddr() {
        return addr;
    }

    public void setAddr(AddressInfo addr) {
        this.addr = addr;
    }

    public ShopList2[] getShopList() {
        return shopList;
    }

    public void setShopList(ShopList2[] shopList) {
        this.shopList = shopList;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getBenefit() {
        return benefit;
    }

    public void setBenefit(String benefit) {
        this.benefit = benefit;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    /**
     * Uses Arrays.toString for shopList so that the elements print instead of an identity hash,
     * and leaves supplementList out. The lists print through their own toString, and a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "OrderInfo2{" +
                "addr=" + addr +
                ", shopList=" + Arrays.toString(shopList) +
                ", totalPrice='" + totalPrice + '\'' +
                ", benefit='" + benefit + '\'' +
                ", cost='" + cost + '\'' +
                ", payPrice='" + payPrice + '\'' +
                ", isOpenInvoice='" + isOpenInvoice + '\'' +
                ", deliverMessage='" + deliverMessage + '\'' +
                ", activityList=" + activityList +
                ", deliverdata=" + deliverdata +
                '}';
    }
}
