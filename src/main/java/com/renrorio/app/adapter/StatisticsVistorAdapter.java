/*
 * Shows visitor rows from an internal list that starts empty. refreshProductList clears the list
 * and addProductListResult appends to it, and both notify the view. Each row gets the visitor's
 * header picture, loaded by Glide into a circular image, plus the nickname, browse count and visit
 * time. Recycled rows reuse the holder kept in the view tag.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrorio.app.R;
import com.renrorio.app.model.Visitor;
import com.renrorio.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StatisticsVistorAdapter extends BaseAdapter {
    private List<Visitor> mList;
    private Context mContext;
    private LayoutInflater inflater;
    public StatisticsVistorAdapter(Context context){
        mList = new ArrayList<>();
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void refreshProductList() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null input leaves both the list and the view untouched; a non-null list is appended in
     * order.
     */
    public void addProductListResult(List<Visitor> result) {
        if (result == null) {
            return;
        }
        mList.addAll(result);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VieWHolder vieWHolder = new VieWHolder();
        if (convertView == null) {
            // Inflated without a parent, so the layout root's layout parameters are not applied at
            // inflation time.
            convertView = inflater.inflate(R.layout.item_vistor_list, null);
            vieWHolder.img_bg = (CircleImageView) convertView.findViewById(R.id.img_bg);
            vieWHolder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
            vieWHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vieWHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(vieWHolder);
        }else{
            vieWHolder = (VieWHolder) convertView.getTag();
        }
        // The position must lie between 0 and getCount() - 1, or list indexing throws.
        Visitor visitor = mList.get(position);
        Glide.with(mContext).load(visitor.getHeaderPic()).into(vieWHolder.img_bg);
        vieWHolder.tv_title.setText(visitor.getNickname());
        vieWHolder.tv_sum.setText(visitor.getBrowerNum());
        vieWHolder.tv_time.setText(visitor.getVisitTime());
        return convertView;
    }

    class VieWHolder{
        private CircleImageView img_bg;
        private TextView tv_title,tv_time,tv_sum;
    }
}
