/*
 * Pairs a sku id with its value as strings and implements Serializable. Because both fields are
 * Strings, serialization needs nothing more.
 */
package com.renrorio.app.model;

import java.io.Serializable;

public class SkuValues implements Serializable {

    private String skuId;
    private String skuValue;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuValue() {
        return skuValue;
    }

    public void setSkuValue(String skuValue) {
        this.skuValue = skuValue;
    }
}
