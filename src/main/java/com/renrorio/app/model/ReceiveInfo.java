/*
 * Pairs an int page count, 0 until set, with an array of Receive records.
 */
package com.renrorio.app.model;

public class ReceiveInfo {

    private int pageCount;
    private Receive[] receiveList;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public Receive[] getReceiveList() {
        return receiveList;
    }

    /**
     * The array reference is kept as given, not copied.
     */
    public void setReceiveList(Receive[] receiveList) {
        this.receiveList = receiveList;
    }
}
