/*
 * Holds order totals as strings plus a List of nested Items, and each item carries a name and a
 * picture source.
 */
package com.renrorio.app.model;

import java.util.List;

public class OrderInfo {
    private String sum;

    private String totalOrderId;

    private String price;

    /**
     * The list is stored and returned as the same reference, so edits made through getItems change
     * this object.
     */
    private List<Items> items;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    /**
     * Items is an inner class, not a static nested one, so each instance needs an enclosing
     * OrderInfo and is created as outer.new Items(); it cannot be built on its own.
     */
    public class Items {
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
