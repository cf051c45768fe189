/*
 * Pages through a ready-made list of views. instantiateItem adds the view at a position to the
 * container and returns it as the page key. destroyItem removes it again, and isViewFromObject
 * matches a page by identity.
 */
package com.renrorio.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecommendViewPagerAdapter extends PagerAdapter {
	
	private List<View> viewList;
	
	public RecommendViewPagerAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList != null ? viewList.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));
		return viewList.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
