/*
 * Keeps lines, X titles, Y titles and display flags in fields; nothing is measured until onDraw.
 * onDraw derives the plot rectangle from the padding, the text size and the width of the Y titles,
 * maps slot indexes to x with slotX and values to y with valueY, then draws the grid and Y titles,
 * the axes, the standard line, each line with its optional fill, and last the touched slot.
 * onTouchEvent only picks the slot nearest the finger, stores it in touchIndex and redraws. The
 * number of slots is the larger of the X title count and the longest line's point count.
 */
package com.renrorio.app.widget.lineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart: the Y axis runs from 0 to the top value given to updateYAixsTitles, the X axis has
 * one slot per title given to updateXAixsTitles, and each ChartLine puts its points into those
 * slots left to right. The X titles only set the slots; the hosting screen labels the X axis.
 * Setters change the look on the next drawToUpdate.
 */
public class LineChartView2 extends View {

    /** Positions of the axes (setyAixsPostion / setxAixsPostion). */
    public static final int POSITION_LEFT = 0;
    /**
     * TOP and BOTTOM are used for the X axis, LEFT and RIGHT for the Y axis; onDraw puts the Y
     * axis on the left unless it is RIGHT, and the X axis at the bottom unless it is TOP.
     */
    public static final int POSITION_TOP = 1;
    public static final int POSITION_RIGHT = 2;
    public static final int POSITION_BOTTOM = 3;

    /** setPathPointToYAixsPosion: the touched point gets a line across to the Y axis. */
    public static final int PATH_POINT_TO_Y_AIXS = 1;

    private final List<ChartLine> lines = new ArrayList<>();
    private final List<String> xAixsTitles = new ArrayList<>();
    private final List<Float> yAixsTitles = new ArrayList<>();
    /**
     * Never 0 or negative, since updateYAixsTitles replaces such a max with 1; valueY divides by
     * it.
     */
    private float yAixsMax = 1f;

    /**
     * getChartAttrs returns this same object, so changes made through it show on the next draw.
     */
    private final ChartAttrsBean chartAttrs = new ChartAttrsBean();
    private boolean aixsLineAlign;
    private boolean showHorGridLine;
    private boolean showVerGridLine;
    private boolean hideYAixsTitles;
    private boolean showYAuxAixsTitles;
    private int yAixsPostion = POSITION_LEFT;
    private int xAixsPostion = POSITION_BOTTOM;
    private boolean showStandardLine;
    private int standardLineStyle;
    private boolean showStandardVal;
    private float standardAixsVal;
    private boolean disableTouch;
    /**
     * Only compared with PATH_POINT_TO_Y_AIXS; any other value draws no line to the axis.
     */
    private int pathPointToYAixsPosion;

    /** The slot being touched, or -1. */
    private int touchIndex = -1;

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * linePaint and fillPaint are shared by all lines and recoloured for each line inside onDraw.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView2(Context context) {
        this(context, null);
    }

    public LineChartView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisPaint.setColor(Color.parseColor("#999999"));
        // 1 dp in pixels, so the axis and grid lines keep the same look across screen densities.
        axisPaint.setStrokeWidth(dp(1));
        gridPaint.setColor(Color.parseColor("#EEEEEE"));
        gridPaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ChartAttrsBean getChartAttrs() {
        return chartAttrs;
    }

    /** true: the first and last slots sit on the chart's edges; false: each slot is centred in an equal cell. */
    public void setAixsLineAlign(boolean aixsLineAlign) {
        this.aixsLineAlign = aixsLineAlign;
    }

    public void setShowHorGridLine(boolean showHorGridLine) {
        this.showHorGridLine = showHorGridLine;
    }

    public void setShowVerGridLine(boolean showVerGridLine) {
        this.showVerGridLine = showVerGridLine;
    }

    public void setHideYAixsTitles(boolean hideYAixsTitles) {
        this.hideYAixsTitles = hideYAixsTitles;
    }

    /** Repeats the Y titles on the side opposite the Y axis. */
    public void setShowYAuxAixsTitles(boolean showYAuxAixsTitles) {
        this.showYAuxAixsTitles = showYAuxAixsTitles;
    }

    /** POSITION_LEFT or POSITION_RIGHT. */
    public void setyAixsPostion(int yAixsPostion) {
        this.yAixsPostion = yAixsPostion;
    }

    /** POSITION_TOP or POSITION_BOTTOM. */
    public void setxAixsPostion(int xAixsPostion) {
        this.xAixsPostion = xAixsPostion;
    }

    /** A horizontal line at the standard value (setStandardAixsVal). */
    public void setShowStandardLine(boolean showStandardLine) {
        this.showStandardLine = showStandardLine;
    }

    /** The dash length of the standard line in dp; 0 draws it solid. */
    public void setStandardLineStyle(int standardLineStyle) {
        this.standardLineStyle = standardLineStyle;
    }

    /** Writes the standard value beside the standard line. */
    public void setShowStandardVal(boolean showStandardVal) {
        this.showStandardVal = showStandardVal;
    }

    public void setStandardAixsVal(int standardAixsVal) {
        // Taken as an int and stored as a float, so the standard value can only be set to a whole
        // number.
        this.standardAixsVal = standardAixsVal;
    }

    /** When touch is on, a touched slot gets a vertical line and its points' titles. */
    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
        if (disableTouch) {
            // The mark disappears on the next redraw; turning touch back on does not bring it
            // back.
            touchIndex = -1;
        }
    }

    /** PATH_POINT_TO_Y_AIXS also draws a line from each touched point across to the Y axis; 0 does not. */
    public void setPathPointToYAixsPosion(int pathPointToYAixsPosion) {
        this.pathPointToYAixsPosion = pathPointToYAixsPosion;
    }

    public void cleanOldLines() {
        lines.clear();
        // The touched slot is cleared too, so no old slot is marked on the new lines.
        touchIndex = -1;
    }

    public LineChartView2 addChartLine(ChartLine chartLine) {
        lines.add(chartLine);
        return this;
    }

    public LineChartView2 updateXAixsTitles(List<String> titles) {
        xAixsTitles.clear();
        // The titles are copied, so later changes to the caller's list are not seen.
        xAixsTitles.addAll(titles);
        return this;
    }

    /**
     * The Y axis runs from 0 to max, with a title at each of the count equal steps (and at 0).
     */
    public LineChartView2 updateYAixsTitles(float max, int count) {
        // max 100 with count 4 gives titles 0, 25, 50, 75, 100; a count of 0 or less is treated as
        // 1, giving just 0 and max.
        yAixsMax = max > 0 ? max : 1f;
        int steps = Math.max(1, count);
        yAixsTitles.clear();
        for (int i = 0; i <= steps; i++) {
            yAixsTitles.add(yAixsMax * i / steps);
        }
        return this;
    }

    public void drawToUpdate() {
        // Only asks for a redraw; every position is computed again in onDraw.
        invalidate();
    }

    private int slotCount() {
        // 7 X titles and a line of 10 points give 10 slots.
        int count = xAixsTitles.size();
        for (ChartLine line : lines) {
            count = Math.max(count, line.getDataPoints().size());
        }
        return count;
    }

    private static String format(float value) {
        // Whole values are written without decimals ("25"), others with one ("12.5").
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    private float yTitlesWidth() {
        float width = 0;
        for (Float value : yAixsTitles) {
            width = Math.max(width, textPaint.measureText(format(value)));
        }
        // The widest title decides the room, plus a 6 dp gap between the text and the plot.
        return width + dp(6);
    }

    private float chartLeft() {
        float left = getPaddingLeft() + dp(4);
        // Room is kept on the left unless the Y axis is on the right with no repeated titles;
        // hidden titles take no room on either side.
        boolean titlesLeft = !hideYAixsTitles && (yAixsPostion != POSITION_RIGHT || showYAuxAixsTitles);
        return titlesLeft ? left + yTitlesWidth() : left;
    }

    private float chartRight() {
        float right = getWidth() - getPaddingRight() - dp(4);
        boolean titlesRight = !hideYAixsTitles && (yAixsPostion == POSITION_RIGHT || showYAuxAixsTitles);
        return titlesRight ? right - yTitlesWidth() : right;
    }

    private float chartTop() {
        // The top leaves one text height, so the topmost Y title, centred on its line, is not cut
        // off; chartBottom leaves half a text height for the title at 0.
        return getPaddingTop() + textPaint.getTextSize();
    }

    private float chartBottom() {
        return getHeight() - getPaddingBottom() - textPaint.getTextSize() / 2;
    }

    private float slotX(int index, int count) {
        float left = chartLeft();
        float width = chartRight() - left;
        if (aixsLineAlign) {
            // With edge alignment, 5 slots over a width of 400 sit at 0, 100, 200, 300 and 400
            // from the left, and a single slot is centred; without it, 4 slots over 400 sit at 50,
            // 150, 250 and 350.
            return count <= 1 ? left + width / 2 : left + width * index / (count - 1);
        }
        return left + width * (index + 0.5f) / count;
    }

    private float valueY(float value) {
        float top = chartTop();
        float bottom = chartBottom();
        // Out-of-range values are clamped to the plot's edges. With top 20, bottom 220 and max
        // 100, a value of 25 gives 220 - 200 * 25 / 100 = 170.
        float clamped = Math.max(0, Math.min(value, yAixsMax));
        return bottom - (bottom - top) * clamped / yAixsMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = chartLeft();
        float right = chartRight();
        float top = chartTop();
        float bottom = chartBottom();
        // A view with no room for a plot, for example one not yet laid out with width 0, draws
        // nothing.
        if (right <= left || bottom <= top) {
            return;
        }
        int count = slotCount();

        for (Float value : yAixsTitles) {
            float y = valueY(value);
            if (showHorGridLine) {
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            if (!hideYAixsTitles) {
                // Moving the baseline down by a third of the text size makes the text look roughly
                // centred on its grid line.
                float baseline = y + textPaint.getTextSize() / 3;
                String text = format(value);
                if (yAixsPostion != POSITION_RIGHT || showYAuxAixsTitles) {
                    // Left titles end 3 dp before the plot's left edge, so they line up on the
                    // right.
                    canvas.drawText(text, left - dp(3) - textPaint.measureText(text), baseline, textPaint);
                }
                if (yAixsPostion == POSITION_RIGHT || showYAuxAixsTitles) {
                    canvas.drawText(text, right + dp(3), baseline, textPaint);
                }
            }
        }
        if (showVerGridLine) {
            for (int i = 0; i < count; i++) {
                float x = slotX(i, count);
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }
        }
        // The Y axis line and the touch lines to the axis both use this x.
        float yAixsX = yAixsPostion == POSITION_RIGHT ? right : left;
        canvas.drawLine(yAixsX, top, yAixsX, bottom, axisPaint);
        float xAixsY = xAixsPostion == POSITION_TOP ? top : bottom;
        canvas.drawLine(left, xAixsY, right, xAixsY, axisPaint);

        if (showStandardLine) {
            // A copy of axisPaint, so the dash effect does not stay on the axis paint.
            Paint standardPaint = new Paint(axisPaint);
            if (standardLineStyle > 0) {
                // A style of 8 gives 8 dp dashes with 4 dp gaps.
                standardPaint.setPathEffect(new DashPathEffect(new float[]{dp(standardLineStyle), dp(standardLineStyle) / 2}, 0));
            }
            float y = valueY(standardAixsVal);
            canvas.drawLine(left, y, right, y, standardPaint);
            if (showStandardVal) {
                String text = format(standardAixsVal);
                // The value is right-aligned at the plot's right edge, 2 dp above the line.
                canvas.drawText(text, right - textPaint.measureText(text), y - dp(2), textPaint);
            }
        }

        for (ChartLine line : lines) {
            List<DataAixsPoint> points = line.getDataPoints();
            // Point i is drawn in slot i, so a line with fewer points than slots ends early; a
            // line with none is skipped.
            if (points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float x = slotX(i, count);
                float y = valueY(points.get(i).getAixsVal());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (line.getDrawModel() == ChartLine.DRAW_MODEL_FILL) {
                // The area copies the line's path and is closed along the bottom of the plot,
                // whichever side the X axis is on.
                Path area = new Path(path);
                area.lineTo(slotX(points.size() - 1, count), bottom);
                area.lineTo(slotX(0, count), bottom);
                area.close();
                fillPaint.setColor(line.getFillColor());
                // The fill is drawn before the line, so the line stays on top of it.
                canvas.drawPath(area, fillPaint);
            }
            linePaint.setColor(line.getLineColor());
            // The width is used as raw pixels, not dp.
            linePaint.setStrokeWidth(line.getLineWidth());
            canvas.drawPath(path, linePaint);
        }

        // The range check matters because touchIndex can be left from a moment when there were
        // more slots.
        if (touchIndex >= 0 && touchIndex < count) {
            drawTouch(canvas, touchIndex, count, top, bottom, yAixsX);
        }
    }

    private void drawTouch(Canvas canvas, int index, int count, float top, float bottom, float yAixsX) {
        Paint touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchPaint.setColor(chartAttrs.getTouchLineColor());
        // The touch line's width is in pixels, like the line widths.
        touchPaint.setStrokeWidth(chartAttrs.getTouchLineWidth());
        float x = slotX(index, count);
        canvas.drawLine(x, top, x, bottom, touchPaint);
        for (ChartLine line : lines) {
            // Lines with no point at the touched slot are skipped.
            if (index >= line.getDataPoints().size()) {
                continue;
            }
            DataAixsPoint point = line.getDataPoints().get(index);
            float y = valueY(point.getAixsVal());
            if (pathPointToYAixsPosion == PATH_POINT_TO_Y_AIXS) {
                canvas.drawLine(yAixsX, y, x, y, touchPaint);
            }
            // A point without a title shows its value instead.
            String text = point.getTitle() != null ? point.getTitle() : format(point.getAixsVal());
            // The label's baseline is never placed above the plot's top edge.
            canvas.drawText(text, x + dp(3), Math.max(top, y - dp(4)), textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = slotCount();
        // With touch off or no slots, touches get the default View handling.
        if (disableTouch || count == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int nearest = 0;
                // Ties keep the lower index. With slots at 50, 150, 250 and 350 and the finger at
                // 190, slot 1 wins (40 away against 60).
                for (int i = 1; i < count; i++) {
                    if (Math.abs(slotX(i, count) - event.getX()) < Math.abs(slotX(nearest, count) - event.getX())) {
                        nearest = i;
                    }
                }
                touchIndex = nearest;
                invalidate();
                // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger or a cancelled gesture clears the mark.
                touchIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * How the touched slot is marked.
     */
    public static class ChartAttrsBean {
        /**
         * Defaults are grey and 2 px; both are read on every draw of a touched slot.
         */
        private int touchLineColor = Color.GRAY;
        private int touchLineWidth = 2;

        public int getTouchLineColor() {
            return touchLineColor;
        }

        public void setTouchLineColor(int touchLineColor) {
            this.touchLineColor = touchLineColor;
        }

        public int getTouchLineWidth() {
            return touchLineWidth;
        }

        public void setTouchLineWidth(int touchLineWidth) {
            this.touchLineWidth = touchLineWidth;
        }
    }
}
