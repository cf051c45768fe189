/*
 * A plain holder for one task's fields, mixing int and string types; every accessor just stores or
 * returns a field with no checks.
 */
package com.renrorio.app.model;

public class TodayTask {

    private String description;
    private int fid;
    private int ftype;
    /**
     * The imgs array is returned as the same reference, so changes to its elements show through
     * here; it is null until set.
     */
    private String[] imgs;
    /**
     * The integral field is a string while fid, ftype and the time fields are ints. So integral
     * needs parsing for arithmetic, and the ints read 0 until set.
     */
    private String integral;
    /**
     * The isForward field is an int, not a boolean, so callers compare it with a number.
     */
    private int isForward;
    private int serviceTime;
    private int stime;
    private String timeTitle;
    private String title;
    private String url;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getIsForward() {
        return isForward;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    public int getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    public int getStime() {
        return stime;
    }

    public void setStime(int stime) {
        this.stime = stime;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
