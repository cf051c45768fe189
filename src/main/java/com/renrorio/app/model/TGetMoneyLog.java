/*
 * Carries one page of LogList entries plus the page count inside a nested DataBean; the accessors
 * only store and return fields.
 */
package com.renrorio.app.model;

import java.util.List;

public class TGetMoneyLog {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<LogList> logList;
        /**
         * The page count is text, so code paging through the log must parse it and handle null.
         */
        private String pageCount;

        public List<LogList> getLogList() {
            return logList;
        }

        public void setLogList(List<LogList> logList) {
            this.logList = logList;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }
    }
}
