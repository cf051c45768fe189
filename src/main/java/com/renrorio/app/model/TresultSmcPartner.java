/*
 * Wraps a single SmcPartner object, though its field is named list; it is null until set.
 */
package com.renrorio.app.model;

public class TresultSmcPartner {
    private SmcPartner list;

    public SmcPartner getList() {
        return list;
    }

    public void setList(SmcPartner list) {
        this.list = list;
    }
}
