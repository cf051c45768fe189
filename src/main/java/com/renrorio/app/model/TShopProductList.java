/*
 * Carries one page of Good items and the page count in a nested DataBean, with plain accessors and
 * no checks.
 */
package com.renrorio.app.model;

import java.util.List;

public class TShopProductList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<Good> goods;
        /**
         * The page count is a string, so a caller loading more pages must parse it and handle
         * null.
         */
        private String pageCount;

        public List<Good> getGoods() {
            return goods;
        }

        public void setGoods(List<Good> goods) {
            this.goods = goods;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }
    }
}
