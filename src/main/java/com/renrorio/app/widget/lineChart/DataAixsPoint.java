package com.renrorio.app.widget.lineChart;

/**
 * One point of a chart line: its value on the Y axis and the text shown for it.
 */
public class DataAixsPoint {

    private float aixsVal;
    private String title;

    public float getAixsVal() {
        return aixsVal;
    }

    public void setAixsVal(float aixsVal) {
        this.aixsVal = aixsVal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
