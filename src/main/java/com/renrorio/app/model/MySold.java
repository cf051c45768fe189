/*
 * Holds one page of sales records. The top level carries the current page and page count as
 * strings and a list of SalesListBean entries. Each SalesListBean describes one sale with its
 * after-sale ids and flag, return and send status, totals and a list of ItemsBean items. Every
 * status, flag and amount is a string, so callers must parse or compare text, and a field never
 * set reads null rather than a default.
 */
package com.renrorio.app.model;

import java.util.List;

public class MySold {

    /**
     * Both page fields are text, so a caller checking for the last page must parse them. For
     * example, currentPage "3" and pageCount "3" mean no further page.
     */
    private String currentPage;
    private String pageCount;
    private List<SalesListBean> salesList;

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

    public List<SalesListBean> getSalesList() {
        return salesList;
    }

    public void setSalesList(List<SalesListBean> salesList) {
        this.salesList = salesList;
    }

    /**
     * One sale entry. All twelve fields are private and reached only through their accessors.
     */
    public static class SalesListBean {

        private String afterSaleId;
        private String afterSaleSn;
        /**
         * This flag is kept as a string, so checks must compare text rather than test a boolean.
         */
        private String canAftersale;
        private List<ItemsBean> items;
        private String pid;
        private String returnPrice;
        private String returnStatus;
        private String sendStatus;
        /**
         * status holds the raw status value and statusStr a separate text; the bean does not
         * derive one from the other.
         */
        private String status;
        private String statusStr;
        private String totalPrice;
        private String type;

        public String getAfterSaleId() {
            return afterSaleId;
        }

        public void setAfterSaleId(String afterSaleId) {
            this.afterSaleId = afterSaleId;
        }

        public String getAfterSaleSn() {
            return afterSaleSn;
        }

        public void setAfterSaleSn(String afterSaleSn) {
            this.afterSaleSn = afterSaleSn;
        }

        public String getCanAftersale() {
            return canAftersale;
        }

        public void setCanAftersale(String canAftersale) {
            this.canAftersale = canAftersale;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getReturnPrice() {
            return returnPrice;
        }

        public void setReturnPrice(String returnPrice) {
            this.returnPrice = returnPrice;
        }

        public String getReturnStatus() {
            return returnStatus;
        }

        public void setReturnStatus(String returnStatus) {
            this.returnStatus = returnStatus;
        }

        public String getSendStatus() {
            return sendStatus;
        }

        public void setSendStatus(String sendStatus) {
            this.sendStatus = sendStatus;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
