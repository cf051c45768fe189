/*
 * Looks for the carousel's ViewPager at tap time with a depth-first search through its own
 * children, so the pager can sit at any depth inside the frame. The click handler is installed
 * only by setItemClickListener, and it reports the pager's current page, or 0 when no pager with
 * an adapter is found.
 */
package com.renrorio.app.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame of the product picture carousel (a ViewPager and its dots inside it): a tap on it calls
 * ItemClickListener.click with the page shown, counted within the pager's pictures.
 */
public class ProductBannerView extends FrameLayout {

    private ItemClickListener itemClickListener;

    public ProductBannerView(Context context) {
        super(context);
    }

    public ProductBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        // Until a listener is set, the frame has no click handler of its own.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPager pager = findPager(ProductBannerView.this);
                // Stays 0 when there is no pager or the pager has no adapter yet.
                int position = 0;
                if (pager != null && pager.getAdapter() != null) {
                    position = pager.getCurrentItem();
                }
                itemClickListener.click(v, position);
            }
        });
    }

    private static ViewPager findPager(ViewGroup group) {
        // Depth-first in child order, so the first ViewPager found wins; the frame itself is not
        // checked.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            if (child instanceof ViewGroup) {
                ViewPager pager = findPager((ViewGroup) child);
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    public interface ItemClickListener {
        void click(View view, int position);
    }
}
