/*
 * Holds one page of orders: a list of OrderListBean entries and an int page count. Each entry
 * carries order ids, status as both an int and a text, price, sum, evaluation and after-sale
 * strings, a list of OrderListChild goods lines and an MrfsinfoBean with company details. Private
 * fields go through accessors, while sale, goodsIds, isRefund, orderType, pageCount and mrfsinfo
 * are public. Ints read 0 when never set.
 */
package com.renrorio.app.model;

import java.util.List;

public class OrderListXktg {

    private List<OrderListBean> orderList;
    /**
     * A public int with no accessor, read directly; it reads 0 until set.
     */
    public int pageCount;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public static class OrderListBean {

        private String evaluate;
        private String isAfterSale;
        private List<OrderListChild> items;
        private String orderId;
        private String orderSn;
        /**
         * orderStatus and orderStatusStr are separate fields; the bean does not derive the text
         * from the number.
         */
        private int orderStatus;
        private String orderStatusStr;
        /**
         * Public yet also wrapped by getOrderType and setOrderType, so direct access and the
         * accessors reach the same value.
         */
        public int orderType;
        private String price;
        private String sum;
        private String totalOrderId;
        /**
         * sale has only a setter, so it is read through the public field.
         */
        public String sale;
        public String goodsIds;
        public int isRefund;
        public OrderListBean.MrfsinfoBean mrfsinfo;

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getIsAfterSale() {
            return isAfterSale;
        }

        public void setIsAfterSale(String isAfterSale) {
            this.isAfterSale = isAfterSale;
        }

        public List<OrderListChild> getItems() {
            return items;
        }

        public void setItems(List<OrderListChild> items) {
            this.items = items;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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

        public String getOrderStatusStr() {
            return orderStatusStr;
        }

        public void setOrderStatusStr(String orderStatusStr) {
            this.orderStatusStr = orderStatusStr;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getTotalOrderId() {
            return totalOrderId;
        }

        public void setTotalOrderId(String totalOrderId) {
            this.totalOrderId = totalOrderId;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }

        /**
         * Has public fields only: company, companyLogo and mfrsId, all null until assigned.
         */
        public static class MrfsinfoBean {

            public String company;
            public String companyLogo;
            public String mfrsId;
        }
    }
}
