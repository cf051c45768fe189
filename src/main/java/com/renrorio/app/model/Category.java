/*
 * Pairs a categoryName with a thisId; both are plain strings with no validation, and both are null
 * until set.
 */
package com.renrorio.app.model;

public class Category {

    private String categoryName;
    private String thisId;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getThisId() {
        return thisId;
    }

    public void setThisId(String thisId) {
        this.thisId = thisId;
    }
}
