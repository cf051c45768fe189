/*
 * Wraps a list of DataBean entries, each pairing a name with a thisId string.
 */
package com.renrorio.app.model;

import java.util.List;

public class Delivery {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry; the list getter returns the stored list, so edits to it show in this object.
     */
    public static class DataBean {

        private String name;
        private String thisId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThisId() {
            return thisId;
        }

        public void setThisId(String thisId) {
            this.thisId = thisId;
        }
    }
}
