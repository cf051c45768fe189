/*
 * Wraps a refund view in a data object that groups a list of OrderListChild goods, a refund detail
 * and a refund status. The nested classes are static, so each can be built on its own and then
 * attached through the setters. Every string field stays null until set, and isShowButton is an
 * int that defaults to 0.
 */
package com.renrorio.app.model;

import java.util.List;

public class RefundListBean {

    /**
     * Null until setData runs, so callers reaching into getData().getRefundDetail() must check
     * each level.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The list reference is stored as given, so adding to it later changes what getGoodList
         * returns.
         */
        private List<OrderListChild> goodList;
        private DataBean.RefundDetailBean refundDetail;
        private DataBean.RefundStatusBean refundStatus;

        public List<OrderListChild> getGoodList() {
            return goodList;
        }

        public void setGoodList(List<OrderListChild> goodList) {
            this.goodList = goodList;
        }

        public DataBean.RefundDetailBean getRefundDetail() {
            return refundDetail;
        }

        public void setRefundDetail(DataBean.RefundDetailBean refundDetail) {
            this.refundDetail = refundDetail;
        }

        public DataBean.RefundStatusBean getRefundStatus() {
            return refundStatus;
        }

        public void setRefundStatus(DataBean.RefundStatusBean refundStatus) {
            this.refundStatus = refundStatus;
        }

        /**
         * Holds the refund's cause, creation time, money, refund order number and remark, all kept
         * as strings with no parsing.
         */
        public static class RefundDetailBean {

            private String cause;
            private String ctime;
            /**
             * Money is a string, so sums or comparisons need parsing first.
             */
            private String money;
            private String refundOrderSn;
            private String remark;

            public String getCause() {
                return cause;
            }

            public void setCause(String cause) {
                this.cause = cause;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getRefundOrderSn() {
                return refundOrderSn;
            }

            public void setRefundOrderSn(String refundOrderSn) {
                this.refundOrderSn = refundOrderSn;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

        public static class RefundStatusBean {

            private String content;
            /**
             * Stored as an int, not a boolean, and the class keeps the number as given without
             * defining a meaning for it.
             */
            private int isShowButton;
            private String title;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getIsShowButton() {
                return isShowButton;
            }

            public void setIsShowButton(int isShowButton) {
                this.isShowButton = isShowButton;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
