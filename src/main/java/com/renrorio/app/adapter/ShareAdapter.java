/*
 * Supplies the share-target grid, where each cell shows an icon and a title taken by position from
 * two parallel arrays. getCount returns number, which starts at the array length and can be
 * lowered with setNumber. When is_show_img is true, the cell at the last array index has its icon
 * and title hidden but still takes a grid slot.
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

public class ShareAdapter extends BaseAdapter {
    Context mContext = null;
    LayoutInflater layoutInflater = null;
    private boolean is_show_img = true;
    /**
     * Parallel arrays: entry i of icons belongs with entry i of titles, so both must keep the same
     * length and order.
     */
    int[] icons={R.drawable.img_shared_wx,R.drawable.img_wx_friends,R.drawable.img_qq,R.drawable.img_qqkj,R.drawable.img_copy_line,R.drawable.image_show};
    String[] titles={"微信好友","朋友圈","QQ好友","QQ空间","复制链接", "图片下载"};
    /**
     * Number of cells shown; it must not exceed icons.length, since getView indexes both arrays by
     * position.
     */
    int number ;

    public ShareAdapter(Context ctx,boolean is_show_img) {
        mContext = ctx;
        this.is_show_img = is_show_img;
        number=icons.length;
    }
    /**
     * 设置长度
     *
     * */
    public void setNumber(int number){

        // For example, setNumber(5) shows only the first five entries, dropping the last one
        // whatever is_show_img says.
        this.number=number;
    }


    @Override
    public int getCount() {
        return number;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is created on each call, but for recycled views it is replaced by the one
        // stored in the tag.
        ProductItemViewHolder itemView = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.shared_item, null);
            itemView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(itemView);
        } else {
            itemView = (ProductItemViewHolder) convertView.getTag();
        }
        itemView.iv_icon.setBackgroundResource(icons[position]);
        itemView.tv_title.setText(titles[position]);
        // Visibility is set in both branches because recycled cells keep the previous state; GONE
        // applies to the children only, so the slot stays as a blank cell.
        if (is_show_img &&position == icons.length - 1){

            itemView.iv_icon.setVisibility(View.GONE);
            itemView.tv_title.setVisibility(View.GONE);
        } else {
            itemView.iv_icon.setVisibility(View.VISIBLE);
            itemView.tv_title.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ProductItemViewHolder {
        ImageView iv_icon;
        TextView tv_title;
    }
}
