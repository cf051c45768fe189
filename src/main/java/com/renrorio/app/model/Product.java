/*
 * Aggregates Share, Goods, Spike and RecommendBean values, Skus held both as an array and as a
 * List, Evaluate entries and a shareInfo string, each with a getter and setter.
 */
package com.renrorio.app.model;

import java.util.List;

public class Product {
    Share share;
    Goods goods;
    /**
     * skus and skuArr are separate fields with separate setters, and nothing copies one into the
     * other, so they can differ or either can be null.
     */
    Skus[] skus;
    Evaluate[] evaluate;
    private List<Skus> skuArr;
    List<RecommendBean> recommend;
    Spike spike;

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * It is declared after its accessors, which Java allows, and like most fields here it is
     * package-private.
     */
    String shareInfo;

    public Spike getSpike() {
        return spike;
    }

    public void setSpike(Spike spike) {
        this.spike = spike;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public Evaluate[] getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(Evaluate[] evaluate) {
        this.evaluate = evaluate;
    }

    public List<Skus> getSkuArr() {
        return skuArr;
    }

    public void setSkuArr(List<Skus> skuArr) {
        this.skuArr = skuArr;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public Skus[] getSkus() {
        return skus;
    }

    public void setSkus(Skus[] skus) {
        this.skus = skus;
    }

}
