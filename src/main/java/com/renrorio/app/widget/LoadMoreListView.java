/*
 * Turns a ListView into one that asks for more data when the user stops scrolling at the last row.
 * An internal scroll listener is installed on the superclass. It forwards every event to any
 * listener set through setOnScrollListener, then fires OnLoadMoreListener and shows the footer.
 * mIsLoading blocks further requests until onLoadMoreComplete clears it and hides the footer.
 */
package com.renrorio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.renrorio.app.R;

public class LoadMoreListView extends ListView {
	
	protected static final String TAG="LoadMoreListView";
	
	private View mFooterView;
	private AbsListView.OnScrollListener mOnScrollListener;
	private int lastItemIndex;
	public boolean mIsLoading;
	private int mCurrentScrollState;
	
	
	
	
	
	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}
	
	
	private void init(Context context) {
		mFooterView=View.inflate(context, R.layout.main_load_more_footer, null);
		addFooterView(mFooterView);
		hideFooterView();
		
		// Registered on the superclass because the overridden setOnScrollListener below only
		// stores the caller's listener.
		super.setOnScrollListener(superOnScrollListener);
	}
	
	

	/**
	 * Makes the footer GONE and detaches it from the list. showFooterView attaches it again when
	 * it is needed.
	 */
	public void hideFooterView(){
		if (null != mFooterView) {
			mFooterView.setVisibility(GONE);
		}
		
		removeFooterView(mFooterView);
		
		if(null!=mFooterView&&getCount()<=0&&null!=getAdapter()){
			removeFooterView(mFooterView);
		}
		
	}

	public void removeFooter(){
		if (null != mFooterView) {
			removeFooterView(mFooterView);
		}
	}



	/**
	 * Adds the footer back when none is attached; otherwise it only makes the footer visible.
	 */
	private void showFooterView(){
		if(1>getFooterViewsCount()){
			addFooterView(mFooterView);
		}else{
			mFooterView.setVisibility(VISIBLE);
		}
	}
	
	
	

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.mOnScrollListener=l;
	}
	
	
	private OnScrollListener superOnScrollListener=new OnScrollListener() {
		
		private boolean isLastRow;
		private int totalCount;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(null!=mOnScrollListener){
				mOnScrollListener.onScrollStateChanged(view, scrollState);
			}
			
			
			// Loads only once scrolling settles on the last row. isLastRow is cleared so that one
			// settle gives one request.
			if(isLastRow&&!mIsLoading&&OnScrollListener.SCROLL_STATE_IDLE==scrollState){
				isLastRow=false;
				mIsLoading=true;
				showFooterView();
				if(null!=mOnLoadMoreListener){
					mOnLoadMoreListener.onLoadMore();
				}

			}


		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if(null!=mOnScrollListener){
				mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			this.totalCount=totalItemCount;
			
			lastItemIndex=firstVisibleItem+visibleItemCount-1;
			
			// True when the visible window reaches the end, e.g. first 15 + 5 visible == 20 items.
			// An empty list never counts.
			isLastRow=firstVisibleItem+visibleItemCount==totalItemCount&&totalItemCount>0;
			
		}
	};
	
	private OnLoadMoreListener mOnLoadMoreListener;
	
	public void setOnLoadMoreListener(
			OnLoadMoreListener onLoadMoreListener
			) {
		this.mOnLoadMoreListener=onLoadMoreListener;
	}

	/**
	 * Call this when a load ends, so the next settle on the last row can trigger another request.
	 */
	public void onLoadMoreComplete() {
		mIsLoading=false;
		hideFooterView();
	}
	
	

	public interface OnLoadMoreListener{
		public void onLoadMore();
	}


	

}
