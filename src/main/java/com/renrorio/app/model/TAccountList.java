/*
 * Wraps account data in a static DataBean that holds a list of AccountList entries, three total
 * amounts and a page count. The outer class only carries that DataBean, which stays null until
 * setData runs.
 */
package com.renrorio.app.model;

import java.util.List;

public class TAccountList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<AccountList> accountList;
        /**
         * canUseTotalAccount, notUseTotalAccount and totalAccount are independent strings, and
         * nothing here checks that the first two add up to the third. For example, "30" and "20"
         * beside a total of "60" are stored as they are.
         */
        private String canUseTotalAccount;
        private String notUseTotalAccount;
        private String pageCount;
        private String totalAccount;

        public List<AccountList> getAccountList() {
            return accountList;
        }

        public void setAccountList(List<AccountList> accountList) {
            this.accountList = accountList;
        }

        public String getCanUseTotalAccount() {
            return canUseTotalAccount;
        }

        public void setCanUseTotalAccount(String canUseTotalAccount) {
            this.canUseTotalAccount = canUseTotalAccount;
        }

        public String getNotUseTotalAccount() {
            return notUseTotalAccount;
        }

        public void setNotUseTotalAccount(String notUseTotalAccount) {
            this.notUseTotalAccount = notUseTotalAccount;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        public String getTotalAccount() {
            return totalAccount;
        }

        public void setTotalAccount(String totalAccount) {
            this.totalAccount = totalAccount;
        }
    }
}
