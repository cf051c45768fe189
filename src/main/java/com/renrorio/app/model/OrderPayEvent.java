/*
 * Carries one of three payloads, chosen by which constructor is called: a gift string, a
 * GoodListBeanA list with an index, or a refresh flag.
 */
package com.renrorio.app.model;

import java.util.List;

public class OrderPayEvent {
    public String str_gift;
    public List<GoodListBeanA> mList;
    public int index;
    public boolean is_refresh=false;
    public OrderPayEvent(String str_gift){
        this.str_gift=str_gift;
    }

    /**
     * Fields that the chosen constructor does not set keep Java defaults: new OrderPayEvent(list,
     * 2) leaves str_gift null and is_refresh false, while new OrderPayEvent(true) leaves mList
     * null and index 0.
     */
    public OrderPayEvent(List<GoodListBeanA> mList, int index) {
        this.mList = mList;
        this.index = index;

    }
    public OrderPayEvent(boolean is_refresh) {
        this.is_refresh = is_refresh;

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<GoodListBeanA> getmList() {
        return mList;
    }

    public void setmList(List<GoodListBeanA> mList) {
        this.mList = mList;
    }

    public boolean is_refresh() {
        return is_refresh;
    }

    public void setIs_refresh(boolean is_refresh) {
        this.is_refresh = is_refresh;
    }
}
