/*
 * Keeps a group of RadioButtons, found at any depth inside nested layouts, in step with a
 * ViewPager, and draws a sliding line under them. setViewPager registers the group as the pager's
 * listener and checks the tab of the current page. onPageScrolled stores the page and its offset,
 * which dispatchDraw reads to place the line between two tab centres, while onPageSelected checks
 * the matching button. All three page callbacks are then passed on to the listener from
 * setOnPageChangeListener. Tabs are collected afresh on each use, so a tab's index is its order in
 * the view tree.
 */
package com.renrorio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renrorio.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of a ViewPager made of RadioButtons, which may sit inside nested layouts: the button of the
 * current page is checked and a line of lineWidth x lineHeight, paddingBottom above the bottom
 * edge, follows the page under the tabs. Page events are passed on to the given listener.
 */
public class PagerTabNestRadioGroup extends RadioGroup implements ViewPager.OnPageChangeListener {

    /**
     * Index, in tabs() order, of the page at the left of the current scroll; seeded from
     * getCurrentItem() in setViewPager and then set by onPageScrolled.
     */
    public int mCurrentPosition;
    /**
     * Fraction from 0 to 1 of the way from mCurrentPosition to the next page; it moves the line
     * toward the next tab's centre.
     */
    private float pageOffset;
    /**
     * Stays 0 until set, and dispatchDraw draws no line while it is 0 or less.
     */
    private int lineHeight;
    /**
     * 0 or less means the line takes the full width of the current tab; otherwise it is capped at
     * that width.
     */
    private int lineWidth;
    private int paddingBottom;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager.OnPageChangeListener pageChangeListener;

    public PagerTabNestRadioGroup(Context context) {
        this(context, null);
    }

    public PagerTabNestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(context.getResources().getColor(R.color.widget_tab_line));
        setWillNotDraw(false);
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Removing first means a second call with the same pager does not register the group
        // twice, which would deliver every event twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        mCurrentPosition = viewPager.getCurrentItem();
        checkTab(mCurrentPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    private List<RadioButton> tabs() {
        List<RadioButton> tabs = new ArrayList<>();
        collectTabs(this, tabs);
        return tabs;
    }

    /**
     * Depth-first walk: a RadioButton is taken as a tab and not searched further; any other
     * ViewGroup is searched in child order.
     */
    private static void collectTabs(ViewGroup group, List<RadioButton> tabs) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                tabs.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                collectTabs((ViewGroup) child, tabs);
            }
        }
    }

    private void checkTab(int position) {
        List<RadioButton> tabs = tabs();
        for (int i = 0; i < tabs.size(); i++) {
            // Exactly one button is checked; a position with no matching button leaves all of them
            // unchecked.
            tabs.get(i).setChecked(i == position);
        }
    }

    /** Centre of a tab in this group's coordinates. */
    private float centerOf(View tab) {
        float x = tab.getLeft() + tab.getWidth() / 2f;
        // getLeft() is relative to the direct parent, so each ancestor's left is added up to this
        // group; e.g. a tab at left 10 and width 40 in a layout at left 100 gives 10 + 20 + 100 =
        // 130.
        for (View parent = (View) tab.getParent(); parent != this && parent != null; parent = (View) parent.getParent()) {
            x += parent.getLeft();
        }
        return x;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        List<RadioButton> tabs = tabs();
        // No line when its height is unset or when there are fewer buttons than the page index,
        // e.g. three tabs and a fourth page.
        if (lineHeight <= 0 || mCurrentPosition < 0 || mCurrentPosition >= tabs.size()) {
            return;
        }
        float center = centerOf(tabs.get(mCurrentPosition));
        if (pageOffset > 0 && mCurrentPosition + 1 < tabs.size()) {
            // Linear move between two centres: centres 60 and 180 with offset 0.25 give 60 + 120 *
            // 0.25 = 90.
            center += (centerOf(tabs.get(mCurrentPosition + 1)) - center) * pageOffset;
        }
        // The width follows the current tab only and is not blended toward the next one.
        int width = lineWidth > 0 ? Math.min(lineWidth, tabs.get(mCurrentPosition).getWidth()) : tabs.get(mCurrentPosition).getWidth();
        float bottom = getHeight() - paddingBottom;
        canvas.drawRect(center - width / 2f, bottom - lineHeight, center + width / 2f, bottom, linePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging back from page 2 to page 1, position is 1 with an offset near 1, so the
        // line still slides smoothly.
        mCurrentPosition = position;
        pageOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the check moves here; the line keeps following onPageScrolled.
        checkTab(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
