/*
 * Holds a list of DataBean entries, each a title and url string pair. The accessors add no checks,
 * so the list and each field may be null.
 */
package com.renrorio.app.model;

import java.util.List;

public class TabData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
