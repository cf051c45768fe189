/*
 * Holds one page of Visitor entries as an array, with the current page and page count as strings,
 * inside a nested DataBean.
 */
package com.renrorio.app.model;

public class VisitorList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Both page numbers are strings, so deciding whether another page exists means parsing and
         * comparing them, with null handled by the caller.
         */
        private String currentPage;
        private String pageCount;
        private Visitor[] visitorList;

        public String getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        public Visitor[] getVisitorList() {
            return visitorList;
        }

        public void setVisitorList(Visitor[] visitorList) {
            this.visitorList = visitorList;
        }
    }
}
