/*
 * Wraps a list of Customer entries and a page count string in a static DataBean, which is itself
 * null until setData runs.
 */
package com.renrorio.app.model;

import java.util.List;

public class TCustomerList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<Customer> customerList;
        private String pageCount;

        public List<Customer> getCustomerList() {
            return customerList;
        }

        /**
         * Keeps the caller's list by reference, so later additions show through getCustomerList.
         */
        public void setCustomerList(List<Customer> customerList) {
            this.customerList = customerList;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }
    }
}
