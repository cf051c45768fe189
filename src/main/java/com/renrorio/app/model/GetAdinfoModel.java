/*
 * Wraps a list of DataBean entries, each with an img, a type and two type details, typeInfo and
 * iosTypeInfo.
 */
package com.renrorio.app.model;

import java.util.List;

public class GetAdinfoModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String img;
        /**
         * iosTypeInfo and typeInfo are separate strings; neither is derived from the other.
         */
        private String iosTypeInfo;
        /**
         * type is free text; no allowed values are enforced.
         */
        private String type;
        private String typeInfo;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIosTypeInfo() {
            return iosTypeInfo;
        }

        public void setIosTypeInfo(String iosTypeInfo) {
            this.iosTypeInfo = iosTypeInfo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeInfo() {
            return typeInfo;
        }

        public void setTypeInfo(String typeInfo) {
            this.typeInfo = typeInfo;
        }
    }
}
