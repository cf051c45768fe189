/*
 * A horizontal scroll view that, once setParams has stored a view and the screen width, logs that
 * view's width, the screen width and the new and old horizontal offsets on every scroll change.
 */
package com.renrorio.app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;

public class TabHorizontalScrollView extends HorizontalScrollView {
	private Activity mContext;
	private int windowWitdh = 0;
	private View view;

	public TabHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabHorizontalScrollView(Context context) {
		super(context);
	}
	
	/**
	 * Reads the display width in pixels once. It must run before any scroll, since onScrollChanged
	 * reads the stored view.
	 */
	public void setParams(View view,Activity activity){
		this.mContext = activity;
		this.view = view;
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWitdh = dm.widthPixels;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		Log.i("ShopMainActivity","view width:"+view.getWidth()+"window width:"+windowWitdh+",l:"+l+",oldl:"+oldl);
	}
}
