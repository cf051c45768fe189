/*
 * Carries one activity block: its id, a chooseNum, a title, and an array of GoodListBeanA goods.
 * All four are stored and returned as given, so chooseNum stays a string, and goodList is null
 * until set.
 */
package com.renrorio.app.model;

public class ActivityList {

    private String activityId;
    private String chooseNum;
    private GoodListBeanA[] goodList;
    private String title;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getChooseNum() {
        return chooseNum;
    }

    public void setChooseNum(String chooseNum) {
        this.chooseNum = chooseNum;
    }

    public GoodListBeanA[] getGoodList() {
        return goodList;
    }

    public void setGoodList(GoodListBeanA[] goodList) {
        this.goodList = goodList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
