/*
 * Holds mutable stock, price, id, image and presale values passed through a seven-argument
 * constructor and changed through setters, with no validation or derived values. Price, the
 * presale flag and the presale time are kept as strings, while stock, onceMaxnum and subGoodsId
 * are longs.
 */
package com.renrorio.app.widget.sku;

/**
 * 基础模型
 */
public class BaseSkuModel
{
    private long stock;
    private String price;
    private long onceMaxnum;
    private long subGoodsId;
    private String subImg;
    private String isPresell;
    private String presellTime;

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

    public String getSubImg() {
        return subImg;
    }

    public void setSubImg(String subImg) {
        this.subImg = subImg;
    }

    /**
     * Arguments come in a different order from the field declarations: price comes first and stock
     * second, so positional calls must follow this order. Each value is stored exactly as given.
     */
    public BaseSkuModel(String price, long stock, long onceMaxnum, long subGoodsId, String subImg, String isPresell, String presellTime)
    {
        this.price = price;
        this.stock = stock;
        this.onceMaxnum=onceMaxnum;
        this.subGoodsId=subGoodsId;
        this.subImg = subImg;
        this.isPresell = isPresell;
        this.presellTime = presellTime;
    }

    public long getSubGoodsId() {
        return subGoodsId;
    }

    public void setSubGoodsId(long subGoodsId) {
        this.subGoodsId = subGoodsId;
    }

    public long getOnceMaxnum() {
        return onceMaxnum;
    }

    public void setOnceMaxnum(long onceMaxnum) {
        this.onceMaxnum = onceMaxnum;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public long getStock()
    {
        return stock;
    }

    public void setStock(long stock)
    {
        this.stock = stock;
    }
}
