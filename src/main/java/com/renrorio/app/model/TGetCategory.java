/*
 * Wraps a list of Category items in a single data field with a plain getter and setter.
 */
package com.renrorio.app.model;

import java.util.List;

public class TGetCategory {

    private List<Category> data;

    public List<Category> getData() {
        return data;
    }

    public void setData(List<Category> data) {
        this.data = data;
    }
}
