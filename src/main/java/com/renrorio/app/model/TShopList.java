/*
 * Holds one page of ShopList entries, three totals and the page count inside a nested DataBean.
 * Every accessor only stores or returns a field.
 */
package com.renrorio.app.model;

import java.util.List;

public class TShopList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The three count fields are strings, not numbers. Showing them needs no parsing, but any
         * math on them does, and each is null until its setter runs.
         */
        private String countBranchNum;
        private String countCustomerNum;
        private String countPassUserNum;
        private String pageCount;
        /**
         * The shop list starts null, so a caller must check it before reading its size.
         */
        private List<ShopList> shopList;

        public String getCountBranchNum() {
            return countBranchNum;
        }

        public void setCountBranchNum(String countBranchNum) {
            this.countBranchNum = countBranchNum;
        }

        public String getCountCustomerNum() {
            return countCustomerNum;
        }

        public void setCountCustomerNum(String countCustomerNum) {
            this.countCustomerNum = countCustomerNum;
        }

        public String getCountPassUserNum() {
            return countPassUserNum;
        }

        public void setCountPassUserNum(String countPassUserNum) {
            this.countPassUserNum = countPassUserNum;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        public List<ShopList> getShopList() {
            return shopList;
        }

        public void setShopList(List<ShopList> shopList) {
            this.shopList = shopList;
        }
    }
}
