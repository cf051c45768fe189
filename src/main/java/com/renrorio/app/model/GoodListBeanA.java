/*
 * Holds one product line in the same fields, accessors and toString as GoodList: ids, price, stock
 * figures, buy count, images, sku text, and purchase and presale flags. It is a separate type with
 * no inheritance link, so the two cannot be assigned to each other and edits to one do not reach
 * the other. Every value is stored and returned exactly as set, with strings used for numbers and
 * codes.
 */
package com.renrorio.app.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime computes one from the fields and methods. Any
 * change to them makes earlier serialized copies fail to load.
 */
public class GoodListBeanA implements Serializable {
    private String goodsId;
    private String subGoodsId;
    private String price;
    private String goodsName;
    private  String stock;
    private String activeStock;
    private String realStock;
    private String buyNum;
    private String imgs;
    private boolean is_show;
    private String skuStr;
    private String isCanBuy; //是否可以购买0启用 1禁用
    private String notSendMsg;//不配送提示信息
    private boolean flag;
    private String isPresell;//是否是预售商品；0-非预售商品，1-预售商品
    private String presellTime;//返回预售结束时间
    /**
     * JavaBeans introspection maps is_show() to a property named _show and setIs_show to one named
     * is_show. Name-based mappers do not treat them as one read-write property.
     */
    public boolean is_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getIsCanBuy() {
        return isCanBuy;
    }

    public void setIsCanBuy(String isCanBuy) {
        this.isCanBuy = isCanBuy;
    }

    public String getNotSendMsg() {
        return notSendMsg;
    }

    public void setNotSendMsg(String notSendMsg) {
        this.notSendMsg = notSendMsg;
    }

    public String getIsPresell() {
        return isPresell;
    }

    public void setIsPresell(String isPresell) {
        this.isPresell = isPresell;
    }

    public String getPresellTime() {
        return presellTime;
    }

    public void setPresellTime(String presellTime) {
        this.presellTime = presellTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSubGoodsId() {
        return subGoodsId;
    }

    public void setSubGoodsId(String subGoodsId) {
        this.subGoodsId = subGoodsId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getActiveStock() {
        return activeStock;
    }

    public void setActiveStock(String activeStock) {
        this.activeStock = activeStock;
    }

    public String getRealStock() {
        return realStock;
    }

    public void setRealStock(String realStock) {
        this.realStock = realStock;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getSkuStr() {
        return skuStr;
    }

    public void setSkuStr(String skuStr) {
        this.skuStr = skuStr;
    }

    /**
     * Output is built exactly like GoodList's and starts with the same GoodList label, so a
     * printed line does not show which of the two types produced it. Only the ten id, price,
     * stock, count, image and sku fields appear.
     */
    @Override
    public String toString() {
        return "GoodList{" +
                "goodsId='" + goodsId + '\'' +
                ", subGoodsId='" + subGoodsId + '\'' +
                ", price='" + price + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", stock='" + stock + '\'' +
                ", activeStock='" + activeStock + '\'' +
                ", realStock='" + realStock + '\'' +
                ", buyNum='" + buyNum + '\'' +
                ", imgs='" + imgs + '\'' +
                ", skuStr='" + skuStr + '\'' +
                '}';
    }
}
