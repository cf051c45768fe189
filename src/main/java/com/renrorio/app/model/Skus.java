/*
 * Describes one purchasable variant of a product: its sub-goods id, price, real stock,
 * per-purchase cap, presale flag and time, image, and nested attribute values. Most values are
 * strings. subId is an int kept separately from subGoodsId, and neither is derived from the other.
 * Because the class is Serializable, the SkuValues array it holds must also be serializable for
 * serialization to succeed.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class Skus implements Serializable {
    private String subGoodsId;
    private String price;
    private String realStock;
    private String skuIds;
    /**
     * The per-purchase limit, kept as text. No check against realStock or any quantity is made
     * here.
     */
    private String onceMaxNum ; //一次购买限制

    /**
     * Defaults to 0 when never set. It is an int field with no link to the string subGoodsId.
     */
    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    private int subId;

    public String getPresellTime() {
        return presellTime;
    }


    /**
     * Stored as given. Neither value is built from skuIds or skuValues.
     */
    private String suiId;
    private String subValue;

    public String getIsPresell() {
        return isPresell;
    }

    public void setIsPresell(String isPresell) {
        this.isPresell = isPresell;
    }

    private String subImg;

    public void setPresellTime(String presellTime) {
        this.presellTime = presellTime;
    }

    /**
     * The flag is a string, and presellTime is set separately. Nothing here requires a time when
     * the flag is set.
     */
    private String isPresell; //是否是预售商品


    public String getSubImg() {
        return subImg;
    }

    public void setSubImg(String subImg) {
        this.subImg = subImg;
    }
    private String presellTime;



    public String getSuiId() {
        return suiId;
    }

    public void setSuiId(String suiId) {
        this.suiId = suiId;
    }

    public String getSubValue() {
        return subValue;
    }

    public void setSubValue(String subValue) {
        this.subValue = subValue;
    }



    /**
     * The getter returns the stored array itself, so edits to its elements change this variant's
     * data.
     */
    private SkuValues[] skuValues;

    public SkuValues[] getSkuValues() {
        return skuValues;
    }

    public void setSkuValues(SkuValues[] skuValues) {
        this.skuValues = skuValues;
    }
    public String getSkuIds() {
        return skuIds;
    }

    public void setSkuIds(String skuIds) {
        this.skuIds = skuIds;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSubGoodsId() {
        return subGoodsId;
    }

    public void setSubGoodsId(String subGoodsId) {
        this.subGoodsId = subGoodsId;
    }

    public String getRealStock() {
        return realStock;
    }

    public void setRealStock(String realStock) {
        this.realStock = realStock;
    }


    public String getOnceMaxNum() {
        return onceMaxNum;
    }

    public void setOnceMaxNum(String onceMaxNum) {
        this.onceMaxNum = onceMaxNum;
    }
}
