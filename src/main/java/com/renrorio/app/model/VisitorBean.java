/*
 * Holds one page of GoodsListBean rows, a goods count and the page count inside a nested DataBean.
 * GoodsListBean is nested again inside DataBean, so outside code names it
 * VisitorBean.DataBean.GoodsListBean. Every value is a string with plain accessors.
 */
package com.renrorio.app.model;

import java.util.List;

public class VisitorBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The countGoodsNum field is a string kept apart from the list, and nothing here ties it
         * to the list size.
         */
        private String countGoodsNum;
        /**
         * The list starts null, so callers must check it before iterating.
         */
        private List<DataBean.GoodsListBean> goodsList;
        private String pageCount;

        public String getCountGoodsNum() {
            return countGoodsNum;
        }

        public void setCountGoodsNum(String countGoodsNum) {
            this.countGoodsNum = countGoodsNum;
        }

        public List<DataBean.GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<DataBean.GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        /**
         * Each row is five strings. Since isBuy is a string, callers compare it as text, and
         * visitNum and lastTime need parsing for any math or time handling.
         */
        public static class GoodsListBean {

            private String goodsImg;
            private String goodsName;
            private String isBuy;
            private String lastTime;
            private String visitNum;

            public String getGoodsImg() {
                return goodsImg;
            }

            public void setGoodsImg(String goodsImg) {
                this.goodsImg = goodsImg;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getIsBuy() {
                return isBuy;
            }

            public void setIsBuy(String isBuy) {
                this.isBuy = isBuy;
            }

            public String getLastTime() {
                return lastTime;
            }

            public void setLastTime(String lastTime) {
                this.lastTime = lastTime;
            }

            public String getVisitNum() {
                return visitNum;
            }

            public void setVisitNum(String visitNum) {
                this.visitNum = visitNum;
            }
        }
    }
}
