/*
 * Holds a full product record as strings, plus one string array of images: brand, category, maker,
 * stock and sales counts, several prices, presale and gift-period values, and buying limits. Most
 * fields are private, with plain getter and setter pairs that store and return values unchanged.
 * presellEnd and presellNow are public fields with no accessors. No field is parsed, checked or
 * derived from another, so values such as the minimum buy, multiple buy or prices stay text until
 * a caller converts them.
 */
package com.renrorio.app.model;

import java.io.Serializable;

/**
 * String[] is serializable, so the image array is written with the rest of the record. No
 * serialVersionUID is declared, so the default one is derived from the class shape, and changing
 * fields breaks reading of copies serialized earlier.
 */
public class Goods implements Serializable {

    private String starId;
    private String mfrsId;
    private String brandId;
    private String brandName;
    private String categoryId;
    private String categoryName;
    private String skunum;
    private String stock;
    private String saleNum;
    private String goodsId;
    private String goodsUnite;
    private String goodsName;
    private String shopName;
    /**
     * desc and description are two independent fields; setting one leaves the other unchanged.
     */
    private String desc;
    private String thisId;
    /**
     * Array field: the setter keeps the passed array and the getter returns that same reference.
     * Changing an element through either one changes this object. It is null until set.
     */
    private String[] imgs;
    private String defaultSubGoodsID;
    private String mfrsLogo;
    private String presellSend;
    private String isPresell;
    private String changeMemberPrice;
    private String isShowChangeMemberPrice;

    /**
     * These four price values are kept as separate strings and none is computed from another;
     * which one a screen shows is left to the caller.
     */
    private String basePrice;
    private String itemNo;
    private String marketPrice;
    private String memberPrice;

    private String previewUrl;
    /**
     * The buying-limit values are stored as text only. This class does not enforce a minimum or a
     * multiple when a quantity is chosen; that is left to the code reading these fields.
     */
    private String mulBuy;
    private String minBuy;
    private String multipleMsg;
    private String sellNum;
    private String description;

    /**
     * Gift period start and end are held as raw strings with no format or ordering check, so an
     * end earlier than the start is accepted.
     */
    private String giftStime;

    public String getGiftStime() {
        return giftStime;
    }

    public void setGiftStime(String giftStime) {
        this.giftStime = giftStime;
    }

    public String getGiftEtime() {
        return giftEtime;
    }

    public void setGiftEtime(String giftEtime) {
        this.giftEtime = giftEtime;
    }

    private String giftEtime;

    /**
     * A public field with no getter or setter, read and written directly. Bean introspection that
     * finds properties only through accessors will not list it, while field-based access will.
     */
    public String presellEnd;

    public String presellNow;//判断是否处在预售时间以内。0否 预售商品发货时间小于当前时间

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSellNum() {
        return sellNum;
    }

    public void setSellNum(String sellNum) {
        this.sellNum = sellNum;
    }

    public String getMultipleMsg() {
        return multipleMsg;
    }

    public void setMultipleMsg(String multipleMsg) {
        this.multipleMsg = multipleMsg;
    }

    public String getMinBuy() {
        return minBuy;
    }

    public void setMinBuy(String minBuy) {
        this.minBuy = minBuy;
    }

    public String getMulBuy() {
        return mulBuy;
    }

    public void setMulBuy(String mulBuy) {
        this.mulBuy = mulBuy;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getIsShowChangeMemberPrice() {
        return isShowChangeMemberPrice;
    }

    public void setIsShowChangeMemberPrice(String isShowChangeMemberPrice) {
        this.isShowChangeMemberPrice = isShowChangeMemberPrice;
    }

    public String getChangeMemberPrice() {
        return changeMemberPrice;
    }

    public void setChangeMemberPrice(String changeMemberPrice) {
        this.changeMemberPrice = changeMemberPrice;
    }

    public String getIsPresell() {
        return isPresell;
    }

    public void setIsPresell(String isPresell) {
        this.isPresell = isPresell;
    }

    public String getPresellSend() {
        return presellSend;
    }

    public void setPresellSend(String presellSend) {
        this.presellSend = presellSend;
    }

    public String getMfrsLogo() {
        return mfrsLogo;
    }

    public void setMfrsLogo(String mfrsLogo) {
        this.mfrsLogo = mfrsLogo;
    }

    public String getDefaultSubGoodsID() {
        return defaultSubGoodsID;
    }

    public void setDefaultSubGoodsID(String defaultSubGoodsID) {
        this.defaultSubGoodsID = defaultSubGoodsID;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public String getThisId() {
        return thisId;
    }

    public void setThisId(String thisId) {
        this.thisId = thisId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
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

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public String getMfrsId() {
        return mfrsId;
    }

    public void setMfrsId(String mfrsId) {
        this.mfrsId = mfrsId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSkunum() {
        return skunum;
    }

    public void setSkunum(String skunum) {
        this.skunum = skunum;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsUnite() {
        return goodsUnite;
    }

    public void setGoodsUnite(String goodsUnite) {
        this.goodsUnite = goodsUnite;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
