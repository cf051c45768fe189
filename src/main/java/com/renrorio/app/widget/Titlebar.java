/*
 * Inflates a three-label bar layout into itself and fills the left, title and right labels from
 * the Titlebar styleable attributes given in XML. The right label is hidden when no right text is
 * set, while the left label keeps the layout's own text unless one is given. Taps on the left and
 * right labels go to a TitlebarDelegate the page sets later; until it does, they do nothing.
 */
package com.renrorio.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrorio.app.R;

/**
 * Title bar with a back button on the left, the title in the middle and an optional button on
 * the right (shown when app:titlebar_rightText is set). Taps go to the TitlebarDelegate.
 */
public class Titlebar extends RelativeLayout implements View.OnClickListener {

    private final TextView leftCtv;
    private final TextView titleCtv;
    private final TextView rightCtv;
    private TitlebarDelegate delegate;

    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become direct children of this
        // RelativeLayout and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_titlebar, this, true);
        leftCtv = (TextView) findViewById(R.id.ctv_titlebar_left);
        titleCtv = (TextView) findViewById(R.id.ctv_titlebar_title);
        rightCtv = (TextView) findViewById(R.id.ctv_titlebar_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Titlebar);
        String leftText = a.getString(R.styleable.Titlebar_titlebar_leftText);
        titleCtv.setText(a.getString(R.styleable.Titlebar_titlebar_titleText));
        String rightText = a.getString(R.styleable.Titlebar_titlebar_rightText);
        // The TypedArray is recycled only after all three strings have been read; it must not be
        // read again after this.
        a.recycle();
        // null means the attribute is absent, and the left label then keeps the text the layout
        // gives it.
        if (leftText != null) {
            leftCtv.setText(leftText);
        }
        rightCtv.setText(rightText);
        // GONE rather than INVISIBLE, so a hidden right button takes no space; null and "" both
        // hide it.
        rightCtv.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
        leftCtv.setOnClickListener(this);
        rightCtv.setOnClickListener(this);
    }

    public void setDelegate(TitlebarDelegate delegate) {
        this.delegate = delegate;
    }

    public void setTitleText(String text) {
        titleCtv.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Taps before setDelegate has been called are ignored.
        if (delegate == null) {
            return;
        }
        if (v == leftCtv) {
            delegate.onClickLeftCtv();
        } else if (v == rightCtv) {
            delegate.onClickRightCtv();
        }
    }

    /** What the bar's buttons do; override the ones the page uses. */
    public static class TitlebarDelegate {
        public void onClickLeftCtv() {
        }

        public void onClickRightCtv() {
        }
    }
}
