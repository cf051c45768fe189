/*
 * Shows one image per ParentCategory, loading each item's cateImage into the row's ImageView with
 * Glide. The list is supplied through setmList and read by position in getCount, getItem and
 * getView.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrorio.app.R;
import com.renrorio.app.model.ParentCategory;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ParentCategory> mList;

    public List<ParentCategory> getmList() {
        return mList;
    }
    /**
     * Replaces the list without notifying. mList is null until this runs, so it must be set before
     * the adapter is attached, or getCount has no list to measure.
     */
    public void setmList(List<ParentCategory> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public CategoryAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler = null;
        if (convertView == null) {
            viewHodler = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_category_new, null);
            viewHodler.img = (ImageView) convertView.findViewById(R.id.img_bg);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHolder) convertView.getTag();
        }

        Glide.with(mContext)
                .load(mList.get(position).cateImage)
                .into(viewHodler.img);
        return convertView;
    }

    class ViewHolder {
        private ImageView img;
    }

}
