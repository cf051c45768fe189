/*
 * Feeds a pager from a list of ready-made grid pages: add replaces the whole list and notifies the
 * pager, instantiateItem attaches each page itself as its key, and getItemPosition makes every
 * page rebuild after a change.
 */
package com.renrorio.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    //界面列表
    private List<GridView> gridList = new ArrayList<>();

    /**
     * The list is cleared before copying, so each call replaces the pages rather than appending;
     * an empty argument leaves the pager with no pages.
     */
    public void add(List<GridView> gridList) {
        if(this.gridList.size() > 0) {
            this.gridList.clear();
        }
        this.gridList.addAll(gridList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gridList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup viewGroup, final int i) {
        viewGroup.addView(gridList.get(i));
        return gridList.get(i);
    }


    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        viewGroup.removeView((View) object);

    }

    @Override
    public int getItemPosition(Object object) {
        //这是强制系统刷新，不让系统根据缓存刷新
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view and its key match because instantiateItem returns the same GridView it added to
        // the container.
        return view == object;
    }

}
