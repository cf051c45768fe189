/*
 * Holds one page of a brand's goods. The DataBean under data pairs the brand's logo and title with
 * a list of HomeProduct entries and the paging counters.
 */
package com.renrorio.app.model;

import java.util.List;

public class HomeBrand {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String brandLogo;
        private String brandTitle;
        /**
         * Both paging counters are ints, unlike the text page fields in GoodsList and MySold, and
         * they read 0 when never set.
         */
        private int currentPage;
        private List<HomeProduct> goods;
        private int pageCount;
        /**
         * Public with no accessors, so it is read and written directly; it stays null until
         * assigned.
         */
        public String goodsId;

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }

        public String getBrandTitle() {
            return brandTitle;
        }

        public void setBrandTitle(String brandTitle) {
            this.brandTitle = brandTitle;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public List<HomeProduct> getGoods() {
            return goods;
        }

        public void setGoods(List<HomeProduct> goods) {
            this.goods = goods;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }
    }
}
