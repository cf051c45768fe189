/*
 * Shows a dialog with year, month and day wheels, each driven by a NumberAdapter that maps a wheel
 * index to a value as first + index and shows it with a unit suffix. The constructor builds the
 * three wheels, places them on today and listens to the year and month wheels, so any change there
 * recomputes how many rows the day wheel offers. setBirthday and setDate turn calendar fields into
 * zero-based wheel indexes. onClick turns the indexes back into a year, a one-based month and a
 * day for the listener.
 */
package com.renrorio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.widget.wheel.OnWheelChangedListener;
import com.renrorio.app.widget.wheel.WheelView;
import com.renrorio.app.widget.wheel.WheelViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker dialog with year, month and day wheels (from 2010 to this year). OK hands the date
 * to the OnScrollListener as "yyyy-MM-dd" and as year, month (1 to 12) and day, then closes.
 */
public class SelectDateDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Row 0 of the year wheel; year indexes are offset by this constant both when the wheels are
     * placed and when they are read back, e.g. 2012 is index 2.
     */
    private static final int FIRST_YEAR = 2010;

    private final WheelView wl_year;
    private final WheelView wl_month;
    private final WheelView wl_day;
    /**
     * Kept as a field so updateDays can resize this adapter's range in place instead of replacing
     * it.
     */
    private final NumberAdapter dayAdapter;
    private OnScrollListener onScrollListener;

    public SelectDateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_select_date_dialog);
        setCanceledOnTouchOutside(true);
        wl_year = (WheelView) findViewById(R.id.wl_year);
        wl_month = (WheelView) findViewById(R.id.wl_month);
        wl_day = (WheelView) findViewById(R.id.wl_day);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
        // The last year is read once, when the dialog is built, giving (current year - 2010 + 1)
        // rows.
        wl_year.setViewAdapter(new NumberAdapter(FIRST_YEAR, Calendar.getInstance().get(Calendar.YEAR), "年"));
        wl_month.setViewAdapter(new NumberAdapter(1, 12, "月"));
        // Starts with 31 rows; updateDays narrows it to the chosen month's real length.
        dayAdapter = new NumberAdapter(1, 31, "日");
        wl_day.setViewAdapter(dayAdapter);
        // Only the year and month wheels are listened to, since only they change how many days a
        // month has.
        wl_year.addChangingListener(this);
        wl_month.addChangingListener(this);
        setDate(Calendar.getInstance());
    }

    /** Puts the wheels on the given "yyyy-MM-dd" date; an empty or unreadable one means today. */
    public void setBirthday(String date) {
        // Stays today's date when the string is empty.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(date)) {
            try {
                // A string that does not match the pattern throws ParseException, and the catch
                // falls back to today, so an unreadable date behaves like an empty one.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            } catch (ParseException e) {
                calendar = Calendar.getInstance();
            }
        }
        setDate(calendar);
    }

    private void setDate(Calendar calendar) {
        // Calendar.MONTH is zero-based, as the month wheel's index is, so January is index 0,
        // shown as "1" with its unit.
        wl_year.setCurrentItem(calendar.get(Calendar.YEAR) - FIRST_YEAR);
        wl_month.setCurrentItem(calendar.get(Calendar.MONTH));
        // The day wheel gets the chosen month's length before its index is set; for 2012-02-29 it
        // has 29 rows when index 28 is selected.
        updateDays();
        // DAY_OF_MONTH is one-based, so day 1 is index 0.
        wl_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /** The day wheel holds as many days as the chosen month has. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time fields so only the year, month and day 1 set below count; day 1
        // exists in every month, so setting it cannot roll over into the next month.
        calendar.clear();
        calendar.set(FIRST_YEAR + wl_year.getCurrentItem(), wl_month.getCurrentItem(), 1);
        // Year index 2 with month index 1 is February 2012, giving 29 rows; month index 3 is
        // April, giving 30.
        dayAdapter.setLast(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Sets the window's gravity (e.g. Gravity.BOTTOM), shows the dialog, then makes its window
     * span the full width with a height that wraps the wheels.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateDays();
    }

    @Override
    public void onClick(View v) {
        // Only OK with a listener set reports a date; both buttons close the dialog through the
        // cancel() below. Year index 2, month index 1 and day index 28 give "2012-02-29", 2012, 2
        // and 29.
        if (v.getId() == R.id.tv_dialog_ok && onScrollListener != null) {
            int year = FIRST_YEAR + wl_year.getCurrentItem();
            int month = wl_month.getCurrentItem() + 1;
            int day = wl_day.getCurrentItem() + 1;
            onScrollListener.onScroll(String.format("%04d-%02d-%02d", year, month, day), year, month, day);
        }
        cancel();
    }

    public interface OnScrollListener {
        /**
         * Called once per OK tap, with the zero-padded text and the same date as separate
         * one-based numbers.
         */
        void onScroll(String text, int year, int month, int day);
    }

    /** Rows first..last, each shown as the number and its unit. */
    private class NumberAdapter extends BaseAdapter implements WheelViewAdapter {
        private final int first;
        private int last;
        private final String unit;

        NumberAdapter(int first, int last, String unit) {
            this.first = first;
            this.last = last;
            this.unit = unit;
        }

        /**
         * Notifies only when the bound really changes, so moving between months of equal length,
         * such as January and March (31 each), does not refresh the wheel.
         */
        void setLast(int last) {
            if (this.last != last) {
                this.last = last;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Rows are inclusive at both ends: 1..28 gives 28, 2010..2012 gives 3.
            return last - first + 1;
        }

        @Override
        public Object getItem(int position) {
            return first + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is a TextView; every property is set again
            // below, because a reused view still shows its previous row.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16);
            // 8 dp turned into pixels with the screen density, e.g. density 2 gives 16 px above
            // and below.
            int padding = (int) (8 * getContext().getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            text.setTextColor(getContext().getResources().getColor(R.color.widget_text_dark));
            text.setText((first + position) + unit);
            return text;
        }

        @Override
        public int getItemsCount() {
            return getCount();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return getView(index, convertView, parent);
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }
    }
}
