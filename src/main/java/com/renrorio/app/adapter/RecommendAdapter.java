/*
 * Fills a list or grid with recommended goods, showing image, name and member price. Each row's
 * views are found once and then reused through a tag-held Holder. setmList swaps in a whole new
 * list and redraws.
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
import com.renrorio.app.R;
import com.renrorio.app.model.RecommendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车下方的推荐商品（图片、名称、会员价）。点击由 GridView 的 OnItemClickListener 处理
 */
public class RecommendAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The list starts empty, so getCount returns 0 before setmList is called. Any list passed to
     * setmList must be non-null, because getCount calls size on it.
     */
    private List<RecommendBean> mList = new ArrayList<>();

    public RecommendAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setmList(List<RecommendBean> mList) {
        this.mList = mList;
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
        // The position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means a new row: it is inflated and its Holder is stored as the tag.
        // A recycled row gets its Holder back from the tag without another findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recommend, parent, false);
            holder = new Holder();
            holder.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RecommendBean bean = mList.get(position);
        // Glide loads into the reused ImageView, so a recycled row gets the new image rather than
        // the old one.
        Glide.with(mContext).load(bean.getGoodsImage()).into(holder.img_bg);
        holder.tv_title.setText(bean.getGoodsName());
        // The member price is shown as it comes, after a yuan sign and a space; for example
        // "29.90" shows as "¥ 29.90".
        holder.tv_price.setText("¥ " + bean.getMemberPrice());
        return convertView;
    }

    class Holder {
        private ImageView img_bg;
        private TextView tv_title, tv_price;
    }
}
