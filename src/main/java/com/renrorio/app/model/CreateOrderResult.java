/*
 * Mixes private notice and total-order identifiers, reached through getters and setters, with a
 * public data field that is read and written directly.
 */
package com.renrorio.app.model;

import java.util.List;

public class CreateOrderResult {

    private String noticeId;
    private String totalOrderId;
    private String totalOrderSn;
    /**
     * Public with no accessor, so callers reach data.canBuyGoods and the rest straight through the
     * field, and it may be null.
     */
    public DataBean data;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTotalOrderId() {
        return totalOrderId;
    }

    public void setTotalOrderId(String totalOrderId) {
        this.totalOrderId = totalOrderId;
    }

    public String getTotalOrderSn() {
        return totalOrderSn;
    }

    public void setTotalOrderSn(String totalOrderSn) {
        this.totalOrderSn = totalOrderSn;
    }

    public static class DataBean {

        public String canBuyGoods;
        /**
         * List of GoodsInfo entries, left null until assigned.
         */
        public List<GoodsInfo> goodsInfo;
        public String message;
        public String money;
        public String status;
    }
}
