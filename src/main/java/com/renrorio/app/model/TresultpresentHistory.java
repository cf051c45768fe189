/*
 * Wraps a single TpresentHistory in a package-private field, so classes in this package can read
 * it without the getter.
 */
package com.renrorio.app.model;

public class TresultpresentHistory {
    TpresentHistory list;

    public TpresentHistory getList() {
        return list;
    }

    public void setList(TpresentHistory list) {
        this.list = list;
    }
}
