/*
 * Holds one after-sale record: ids and serial number, timestamps, reason and reply, prices,
 * several status strings, an address, images, items, a log and a return delivery. The class
 * implements Serializable, and so do its nested AddressBean, LogBean and ReturnDeliveryBean.
 * Values are stored exactly as set, mostly as strings, and every reference field is null until its
 * setter runs.
 */
package com.renrorio.app.model;

import java.io.Serializable;
import java.util.List;

public class SoldDetail implements Serializable {

    private AddressBean address;
    private String afterSaleId;
    private String afterSaleSn;
    /**
     * A string flag rather than a boolean. The class stores the text as given and attaches no
     * meaning to it.
     */
    private String canAftersale;
    private String closeType;
    /**
     * ctime and mtime are separate strings, so setting one never touches the other, and no format
     * is checked.
     */
    private String ctime;
    private String desc;
    /**
     * An array, while imgs, items and log are Lists. The array reference is stored as given, so a
     * caller that edits it changes what getDescList returns.
     */
    private DescList[] descList;
    /**
     * Each list is stored by reference, not copied.
     */
    private List<String> imgs;
    private List<ItemsBean> items;
    private List<LogBean> log;
    private String mtime;
    private String pid;
    private String reason;
    /**
     * reason and reply are plain text fields stored separately.
     */
    private String reply;
    private ReturnDeliveryBean returnDelivery;
    /**
     * returnPrice and totalPrice are strings, so comparing them, for instance to check for a
     * partial refund, needs parsing first. Compared as text, "9.5" sorts after "10".
     */
    private String returnPrice;
    /**
     * returnStatus, sendStatus and status are three separate strings with no link between them, so
     * updating one leaves the others as they were.
     */
    private String returnStatus;
    private String sendStatus;
    private String status;
    private String totalPrice;
    private String type;

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public String getAfterSaleId() {
        return afterSaleId;
    }

    public void setAfterSaleId(String afterSaleId) {
        this.afterSaleId = afterSaleId;
    }

    public String getAfterSaleSn() {
        return afterSaleSn;
    }

    public void setAfterSaleSn(String afterSaleSn) {
        this.afterSaleSn = afterSaleSn;
    }

    public String getCanAftersale() {
        return canAftersale;
    }

    public void setCanAftersale(String canAftersale) {
        this.canAftersale = canAftersale;
    }

    public String getCloseType() {
        return closeType;
    }

    public void setCloseType(String closeType) {
        this.closeType = closeType;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public DescList[] getDescList() {
        return descList;
    }

    public void setDescList(DescList[] descList) {
        this.descList = descList;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public List<LogBean> getLog() {
        return log;
    }

    public void setLog(List<LogBean> log) {
        this.log = log;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public ReturnDeliveryBean getReturnDelivery() {
        return returnDelivery;
    }

    public void setReturnDelivery(ReturnDeliveryBean returnDelivery) {
        this.returnDelivery = returnDelivery;
    }

    public String getReturnPrice() {
        return returnPrice;
    }

    public void setReturnPrice(String returnPrice) {
        this.returnPrice = returnPrice;
    }

    public String getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Holds the return address, consignee and mobile as strings.
     */
    public static class AddressBean implements Serializable {

        private String address;
        private String consignee;
        private String mobile;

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

    /**
     * One log line made of a description and a time, both strings. The log list keeps whatever
     * order it is given in, since nothing here sorts it.
     */
    public static class LogBean implements Serializable {

        private String desc;
        private String time;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Holds the return shipment's carrier name, tracking number and time, plus an array of
     * Logistics entries stored by reference.
     */
    public static class ReturnDeliveryBean implements Serializable {

        private String deliveryName;
        private String deliverySn;
        private String deliveryTime;
        private Logistics[] info;

        public String getDeliveryName() {
            return deliveryName;
        }

        public void setDeliveryName(String deliveryName) {
            this.deliveryName = deliveryName;
        }

        public String getDeliverySn() {
            return deliverySn;
        }

        public void setDeliverySn(String deliverySn) {
            this.deliverySn = deliverySn;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public Logistics[] getInfo() {
            return info;
        }

        /**
         * The array is kept as given, so later edits to it show through getInfo.
         */
        public void setInfo(Logistics[] info) {
            this.info = info;
        }
    }
}
