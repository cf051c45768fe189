/*
 * Shows a list of share targets, one row per entry in the icon array. Each row shows only its
 * icon, set as the background, and the title view is hidden. Rows are recycled through a view
 * holder kept in the view's tag.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.app.R;

/**
 * 分享页面适配器
 */

public class ShopShareAdapter extends BaseAdapter {
    /**
     * Context set by the constructor; it is used only to create the inflater when a new row view
     * is needed.
     */
    Context mContext=null;
    LayoutInflater layoutInflater=null;

    //要显示的图标
    int[] icons = {
            R.drawable.ic_wechat,
            R.drawable.ic_wechat_moment,
            R.drawable.ic_qq
    };

    //文字
    String[] titles = new String[] {
            "微信好友",
            "朋友圈",
            "QQ"
    };

    public ShopShareAdapter(Context context){
        this.mContext=context;
    }

    @Override
    public int getCount() {
        // The row count comes from the icon array alone; the titles array has the same three
        // entries but is never read.
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is just the position itself, so callers get an Integer index rather than a
        // share target object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call; for a recycled view it is replaced by the one stored
        // in the tag.
        ProductItemViewHolder holder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater=LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.shared_item,null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ProductItemViewHolder) convertView.getTag();
        }
        holder.iv_icon.setBackgroundResource(icons[position]);
        // The title is hidden on every bind, so each row shows only the icon.
        holder.tv_title.setVisibility(View.GONE);
        return convertView;
    }

    class ProductItemViewHolder{
        ImageView iv_icon;
        TextView tv_title;
    }

}
