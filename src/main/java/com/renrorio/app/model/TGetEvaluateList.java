/*
 * Holds one page of EvaluateList entries inside a nested DataBean, together with the page position
 * and several counts. The outer class only carries the DataBean. Every accessor just stores or
 * returns a field, so nothing is parsed, checked or defaulted here, and each field stays null
 * until its setter runs.
 */
package com.renrorio.app.model;

public class TGetEvaluateList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * All counts and page numbers are strings. A caller doing arithmetic or comparing pages
         * must parse them and handle null or non-numeric text itself.
         */
        private String badNum;
        private String countEvaluate;
        private String currentPage;
        /**
         * This is an array rather than a list, and the getter returns the same array reference, so
         * changes to its elements show through here.
         */
        private EvaluateList[] evaluateList;
        private String mediumNum;
        private String pageCount;
        private String wellB;
        private String wellNum;

        public String getBadNum() {
            return badNum;
        }

        public void setBadNum(String badNum) {
            this.badNum = badNum;
        }

        public String getCountEvaluate() {
            return countEvaluate;
        }

        public void setCountEvaluate(String countEvaluate) {
            this.countEvaluate = countEvaluate;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public EvaluateList[] getEvaluateList() {
            return evaluateList;
        }

        public void setEvaluateList(EvaluateList[] evaluateList) {
            this.evaluateList = evaluateList;
        }

        public String getMediumNum() {
            return mediumNum;
        }

        public void setMediumNum(String mediumNum) {
            this.mediumNum = mediumNum;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        public String getWellB() {
            return wellB;
        }

        public void setWellB(String wellB) {
            this.wellB = wellB;
        }

        public String getWellNum() {
            return wellNum;
        }

        public void setWellNum(String wellNum) {
            this.wellNum = wellNum;
        }
    }
}
