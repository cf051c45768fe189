/*
 * Describes one flash-sale session as a list entry: id, title, status code with its description
 * text, a flag for whether it is the current slot, and the goods offered in it. Status and flag
 * are both strings, so callers compare their text rather than numbers or booleans.
 */
package com.renrorio.app.model;

import java.util.List;

/**
 * 秒杀信息
 */
public class SpikeInfo {
    private String spikeId; //秒杀id
    private String spikeTitle; //秒杀标题
    private String spikeStatus;//秒杀状态
    private String statusInfo;//秒杀状态描述
    private List<GoodInfo> goodsInfo;//秒杀商品
    /**
     * A string, not a boolean. Test its text value to decide whether this session is the selected
     * one.
     */
    private String isCheck;//是否当前时间


    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getSpikeId() {
        return spikeId;
    }

    public void setSpikeId(String spikeId) {
        this.spikeId = spikeId;
    }

    public String getSpikeTitle() {
        return spikeTitle;
    }

    public void setSpikeTitle(String spikeTitle) {
        this.spikeTitle = spikeTitle;
    }

    public String getSpikeStatus() {
        return spikeStatus;
    }

    public void setSpikeStatus(String spikeStatus) {
        this.spikeStatus = spikeStatus;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * Returns the stored list itself, which is null until setGoodsInfo is called.
     */
    public List<GoodInfo> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<GoodInfo> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
