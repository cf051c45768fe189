/*
 * Holds one gift order's details: identifiers, goods info, payment and receipt counts, display
 * flags, a price, share data and a remaining time. Most counts and amounts are strings, but
 * isFinish, isMeFreight, isShowPayButton, isShowShareButton and surplusTime are ints and price is
 * a float, so these default to 0 rather than null on a new instance. Nothing here checks that paid
 * and unpaid counts add up, or that any value is in range; each setter stores what it is given.
 */
package com.renrorio.app.model;

public class Gift {

    /**
     * alreadyPayNum and alreadyPayPrice pair with noPayNum and noPayPrice; all four are text, so
     * "3" and "2" give 5 only after a caller converts them.
     */
    private String alreadyPayNum;
    private String alreadyPayPrice;
    private String alreadyReceived;
    private String giftOrderId;
    private String goodsImg;
    private String goodsName;
    private String goodsSkuStr;
    /**
     * Flags are ints, not booleans, so any value can be stored; callers decide what non-zero
     * means.
     */
    private int isFinish;
    private int isMeFreight;
    private int isShowPayButton;
    private int isShowShareButton;
    private String noPayNum;
    private String noPayPrice;
    private String noReceivedNum;
    private String orderCode;
    private String personNum;
    /**
     * A float, so amounts such as 0.1 are not stored exactly, and rounding matters when comparing
     * with the string prices.
     */
    private float price;
    private String sendNum;
    /**
     * Holds a Share object by reference; it is null until setShareInfo is called.
     */
    private Share shareInfo;
    /**
     * An int that defaults to 0; no unit is fixed here and nothing counts it down.
     */
    private int surplusTime;
    /**
     * totalPart, personNum and sendNum are separate strings; nothing derives one from the others.
     */
    private String totalPart;

    public String getAlreadyPayNum() {
        return alreadyPayNum;
    }

    public void setAlreadyPayNum(String alreadyPayNum) {
        this.alreadyPayNum = alreadyPayNum;
    }

    public String getAlreadyPayPrice() {
        return alreadyPayPrice;
    }

    public void setAlreadyPayPrice(String alreadyPayPrice) {
        this.alreadyPayPrice = alreadyPayPrice;
    }

    public String getAlreadyReceived() {
        return alreadyReceived;
    }

    public void setAlreadyReceived(String alreadyReceived) {
        this.alreadyReceived = alreadyReceived;
    }

    public String getGiftOrderId() {
        return giftOrderId;
    }

    public void setGiftOrderId(String giftOrderId) {
        this.giftOrderId = giftOrderId;
    }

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

    public String getGoodsSkuStr() {
        return goodsSkuStr;
    }

    public void setGoodsSkuStr(String goodsSkuStr) {
        this.goodsSkuStr = goodsSkuStr;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsMeFreight() {
        return isMeFreight;
    }

    public void setIsMeFreight(int isMeFreight) {
        this.isMeFreight = isMeFreight;
    }

    public int getIsShowPayButton() {
        return isShowPayButton;
    }

    public void setIsShowPayButton(int isShowPayButton) {
        this.isShowPayButton = isShowPayButton;
    }

    public int getIsShowShareButton() {
        return isShowShareButton;
    }

    public void setIsShowShareButton(int isShowShareButton) {
        this.isShowShareButton = isShowShareButton;
    }

    public String getNoPayNum() {
        return noPayNum;
    }

    public void setNoPayNum(String noPayNum) {
        this.noPayNum = noPayNum;
    }

    public String getNoPayPrice() {
        return noPayPrice;
    }

    public void setNoPayPrice(String noPayPrice) {
        this.noPayPrice = noPayPrice;
    }

    public String getNoReceivedNum() {
        return noReceivedNum;
    }

    public void setNoReceivedNum(String noReceivedNum) {
        this.noReceivedNum = noReceivedNum;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getSendNum() {
        return sendNum;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public Share getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(Share shareInfo) {
        this.shareInfo = shareInfo;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getTotalPart() {
        return totalPart;
    }

    public void setTotalPart(String totalPart) {
        this.totalPart = totalPart;
    }
}
