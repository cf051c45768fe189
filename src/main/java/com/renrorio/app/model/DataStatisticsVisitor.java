/*
 * Holds visitor statistics: DataBean carries pvSum and uvSum totals and a statisList of rows, each
 * pairing a dateTime with its own pv and uv strings. The totals are stored apart from the rows, so
 * nothing here recomputes them from the list.
 */
package com.renrorio.app.model;

import java.util.List;

public class DataStatisticsVisitor {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * pvSum and uvSum are read and written independently of statisList.
         */
        private String pvSum;
        private List<DataBean.StatisListBean> statisList;
        private String uvSum;

        public String getPvSum() {
            return pvSum;
        }

        public void setPvSum(String pvSum) {
            this.pvSum = pvSum;
        }

        public List<DataBean.StatisListBean> getStatisList() {
            return statisList;
        }

        public void setStatisList(List<DataBean.StatisListBean> statisList) {
            this.statisList = statisList;
        }

        public String getUvSum() {
            return uvSum;
        }

        public void setUvSum(String uvSum) {
            this.uvSum = uvSum;
        }

        /**
         * One row per dateTime value; pv and uv are text and must be parsed for any arithmetic.
         */
        public static class StatisListBean {

            private String dateTime;
            private String pv;
            private String uv;

            public String getDateTime() {
                return dateTime;
            }

            public void setDateTime(String dateTime) {
                this.dateTime = dateTime;
            }

            public String getPv() {
                return pv;
            }

            public void setPv(String pv) {
                this.pv = pv;
            }

            public String getUv() {
                return uv;
            }

            public void setUv(String uv) {
                this.uv = uv;
            }
        }
    }
}
