/*
 * Wraps one int fixed in the constructor, and with no setter it never changes afterwards.
 */
package com.renrorio.app.model;

public class RefreshData {
    private int refresh;

    public RefreshData(int refresh) {
        this.refresh = refresh;
    }

    public int getRefresh() {
        return refresh;
    }
}
