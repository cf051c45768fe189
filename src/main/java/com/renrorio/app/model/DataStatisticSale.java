/*
 * Holds sales statistics in two layers: DataBean carries overall allOrderNum and allSumProfits
 * plus a statisList of rows, each with its own dateTime, countOrderNum and sumProfits. The totals
 * and the rows are separate strings, so nothing here keeps allSumProfits equal to the sum of the
 * rows' sumProfits.
 */
package com.renrorio.app.model;

import java.util.List;

public class DataStatisticSale {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Overall counts are stored as given, even when statisList is empty or null.
         */
        private String allOrderNum;
        private String allSumProfits;
        private List<DataBean.StatisListBean> statisList;

        public String getAllOrderNum() {
            return allOrderNum;
        }

        public void setAllOrderNum(String allOrderNum) {
            this.allOrderNum = allOrderNum;
        }

        public String getAllSumProfits() {
            return allSumProfits;
        }

        public void setAllSumProfits(String allSumProfits) {
            this.allSumProfits = allSumProfits;
        }

        public List<DataBean.StatisListBean> getStatisList() {
            return statisList;
        }

        public void setStatisList(List<DataBean.StatisListBean> statisList) {
            this.statisList = statisList;
        }

        /**
         * One row of the list, labelled by its dateTime text; its numbers stay strings until a
         * caller parses them.
         */
        public static class StatisListBean {

            private String countOrderNum;
            private String dateTime;
            private String sumProfits;

            public String getCountOrderNum() {
                return countOrderNum;
            }

            public void setCountOrderNum(String countOrderNum) {
                this.countOrderNum = countOrderNum;
            }

            public String getDateTime() {
                return dateTime;
            }

            public void setDateTime(String dateTime) {
                this.dateTime = dateTime;
            }

            public String getSumProfits() {
                return sumProfits;
            }

            public void setSumProfits(String sumProfits) {
                this.sumProfits = sumProfits;
            }
        }
    }
}
