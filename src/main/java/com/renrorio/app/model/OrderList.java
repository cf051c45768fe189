/*
 * Holds one page of orders. A DataBean reached through getData carries the order list, the page
 * count and two public totals. Each OrderListBean gives an order's status text, price, sum and
 * total-order id, a list of ItemsBean lines with name, picture and SKU text, and an MrfsinfoBean
 * with a company name and logo. Nested types are named through DataBean, so this ItemsBean is
 * distinct from the top-level ItemsBean class. All values are strings or nested objects and start
 * null.
 */
package com.renrorio.app.model;

import java.util.List;

public class OrderList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<DataBean.OrderListBean> orderList;
        /**
         * The page count is text, so a pager must parse it before comparing it with a page number.
         * For example, "4" against current page 4 means the last page is loaded.
         */
        private String pageCount;
        /**
         * The total money and order count are public strings with no accessors. They are set and
         * read directly, and are not computed from orderList.
         */
        public String totalOrderMoney;
        public String totalOrderNums;

        public List<DataBean.OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<DataBean.OrderListBean> orderList) {
            this.orderList = orderList;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        public static class OrderListBean {

            /**
             * Each order lists its goods lines and one MrfsinfoBean; either stays null until set.
             */
            private List<DataBean.OrderListBean.ItemsBean> items;
            private DataBean.OrderListBean.MrfsinfoBean mrfsinfo;
            private String orderStatusStr;
            private String price;
            private String sum;
            private String totalOrderId;

            public List<DataBean.OrderListBean.ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<DataBean.OrderListBean.ItemsBean> items) {
                this.items = items;
            }

            public DataBean.OrderListBean.MrfsinfoBean getMrfsinfo() {
                return mrfsinfo;
            }

            public void setMrfsinfo(DataBean.OrderListBean.MrfsinfoBean mrfsinfo) {
                this.mrfsinfo = mrfsinfo;
            }

            public String getOrderStatusStr() {
                return orderStatusStr;
            }

            public void setOrderStatusStr(String orderStatusStr) {
                this.orderStatusStr = orderStatusStr;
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
             * A reduced line holding only name, picture and SKU text; unlike OrderListChild, it
             * carries no quantity or price.
             */
            public static class ItemsBean {

                private String goodsName;
                private String goodsPicSrc;
                private String skuStr;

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

                public String getSkuStr() {
                    return skuStr;
                }

                public void setSkuStr(String skuStr) {
                    this.skuStr = skuStr;
                }
            }

            /**
             * Company name and logo string for the order, both with accessors. OrderListXktg's
             * MrfsinfoBean of the same name adds mfrsId and uses public fields instead.
             */
            public static class MrfsinfoBean {

                private String company;
                private String companyLogo;

                public String getCompany() {
                    return company;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public String getCompanyLogo() {
                    return companyLogo;
                }

                public void setCompanyLogo(String companyLogo) {
                    this.companyLogo = companyLogo;
                }
            }
        }
    }
}
