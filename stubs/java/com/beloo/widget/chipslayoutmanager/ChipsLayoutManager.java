// Stand-in for ChipsLayoutManager: lays chips out left to right in rows, starting a new row when a chip does not fit or the row is full.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    private int childGravity = Gravity.CENTER_VERTICAL;
    private IChildGravityResolver gravityResolver;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private boolean scrollingEnabled = true;
    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {
        /** Where a chip sits in its row when no resolver is set; only the vertical part counts. */
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        public Builder setMaxViewsInRow(int max) {
            maxViewsInRow = max > 0 ? max : Integer.MAX_VALUE;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        /** Chips always go in rows here, so there is nothing to choose. */
        public Builder setOrientation(int value) {
            return this;
        }

        /** Each row is packed from its start here, so there is nothing to choose. */
        public Builder setRowStrategy(int value) {
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The RecyclerView may wrap its height around the rows. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop() - scrollOffset;
        List<View> row = new ArrayList<>();
        List<Integer> rowPositions = new ArrayList<>();
        int x = left;
        int rowHeight = 0;
        // Every item is created and laid out on each pass, including rows scrolled out of view,
        // and scrolling only shifts these views. The library's manager, unlike this, lays out the
        // visible rows and recycles the rest.
        for (int position = 0; position < state.getItemCount(); position++) {
            View chip = recycler.getViewForPosition(position);
            addView(chip);
            measureChildWithMargins(chip, 0, 0);
            int width = getDecoratedMeasuredWidth(chip);
            if (!row.isEmpty() && (x + width > right || row.size() >= maxViewsInRow)) {
                placeRow(row, rowPositions, top, rowHeight);
                top += rowHeight;
                row.clear();
                rowPositions.clear();
                x = left;
                rowHeight = 0;
            }
            row.add(chip);
            rowPositions.add(position);
            x += width;
            rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(chip));
        }
        placeRow(row, rowPositions, top, rowHeight);
        contentHeight = top + rowHeight + scrollOffset - getPaddingTop();
    }

    private void placeRow(List<View> row, List<Integer> positions, int top, int rowHeight) {
        int x = getPaddingLeft();
        for (int i = 0; i < row.size(); i++) {
            View chip = row.get(i);
            int width = getDecoratedMeasuredWidth(chip);
            int height = getDecoratedMeasuredHeight(chip);
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(positions.get(i)) : childGravity;
            int y;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.BOTTOM:
                    y = top + rowHeight - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = top + (rowHeight - height) / 2;
                    break;
                default:
                    y = top;
                    break;
            }
            layoutDecoratedWithMargins(chip, x, y, x + width, y + height);
            x += width;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        int maxOffset = Math.max(0, contentHeight - visible);
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
