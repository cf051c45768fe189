/*
 * Pairs an int pageCount, 0 by default, with a public giftList that is accessed directly as a
 * field.
 */
package com.renrorio.app.model;

import java.util.List;

public class GiftData {

    private int pageCount;
    public List<Gift> giftList;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
