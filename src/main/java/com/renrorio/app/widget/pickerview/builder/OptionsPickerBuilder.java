/*
 * Holds the settings an OptionsPickerView reads, as public fields; each setter stores one value
 * and returns this builder so calls chain, and build() passes the builder itself to the new view.
 * The view reads the colours, title and text size once in its constructor. It keeps the builder,
 * though, so the cyclic flags, start options, restoreItem and both listeners are read later, when
 * the columns are filled or a wheel turns. Setting those after build() still takes effect at their
 * next use.
 */
package com.renrorio.app.widget.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.renrorio.app.widget.pickerview.listener.OnOptionsSelectChangeListener;
import com.renrorio.app.widget.pickerview.listener.OnOptionsSelectListener;
import com.renrorio.app.widget.pickerview.view.OptionsPickerView;

/**
 * Collects the settings of an OptionsPickerView (up to three wheel columns, a title bar with
 * cancel and submit) and builds it.
 */
public class OptionsPickerBuilder {

    /**
     * Used to create the Dialog and to turn the sp text size into pixels.
     */
    public final Context context;
    /**
     * Fixed at construction and may be null; the view checks for null and then only closes on
     * submit.
     */
    public final OnOptionsSelectListener optionsSelectListener;
    /**
     * Optional; while null, wheel turns are not reported.
     */
    public OnOptionsSelectChangeListener optionsSelectChangeListener;

    public String titleText = "";
    public int titleColor = Color.BLACK;
    public int titleBgColor = Color.WHITE;
    public int bgColor = Color.WHITE;
    public int submitColor = Color.BLACK;
    public int cancelColor = Color.BLACK;
    /**
     * Applied, like contentTextSize, only on API 29 and above, where NumberPicker has text colour
     * and size setters.
     */
    public int textColorCenter = Color.BLACK;
    public int dividerColor = Color.LTGRAY;
    /** Wheel text size in sp. */
    public int contentTextSize = 18;
    /**
     * Whether each column's wheel wraps from its last item to its first; read when the columns are
     * filled.
     */
    public boolean cyclic1, cyclic2, cyclic3;
    /**
     * Start indexes, 0 by default; the view clamps each to its column's range when it applies
     * them.
     */
    public int option1, option2, option3;
    /** Turning the first column puts the other columns back on their first item. */
    public boolean restoreItem;

    /**
     * listener may be null; the picker then shows and closes but reports no selection.
     */
    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.optionsSelectChangeListener = listener;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    /**
     * Flags are in column order: first, second, third wheel.
     */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
        return this;
    }

    /**
     * Out-of-range values are allowed here: on a column of 5 items, 7 selects index 4 and -2
     * selects index 0.
     */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        return this;
    }

    /**
     * Only a turn of the first column triggers the reset; turning the second leaves the third
     * alone.
     */
    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) {
        this.restoreItem = restoreItem;
        return this;
    }

    /**
     * The columns carry no unit labels (none is ever set), so there is no label to centre.
     */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    /**
     * The returned view keeps a reference to this builder rather than a copy of its values.
     */
    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
