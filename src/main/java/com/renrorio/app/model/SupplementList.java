/*
 * Holds a price and a title, each with its own color string, all stored as given. The colors are
 * plain text, so any parsing into a display color is left to the caller.
 */
package com.renrorio.app.model;

public class SupplementList {

    private String price;
    private String priceColor;
    private String title;
    private String titleColor;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(String priceColor) {
        this.priceColor = priceColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }
}
