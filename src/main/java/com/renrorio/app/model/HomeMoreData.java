/*
 * Wraps a single HotGoods value behind a getter and setter and adds no logic of its own.
 */
package com.renrorio.app.model;

public class HomeMoreData {
    private HotGoods hotGoods;

    public HotGoods getHotGoods() {
        return hotGoods;
    }

    public void setHotGoods(HotGoods hotGoods) {
        this.hotGoods = hotGoods;
    }

}
