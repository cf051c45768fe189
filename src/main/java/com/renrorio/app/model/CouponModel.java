/*
 * Nests a coupon list two levels deep: CouponModel holds one DataBean, and that DataBean holds the
 * list of CouponListBean entries. Reaching an entry means calling getData and then getCouponList,
 * and either step can return null when nothing was set. Every coupon attribute, including amounts
 * and the selected value, is a string, and no getter copies or checks what it returns.
 */
package com.renrorio.app.model;

import java.util.List;

public class CouponModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<DataBean.CouponListBean> couponList;

        public List<DataBean.CouponListBean> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<DataBean.CouponListBean> couponList) {
            this.couponList = couponList;
        }

        /**
         * One coupon entry; money and useMoney are separate text amounts with no parsing or link
         * between them.
         */
        public static class CouponListBean {

            private String couponId;
            private String money;
            /**
             * range and validate are stored verbatim; no format is enforced.
             */
            private String range;
            private String scenesId;
            /**
             * Selected is a string rather than a boolean, so test it by comparing text; it is null
             * until setSelected is called.
             */
            private String selected;
            private String status;
            private String useMoney;
            private String validate;

            public String getCouponId() {
                return couponId;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getRange() {
                return range;
            }

            public void setRange(String range) {
                this.range = range;
            }

            public String getScenesId() {
                return scenesId;
            }

            public void setScenesId(String scenesId) {
                this.scenesId = scenesId;
            }

            public String getSelected() {
                return selected;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getUseMoney() {
                return useMoney;
            }

            public void setUseMoney(String useMoney) {
                this.useMoney = useMoney;
            }

            public String getValidate() {
                return validate;
            }

            public void setValidate(String validate) {
                this.validate = validate;
            }
        }
    }
}
