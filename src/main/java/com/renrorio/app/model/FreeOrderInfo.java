/*
 * Wraps one DataBean that holds description, img, isFree and title strings; reach them through
 * getData, which is null until setData is called.
 */
package com.renrorio.app.model;

public class FreeOrderInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String description;
        private String img;
        /**
         * isFree is a string, not a boolean, so test it by comparing text rather than by truth
         * value.
         */
        private String isFree;
        private String title;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
