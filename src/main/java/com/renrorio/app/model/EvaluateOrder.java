/*
 * Wraps a list of DataBean entries, each naming one goods item with its name, picture source and
 * three identifiers: goodsSubId, itemId and orderId.
 */
package com.renrorio.app.model;

import java.util.List;

public class EvaluateOrder {

    /**
     * The list getter returns the stored list, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String goodsName;
        private String goodsPicSrc;
        /**
         * Three separate identifier strings are kept side by side; nothing here checks that they
         * agree or that any of them is non-null.
         */
        private String goodsSubId;
        private String itemId;
        private String orderId;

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

        public String getGoodsSubId() {
            return goodsSubId;
        }

        public void setGoodsSubId(String goodsSubId) {
            this.goodsSubId = goodsSubId;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
