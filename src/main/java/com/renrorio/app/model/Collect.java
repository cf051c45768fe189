/*
 * Models one page of goods: currentPage and pageCount give the paging position, and goods holds
 * the entries for that page as GoodsBean objects. All values, including page numbers, prices and
 * stock, are strings, so callers convert them before any arithmetic or comparison. The getters
 * hand back the stored list itself, and nothing here checks that currentPage stays within
 * pageCount.
 */
package com.renrorio.app.model;

import java.util.List;

public class Collect {

    /**
     * Page numbers are text; for example a value of "2" must be parsed before it can be compared
     * with pageCount.
     */
    private String currentPage;
    private List<GoodsBean> goods;
    private String pageCount;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Describes one goods entry on the page; it carries both goodsId and thisId as separate
     * strings, and nothing here ties them together.
     */
    public static class GoodsBean {

        private String goodsId;
        private String goodsName;
        private String imgs;
        /**
         * marketPrice and memberPrice are kept as text with no format enforced, so parse both
         * before comparing prices.
         */
        private String marketPrice;
        private String memberPrice;
        /**
         * status and statusStr are independent strings; setting one does not update the other.
         */
        private String status;
        private String statusStr;
        private String stock;
        private String thisId;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getMemberPrice() {
            return memberPrice;
        }

        public void setMemberPrice(String memberPrice) {
            this.memberPrice = memberPrice;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getThisId() {
            return thisId;
        }

        public void setThisId(String thisId) {
            this.thisId = thisId;
        }
    }
}
