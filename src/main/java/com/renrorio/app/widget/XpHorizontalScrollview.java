/*
 * A horizontal scroll strip that intercepts touches only for mostly sideways drags, so that
 * vertical drags go on to the views below it. It fills a layout with item views, either from an
 * adapter into its single child or from a list of SpikeInfo into a given container. It can center
 * a chosen item on the screen by scrolling smoothly. Taps on list items are recorded and passed to
 * an OnSelectListener.
 */
package com.renrorio.app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.SpikeInfo;

import java.util.List;

public class XpHorizontalScrollview extends HorizontalScrollView {
	Context context;
	/**
	 * Index of the last tapped item, written only by the click handlers set up in fillData.
	 */
	private int  index;
	private OnSelectListener onClickListener;

	public XpHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector=new GestureDetector(context, new YScrollDetector());
		setFadingEdgeLength(0);
		this.context = context;
		setSmoothScrollingEnabled(true);
	}

	public XpHorizontalScrollview(Context context) {
		super(context);
		mGestureDetector=new GestureDetector(context, new YScrollDetector());
		setFadingEdgeLength(0);
		this.context = context;
		setSmoothScrollingEnabled(true);
	}

	public XpHorizontalScrollview(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		 mGestureDetector=new GestureDetector(context, new YScrollDetector());
		 setFadingEdgeLength(0);
		 this.context = context;
		 setSmoothScrollingEnabled(true);
	}
	

	// Return false if we're scrolling in the y direction 
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return Math.abs(distanceY) < Math.abs(distanceX);
		}
	}
	private final GestureDetector mGestureDetector;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean horizontal = mGestureDetector.onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev) && horizontal;
	}


	public void onClicked(int id, LinearLayout parent)
	{
		View target = parent.getChildAt(id);
		if (target != null) {
			int delta = target.getWidth(); 
			// Puts the item's center at the screen's center: with screen 1080, width 200, left 900
			// this gives 900-(540-100)=460. The context must be an Activity, or the cast throws.
			final int scrollX = target.getLeft() - (((Activity) context).getWindowManager().getDefaultDisplay().getWidth()/2 - delta/2);
			smoothScrollTo(scrollX, 0);
		}
	}

	/**
	 * A missing child is only printed as a stack trace. The view is then left unchanged.
	 */
	public void setAdapter(Context context, BaseAdapter adapter) {
		try {
			fillViewWithAdapter(adapter);
		} catch (ZeroChildException e) {
			e.printStackTrace();
		}
		
	}

	private void fillViewWithAdapter(BaseAdapter adapter) throws ZeroChildException {
		if (getChildCount() == 0) {
			throw new ZeroChildException("CenterLockHorizontalScrollView must have one child");
		}
		// A null adapter leaves the current children in place.
		if (getChildCount() == 0 || adapter == null) {
			return;
		}

		ViewGroup parent = (ViewGroup) getChildAt(0);
		// Old items are cleared first, and getView gets a null convertView, so every item is newly
		// built.
		parent.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			parent.addView(adapter.getView(i, null, parent));
		}
	}
	
	/**
	 * Needs a child layout, or parent is null. An index out of range clears every selection and
	 * does not scroll.
	 */
	public void setScrollToPosition(int id)
	{
		ViewGroup parent=(ViewGroup)getChildAt(0);
		for(int i=0;i<parent.getChildCount();i++)
		{
			parent.getChildAt(i).setSelected(false);
		}
		View target = parent.getChildAt(id);
		if(target==null)return;
		target.setSelected(true);
		int delta = target.getWidth(); 
		final int scrollX = target.getLeft() - (((Activity) context).getWindowManager().getDefaultDisplay().getWidth()/2 - delta/2);
		smoothScrollTo(scrollX, 0);
	}
	/**
	 * Appends to the container without clearing it. Only the item at position gets the highlight
	 * color and a visible marker.
	 */
	public void fillData(Context context,List<SpikeInfo> spikeInfoList, LinearLayout container, int position) {
		for (int i = 0; i < spikeInfoList.size(); i++) {
			final int itemId=i;
			View v = View.inflate(context, R.layout.gridview_ms_item, null);
			LinearLayout iv_ll_bg = (LinearLayout) v.findViewById(R.id.ll_bg);
			TextView tv_title = (TextView) v.findViewById(R.id.tv_product_ms_title);
			TextView tv_time = (TextView) v.findViewById(R.id.tv_product_ms_time);
			ImageView iv_red_sj = (ImageView) v.findViewById(R.id.iv_red_sj);

			SpikeInfo item = spikeInfoList.get(i);
			tv_time.setText(item.getSpikeTitle());
			tv_title.setText(item.getStatusInfo());

			if (position == i) {
				iv_ll_bg.setBackgroundColor(context.getResources().getColor(R.color.new_title_bg));
				iv_red_sj.setVisibility(View.VISIBLE);
			} else {
				iv_ll_bg.setBackgroundColor(context.getResources().getColor(R.color.new_text_color01));
				iv_red_sj.setVisibility(View.INVISIBLE);
			}

			iv_ll_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index = itemId;
					if (onClickListener != null)
					{
						onClickListener.setPosition(itemId);
					}
				}
			});
			container.addView(v);
		}
	}
	
	
	public interface OnSelectListener {

		void setPosition(int position);
	}

	
	public void setOnSelectListener(OnSelectListener onClickListener) {
		this.onClickListener = onClickListener;
	}

}
