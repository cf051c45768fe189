/*
 * Wraps customer data in a static DataBean holding one CustomerBean summary, a list of
 * CustomerListBean entries and a page count. Each CustomerListBean carries a single ItemsBean with
 * a goods name and picture, plus price, sum and an order id. All nested classes are static, so
 * each can be created and filled on its own and then linked in through the setters. Every field is
 * a string or reference left null until set.
 */
package com.renrorio.app.model;

import java.util.List;

public class TCustomerInfo {

    /**
     * Has no default, so callers reading getData().getCustomer() must check data first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private DataBean.CustomerBean customer;
        /**
         * The list reference is stored as given, not copied.
         */
        private List<DataBean.CustomerListBean> customerList;
        /**
         * A string, so comparing it with a page index needs parsing, for example "3" becomes 3.
         */
        private String pageCount;

        public DataBean.CustomerBean getCustomer() {
            return customer;
        }

        public void setCustomer(DataBean.CustomerBean customer) {
            this.customer = customer;
        }

        public List<DataBean.CustomerListBean> getCustomerList() {
            return customerList;
        }

        public void setCustomerList(List<DataBean.CustomerListBean> customerList) {
            this.customerList = customerList;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        /**
         * Sums up a customer's details: address, consignee and mobile, plus order count and total
         * price as strings, so the totals need parsing before arithmetic.
         */
        public static class CustomerBean {

            private String address;
            private String consignee;
            private String mobile;
            private String orderTotalNum;
            private String orderTotalPrice;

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

            public String getOrderTotalNum() {
                return orderTotalNum;
            }

            public void setOrderTotalNum(String orderTotalNum) {
                this.orderTotalNum = orderTotalNum;
            }

            public String getOrderTotalPrice() {
                return orderTotalPrice;
            }

            public void setOrderTotalPrice(String orderTotalPrice) {
                this.orderTotalPrice = orderTotalPrice;
            }
        }

        /**
         * Holds an order id with price and sum strings, and neither value is computed from the
         * other here.
         */
        public static class CustomerListBean {

            /**
             * Holds exactly one ItemsBean, not a list, so each entry carries one goods name and
             * one picture source.
             */
            private DataBean.CustomerListBean.ItemsBean items;
            private String price;
            private String sum;
            private String totalOrderId;

            public DataBean.CustomerListBean.ItemsBean getItems() {
                return items;
            }

            public void setItems(DataBean.CustomerListBean.ItemsBean items) {
                this.items = items;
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

            /**
             * Holds a goods name and a picture source string.
             */
            public static class ItemsBean {

                private String goodsName;
                private String goodsPicSrc;

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public String getGoodsPicSrc() {
                    return goodsPicSrc;
                }

                public void setGoodsPicSrc(String goodsPicSrc) {
                    this.goodsPicSrc = goodsPicSrc;
                }
            }
        }
    }
}
