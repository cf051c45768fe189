/*
 * Holds one page of goods. A DataBean reached through getData carries the current page, the total
 * page count and an array of AuditGood entries.
 */
package com.renrorio.app.model;

public class GoodsList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Page numbers are kept as text, so a caller comparing currentPage with pageCount must
         * parse both first.
         */
        private String currentPage;
        private AuditGood[] goodsList;
        private String pageCount;

        public String getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public AuditGood[] getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(AuditGood[] goodsList) {
            this.goodsList = goodsList;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }
    }
}
