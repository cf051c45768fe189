// Stand-in for ExpandableTextView (cn.carbs): shows long text cut to its line count, and a tap expands it in full or shrinks it back.
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int DEFAULT_SHRINK_LINES = 3;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    private final int shrinkLines;
    private int expandState = STATE_SHRINK;
    private int futureWidth;
    private OnExpandListener expandListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    /** The line count when shrunk is android:maxLines of the layout, else three. */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int maxLines = getMaxLines();
        shrinkLines = maxLines > 0 && maxLines < Integer.MAX_VALUE ? maxLines : DEFAULT_SHRINK_LINES;
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        applyState();
    }

    public void setExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    public int getExpandState() {
        return expandState;
    }

    /**
     * Shows text in the given state, for a recycled row. futureTextViewWidth is the width the view
     * will have (0 when not known yet); it tells whether the text is long enough to shrink.
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int state) {
        futureWidth = futureTextViewWidth;
        expandState = state == STATE_EXPAND ? STATE_EXPAND : STATE_SHRINK;
        setText(text);
        applyState();
    }

    private void toggle() {
        if (expandState == STATE_EXPAND) {
            expandState = STATE_SHRINK;
            applyState();
            if (expandListener != null) {
                expandListener.onShrink(this);
            }
        } else if (needsShrinking()) {
            expandState = STATE_EXPAND;
            applyState();
            if (expandListener != null) {
                expandListener.onExpand(this);
            }
        }
    }

    private void applyState() {
        setMaxLines(expandState == STATE_EXPAND ? Integer.MAX_VALUE : shrinkLines);
    }

    /** Whether the whole text takes more lines than the shrunk view shows; true while no width is known. */
    private boolean needsShrinking() {
        int width = (futureWidth > 0 ? futureWidth : getWidth()) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            return true;
        }
        StaticLayout layout = new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getLineCount() > shrinkLines;
    }
}
