/*
 * Holds two lists of image strings inside a DataBean, one named down and one named show, each with
 * a plain getter and setter.
 */
package com.renrorio.app.model;

import java.util.List;

public class Image {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Both lists stay null until set.
         */
        private List<String> down;
        private List<String> show;

        public List<String> getDown() {
            return down;
        }

        public void setDown(List<String> down) {
            this.down = down;
        }

        public List<String> getShow() {
            return show;
        }

        public void setShow(List<String> show) {
            this.show = show;
        }
    }
}
