/*
 * Fills a home-screen grid with ProjectList entries; each cell shows a title and an icon that
 * Glide loads. Callers empty the list with refreshProductList and append to it with
 * addProductListResult, and both methods notify the grid. Because projectLists is public, any code
 * that edits it directly must call notifyDataSetChanged itself.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.R;
import com.renrorio.app.model.ProjectList;

import java.util.ArrayList;
import java.util.List;

public class HomeGridViewAdapter extends BaseAdapter {
    Context mContext = null;
    LayoutInflater layoutInflater = null;

    int[] icons = new int[]{R.drawable.smc_01, R.drawable.smc_02, R.drawable.smc_03, R.drawable.smc_04, R.drawable.smc_05, R.drawable.smc_06, R.drawable.smc_07, R.drawable.smc_08, R.drawable.smc_09};
    String[] titles = new String[]{"我的店铺", "订单管理", "我的分店", "我要推广", "账户余额", "客户管理", "数据统计", "我的积分", "我的业绩"};

    /**
     * This backing list drives getCount, getItem and getView. It starts empty and changes only by
     * clearing or appending.
     */
    public List<ProjectList> projectLists = new ArrayList<>();

    public HomeGridViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return projectLists.size();
    }

    @Override
    public Object getItem(int position) {
        return projectLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Empties the grid. Fetch new data and call addProductListResult afterwards to show it.
     */
    public void refreshProductList() {
        projectLists.clear();
        notifyDataSetChanged();
    }

    public void addProductListResult(List<ProjectList> data) {
        // Null input is ignored; anything else is appended after the entries already held.
        if (data == null) {
            return;
        }
        projectLists.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on each call, but it is kept only when a new view is inflated. A
        // recycled view replaces it with the holder stored in its tag.
        ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.home_grid_item, null);
            productItemViewHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
            productItemViewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            convertView.setTag(productItemViewHolder);
        } else {
            productItemViewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        ProjectList projectList = projectLists.get(position);
        // Title and icon are set on every bind, so a recycled cell never keeps the values of its
        // previous entry.
        productItemViewHolder.tv_title.setText(projectList.getTitle());

        // DiskCacheStrategy.SOURCE caches only the downloaded original on disk, not resized
        // copies.
        Glide.with(mContext).load(projectList.getIcon()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(productItemViewHolder.iv_icon);
        return convertView;
    }

    class ProductItemViewHolder {
        ImageView iv_icon;
        TextView tv_title;
    }
}
