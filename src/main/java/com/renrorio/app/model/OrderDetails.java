/*
 * Holds the details of one order inside a DataBean reached through getData. The DataBean carries
 * order-level strings such as times, fees, prices and status text, plus an AddressBean for the
 * recipient, a PaymentBean and a list of ShopListBean entries, each with its own list of ItemsBean
 * lines. The nested types are named through DataBean, so DataBean.ShopListBean.ItemsBean here is a
 * different class from the top-level ItemsBean in the same package. All values are strings or
 * nested objects and start null.
 */
package com.renrorio.app.model;

import java.util.List;

public class OrderDetails {

    /**
     * Stays null until set, and reading nested fields through a null data throws
     * NullPointerException, so callers check it first.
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
         * Qualified through DataBean, these refer to the nested classes below, not to the
         * same-named classes in MyOrderDetails.
         */
        private DataBean.AddressBean address;
        private String ctime;
        private String deliveryFee;
        /**
         * factPrice, deliveryFee, marktingAmount, myPrice and totalPrice are separate strings;
         * none is derived here from another or from the shop totals.
         */
        private String factPrice;
        private String marktingAmount;
        private String myPrice;
        private String orderSn;
        private DataBean.PaymentBean payment;
        private List<DataBean.ShopListBean> shopList;
        /**
         * shopname on DataBean is separate from the per-shop shopName in ShopListBean; setting one
         * does not change the other.
         */
        private String shopname;
        private String totalPrice;
        private String ungrant;
        /**
         * Public fields without accessors, read and set directly; they stay null until assigned.
         */
        public String contract;
        public String haveContract;
        public String orderStatusStr;

        public DataBean.AddressBean getAddress() {
            return address;
        }

        public void setAddress(DataBean.AddressBean address) {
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

        public String getFactPrice() {
            return factPrice;
        }

        public void setFactPrice(String factPrice) {
            this.factPrice = factPrice;
        }

        public String getMarktingAmount() {
            return marktingAmount;
        }

        public void setMarktingAmount(String marktingAmount) {
            this.marktingAmount = marktingAmount;
        }

        public String getMyPrice() {
            return myPrice;
        }

        public void setMyPrice(String myPrice) {
            this.myPrice = myPrice;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public DataBean.PaymentBean getPayment() {
            return payment;
        }

        public void setPayment(DataBean.PaymentBean payment) {
            this.payment = payment;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * bean; it is null if never set.
         */
        public List<DataBean.ShopListBean> getShopList() {
            return shopList;
        }

        public void setShopList(List<DataBean.ShopListBean> shopList) {
            this.shopList = shopList;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getUngrant() {
            return ungrant;
        }

        public void setUngrant(String ungrant) {
            this.ungrant = ungrant;
        }

        /**
         * Recipient details: full address, consignee and mobile, each a string with a getter and
         * setter.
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
         * Has one public field, the payment name. Unlike MyOrderDetails.PaymentBean, it has no
         * payment time.
         */
        public static class PaymentBean {

            public String paymentName;
        }

        /**
         * One shop in the order, with its logo, name, sum and totalPrice strings and its list of
         * item lines; every field goes through accessors.
         */
        public static class ShopListBean {

            private List<DataBean.ShopListBean.ItemsBean> items;
            private String logo;
            private String shopName;
            private String sum;
            private String totalPrice;

            public List<DataBean.ShopListBean.ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<DataBean.ShopListBean.ItemsBean> items) {
                this.items = items;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getSum() {
                return sum;
            }

            public void setSum(String sum) {
                this.sum = sum;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            /**
             * One purchased line: name, picture, quantity, SKU text and unit price, all strings. A
             * caller working out a line total parses number and unitPrice; for example, "3" and
             * "4.00" give 12.00.
             */
            public static class ItemsBean {

                private String goodsName;
                private String goodsPicSrc;
                private String number;
                private String skuStr;
                private String unitPrice;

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

                public String getNumber() {
                    return number;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public String getSkuStr() {
                    return skuStr;
                }

                public void setSkuStr(String skuStr) {
                    this.skuStr = skuStr;
                }

                public String getUnitPrice() {
                    return unitPrice;
                }

                public void setUnitPrice(String unitPrice) {
                    this.unitPrice = unitPrice;
                }
            }
        }
    }
}
