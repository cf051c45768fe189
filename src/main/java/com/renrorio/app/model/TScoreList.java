/*
 * Holds one page of ScoreList entries and several performance totals inside a nested DataBean,
 * with the totals and page count kept as strings.
 */
package com.renrorio.app.model;

import java.util.List;

public class TScoreList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The counts are strings and stay null until set, so callers must parse them before any
         * sum or comparison.
         */
        private String noPerformance;
        private String pageCount;
        /**
         * The list starts null rather than empty, so check it before iterating.
         */
        private List<ScoreList> performanceList;
        private String totalPerformance;
        private String yesPerformance;
        /**
         * Unlike the other fields, upMessage is public and has no getter or setter, so it is read
         * and written directly.
         */
        public String upMessage;

        public String getNoPerformance() {
            return noPerformance;
        }

        public void setNoPerformance(String noPerformance) {
            this.noPerformance = noPerformance;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        public List<ScoreList> getPerformanceList() {
            return performanceList;
        }

        public void setPerformanceList(List<ScoreList> performanceList) {
            this.performanceList = performanceList;
        }

        public String getTotalPerformance() {
            return totalPerformance;
        }

        public void setTotalPerformance(String totalPerformance) {
            this.totalPerformance = totalPerformance;
        }

        public String getYesPerformance() {
            return yesPerformance;
        }

        public void setYesPerformance(String yesPerformance) {
            this.yesPerformance = yesPerformance;
        }
    }
}
