/*
 * Holds the details of one order. The order-level fields sit directly on MyOrderDetails, while
 * nested beans carry the delivery address, the payment, the delivery tracking and a list of shops,
 * each shop holding its own OrderListChild items. Some fields are private with accessors and
 * others are public with none, so callers reach the two kinds differently. Order status, refund
 * flag and order type are ints that read 0 when unset; every money and time value is a string left
 * for the caller to parse.
 */
package com.renrorio.app.model;

import java.util.List;

public class MyOrderDetails {

    private AddressBean address;
    private String ctime;
    private String deliveryFee;
    private String goodsIds;
    private String marktingAmount;
    private String ntime;
    private String orderSn;
    /**
     * An int, unlike the text status in MySold.SalesListBean, so it can be compared directly; it
     * reads 0 when never set.
     */
    private int orderStatus;
    private PaymentBean payment;
    private List<ShopListBean> shopList;
    private List<SupplementList> supplementList;
    /**
     * These public fields have no getters or setters and are set and read directly. The object
     * fields start null, and isRefund and orderType start at 0.
     */
    public DeliveryInfoBean deliveryInfo;
    public String factPrice;
    public int isRefund;
    public int orderType;
    public String sale;
    public String totalPrice;

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getGoodsIds() {
        return goodsIds;
    }

    public void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
    }

    public String getMarktingAmount() {
        return marktingAmount;
    }

    public void setMarktingAmount(String marktingAmount) {
        this.marktingAmount = marktingAmount;
    }

    public String getNtime() {
        return ntime;
    }

    public void setNtime(String ntime) {
        this.ntime = ntime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public PaymentBean getPayment() {
        return payment;
    }

    public void setPayment(PaymentBean payment) {
        this.payment = payment;
    }

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopListBean> shopList) {
        this.shopList = shopList;
    }

    public List<SupplementList> getSupplementList() {
        return supplementList;
    }

    public void setSupplementList(List<SupplementList> supplementList) {
        this.supplementList = supplementList;
    }

    /**
     * Recipient of the order: full address line, consignee name and mobile number, each a string
     * with accessors.
     */
    public static class AddressBean {

        private String addressAll;
        private String consignee;
        private String mobile;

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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Has only public fields with no accessors: delivery name, number and time, plus info, a list
     * of Logistics tracking steps. All of them are null until assigned.
     */
    public static class DeliveryInfoBean {

        public String deliveryName;
        public String deliverySn;
        public String deliveryTime;
        public List<Logistics> info;
    }

    /**
     * Payment method name and payment time, both kept as strings.
     */
    public static class PaymentBean {

        private String paymentName;
        private String paytime;

        public String getPaymentName() {
            return paymentName;
        }

        public void setPaymentName(String paymentName) {
            this.paymentName = paymentName;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }
    }

    /**
     * One shop within the order. Its OrderListChild items, memo and name go through accessors,
     * while logo, sum and totalPrice are public fields read directly.
     */
    public static class ShopListBean {

        private List<OrderListChild> items;
        private String memo;
        private String shopName;
        public String logo;
        public String sum;
        public String totalPrice;

        public List<OrderListChild> getItems() {
            return items;
        }

        public void setItems(List<OrderListChild> items) {
            this.items = items;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
    }
}
