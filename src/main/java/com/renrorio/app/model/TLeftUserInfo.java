/*
 * Acts as a response envelope: a string status, a message, and a DataBean payload. The payload
 * carries shop name, logo, level name and icon, an order summary, several link strings, a share
 * object alongside plain share text, and a flag telling whether a login password is set. Status is
 * text, so check it before reading data, which is null until setData is called. Nothing here
 * relates the share text to the share object.
 */
package com.renrorio.app.model;

public class TLeftUserInfo {

    /**
     * Text rather than a number, so callers compare its string value to decide success.
     */
    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The payload. Fields are set one by one, and any left unset stay null.
     */
    public static class DataBean {

        /**
         * shareInfo is plain text, while share is a separate Share object. The two are stored
         * independently and never synced.
         */
        private String shareInfo; //分享信息
        private String shopname;
        /**
         * The field name is capitalised, so the setter assigns it without this; the parameter
         * redPacketUrl differs by case and does not shadow the field.
         */
        private String RedPacketUrl;
        private String shoplogo;
        private String levelIcon;
        private LeftOrder order;
        /**
         * These are link strings, stored only. No URL checks happen here.
         */
        private String collectUrl;
        private String orderSaleUrl;
        private String addressUrl;
        /**
         * A string flag, not a boolean. Compare its text to decide whether a password has been
         * set.
         */
        private String isSetPwd;         //是否已设置登录密码

        public String getIsSetPwd() {
            return isSetPwd;
        }

        public void setIsSetPwd(String isSetPwd) {
            this.isSetPwd = isSetPwd;
        }

        public String getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(String shareInfo) {
            this.shareInfo = shareInfo;
        }

        public Share getShare() {
            return share;
        }

        public void setShare(Share share) {
            this.share = share;
        }

        //小店等级
        private String levelName;

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }


        /**
         * Declared after its accessors, which Java allows. It is null until setShare runs.
         */
        private Share share;

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getShoplogo() {
            return shoplogo;
        }

        public void setShoplogo(String shoplogo) {
            this.shoplogo = shoplogo;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public LeftOrder getOrder() {
            return order;
        }

        public void setOrder(LeftOrder order) {
            this.order = order;
        }

        public String getRedPacketUrl() {
            return RedPacketUrl;
        }

        public void setRedPacketUrl(String redPacketUrl) {
            RedPacketUrl = redPacketUrl;
        }

        public String getCollectUrl() {
            return collectUrl;
        }

        public void setCollectUrl(String collectUrl) {
            this.collectUrl = collectUrl;
        }

        public String getOrderSaleUrl() {
            return orderSaleUrl;
        }

        public void setOrderSaleUrl(String orderSaleUrl) {
            this.orderSaleUrl = orderSaleUrl;
        }

        public String getAddressUrl() {
            return addressUrl;
        }

        public void setAddressUrl(String addressUrl) {
            this.addressUrl = addressUrl;
        }


    }
}
