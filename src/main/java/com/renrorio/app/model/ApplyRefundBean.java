/*
 * Mirrors a reply whose data object holds deliveryFee, factPrice and money as strings, goods as
 * OrderListChild rows, and a list of reasons, each an id paired with text. Every amount stays a
 * string, so callers must parse it before doing any arithmetic. The outer object only wraps data,
 * which is null until set.
 */
package com.renrorio.app.model;

import java.util.List;

public class ApplyRefundBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a JSON mapper can create it without an enclosing ApplyRefundBean instance.
     */
    public static class DataBean {

        private String deliveryFee;
        private String factPrice;
        private List<OrderListChild> goodList;
        private String money;
        /**
         * Each element pairs a reasonId with its reasonContent; the list itself is null until set.
         */
        private List<DataBean.ReasonListBean> reasonList;

        public String getDeliveryFee() {
            return deliveryFee;
        }

        public void setDeliveryFee(String deliveryFee) {
            this.deliveryFee = deliveryFee;
        }

        public String getFactPrice() {
            return factPrice;
        }

        public void setFactPrice(String factPrice) {
            this.factPrice = factPrice;
        }

        public List<OrderListChild> getGoodList() {
            return goodList;
        }

        public void setGoodList(List<OrderListChild> goodList) {
            this.goodList = goodList;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public List<DataBean.ReasonListBean> getReasonList() {
            return reasonList;
        }

        public void setReasonList(List<DataBean.ReasonListBean> reasonList) {
            this.reasonList = reasonList;
        }

        /**
         * Also static, so each reason can be built on its own when the list is filled.
         */
        public static class ReasonListBean {

            private String reasonContent;
            private String reasonId;

            public String getReasonContent() {
                return reasonContent;
            }

            public void setReasonContent(String reasonContent) {
                this.reasonContent = reasonContent;
            }

            public String getReasonId() {
                return reasonId;
            }

            public void setReasonId(String reasonId) {
                this.reasonId = reasonId;
            }
        }
    }
}
