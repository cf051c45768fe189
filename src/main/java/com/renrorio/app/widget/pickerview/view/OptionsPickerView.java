/*
 * Builds a Dialog from the builder's settings in its constructor, with a title bar, cancel and
 * submit buttons and three NumberPicker columns. setNPicker gives each column its items or hides
 * it, then applies the start indexes, and show() pins the window to the bottom of the screen at
 * full width. Submit, cancel and every wheel turn flow back through option(), which reads each
 * visible column's index and gives 0 for a hidden one. The builder is kept, so its listeners,
 * cyclic flags and restoreItem are read at the moment they are needed.
 */
package com.renrorio.app.widget.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.widget.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

/**
 * A bottom sheet with up to three independent wheel columns. Submit reports the chosen indexes
 * to the select listener and closes it; every turn of a wheel is reported to the change listener.
 */
public class OptionsPickerView {

    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    /**
     * Index i holds the wheel for column i+1; option(), fill and setSelectOptions all index into
     * this array.
     */
    private final NumberPicker[] columns = new NumberPicker[3];

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        // Window features must be requested before setContentView, so this call comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pickerview_options_widgets2);
        // Dismissing by an outside tap calls neither listener.
        dialog.setCanceledOnTouchOutside(true);

        dialog.findViewById(R.id.rv_topbar).setBackgroundColor(builder.titleBgColor);
        dialog.findViewById(R.id.optionspicker).setBackgroundColor(builder.bgColor);
        dialog.findViewById(R.id.v_divider).setBackgroundColor(builder.dividerColor);
        TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
        title.setText(builder.titleText);
        title.setTextColor(builder.titleColor);
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        cancel.setTextColor(builder.cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without telling any listener.
                dialog.dismiss();
            }
        });
        Button submit = (Button) dialog.findViewById(R.id.btnSubmit);
        submit.setTextColor(builder.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a select listener, submit just closes the dialog.
                if (OptionsPickerView.this.builder.optionsSelectListener != null) {
                    // Indexes are read at click time; a hidden column reports 0.
                    OptionsPickerView.this.builder.optionsSelectListener.onOptionsSelect(
                            option(0), option(1), option(2), v);
                }
                dialog.dismiss();
            }
        });

        int[] ids = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < 3; i++) {
            // A final copy of the loop index, so the anonymous listener below can capture its own
            // column.
            final int column = i;
            columns[i] = (NumberPicker) dialog.findViewById(ids[i]);
            // The colour and size setters exist only from API 29, so on older devices the wheels
            // keep their default look.
            if (Build.VERSION.SDK_INT >= 29) {
                columns[i].setTextColor(builder.textColorCenter);
                // Converts sp to pixels for the current display, e.g. 18 sp at a scaled density of
                // 2.0 gives 36 px.
                columns[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.contentTextSize, builder.context.getResources().getDisplayMetrics()));
            }
            columns[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Every value change of this wheel, including each step of a scroll, reaches
                    // onColumnChanged.
                    onColumnChanged(column);
                }
            });
        }
    }

    private void onColumnChanged(int column) {
        // The reset runs before the listener, so the listener sees it: with (2,3,1), turning the
        // first wheel to 4 reports (4,0,0).
        if (column == 0 && builder.restoreItem) {
            columns[1].setValue(0);
            columns[2].setValue(0);
        }
        if (builder.optionsSelectChangeListener != null) {
            builder.optionsSelectChangeListener.onOptionsSelectChanged(option(0), option(1), option(2));
        }
    }

    private int option(int column) {
        // Columns hidden by fill report 0 rather than whatever value they last held.
        return columns[column].getVisibility() == View.VISIBLE ? columns[column].getValue() : 0;
    }

    /**
     * Fills the columns, each on its own (turning one does not change the others' items); a null
     * or empty list hides its column. Then selects the options given to the builder.
     */
    public void setNPicker(List<String> options1Items, List<String> options2Items, List<String> options3Items) {
        fill(columns[0], options1Items, builder.cyclic1);
        fill(columns[1], options2Items, builder.cyclic2);
        fill(columns[2], options3Items, builder.cyclic3);
        // Runs after all three ranges are set, so the clamping uses the new item counts.
        setSelectOptions(builder.option1, builder.option2, builder.option3);
    }

    private static void fill(NumberPicker picker, List<String> items, boolean cyclic) {
        if (items == null || items.isEmpty()) {
            picker.setVisibility(View.GONE);
            return;
        }
        picker.setVisibility(View.VISIBLE);
        // Clears the old labels first, so the range is never shown against a label array of
        // another length, for example when a column grows from 3 to 5 items.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Values are item indexes: 4 items give 0 to 3.
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setWrapSelectorWheel(cyclic);
    }

    /** Selects these indexes (each kept within its column) without reporting a change. */
    public void setSelectOptions(int option1, int option2, int option3) {
        int[] options = {option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = columns[i];
            // Clamps into the column's range: 9 on a 0..3 column selects 3, and -1 selects 0.
            // Hidden columns are set too but still report 0.
            picker.setValue(Math.max(picker.getMinValue(), Math.min(options[i], picker.getMaxValue())));
        }
    }

    public void show() {
        dialog.show();
        // The window is null-checked; once shown, it is set to sit at the bottom at full width and
        // content height.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
