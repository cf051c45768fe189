package com.renrorio.app.widget.lineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of LineChartView2: its points, left to right, one per X axis title, and how it is drawn.
 */
public class ChartLine {

    /** The line alone. */
    public static final int DRAW_MODEL_LINE = 1;
    /** The line, with the area between it and the X axis filled in the fill colour. */
    public static final int DRAW_MODEL_FILL = 4;

    private List<DataAixsPoint> dataPoints = new ArrayList<>();
    private int drawModel = DRAW_MODEL_LINE;
    private int fillColor;
    private int lineColor;
    private int lineWidth = 1;

    public List<DataAixsPoint> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(List<DataAixsPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public int getDrawModel() {
        return drawModel;
    }

    public void setDrawModel(int drawModel) {
        this.drawModel = drawModel;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }
}
