/*
 * Holds one flash-sale entry: id, title, start and end times as strings, an int status, and sold
 * and remaining counts. None of these values is derived from another. Status is not computed from
 * the times, and the remaining count is not computed from the sold count, so each must be set from
 * its own source.
 */
package com.renrorio.app.model;

public class Spike {
    private String spikeId;
    /**
     * Times are plain strings whose format is not fixed here. Parse them before comparing or
     * counting down.
     */
    private String startTime;
    private String endTime;
    /**
     * An int here, whereas SpikeInfo keeps its status as a string. The two cannot be compared
     * directly.
     */
    private int	spikeStatus;
    private String spikeTitle;

    /**
     * Sold and remaining counts are independent strings. Updating one does not adjust the other.
     */
    private String alreadySoldNum ;

    public String getAlreadySoldNum() {
        return alreadySoldNum;
    }

    public void setAlreadySoldNum(String alreadySoldNum) {
        this.alreadySoldNum = alreadySoldNum;
    }

    public String getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(String surplusNum) {
        this.surplusNum = surplusNum;
    }

    private String surplusNum;
    public String getSpikeId() {
        return spikeId;
    }

    public void setSpikeId(String spikeId) {
        this.spikeId = spikeId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getSpikeStatus() {
        return spikeStatus;
    }

    public void setSpikeStatus(int spikeStatus) {
        this.spikeStatus = spikeStatus;
    }

    public String getSpikeTitle() {
        return spikeTitle;
    }

    public void setSpikeTitle(String spikeTitle) {
        this.spikeTitle = spikeTitle;
    }
}
