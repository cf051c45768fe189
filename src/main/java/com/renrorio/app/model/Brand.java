/*
 * Wraps a list of DataBean entries, each a History subtype that adds a brandLogo string to the
 * members it inherits.
 */
package com.renrorio.app.model;

import java.util.List;

public class Brand {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Extends History, so every entry also carries History's members alongside brandLogo.
     */
    public static class DataBean extends History {

        private String brandLogo;

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }
    }
}
