/*
 * Lists shops as rows: addProductListResult appends ShopList items, refreshProductList clears
 * them, and getView binds logo, level icon, name and register time, picks the message icon by
 * messageType, and opens the shop's message URL in a web view activity when that icon is tapped.
 * ShopLists is a public field that setShopLists replaces outright, so later appends go into the
 * caller's list.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrorio.app.NewActivity.BaseWebviewActivity;
import com.renrorio.app.R;
import com.renrorio.app.model.ShopList;
import com.renrorio.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class YuJiAdapter extends BaseAdapter {
    Context mContext = null;
    LayoutInflater layoutInflater = null;
    public List<ShopList> ShopLists = new ArrayList<ShopList>();

    public List<ShopList> getShopLists() {
        return ShopLists;
    }

    /**
     * Replaces the list reference without notifying; notifyDataSetChanged must follow for the
     * change to show.
     */
    public void setShopLists(List<ShopList> shopLists) {
        ShopLists = shopLists;
    }

    public YuJiAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clearing keeps the same list object, so a list passed to setShopLists is emptied too.
     */
    public void refreshProductList() {
        ShopLists.clear();
        notifyDataSetChanged();
    }

    public void addProductListResult(List<ShopList> productListResult) {
        if (productListResult == null) {
            return;
        }

        ShopLists.addAll(productListResult);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ShopLists.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Holds the row's widgets in the view tag so recycled rows skip findViewById.
     */
    class ProductItemViewHolder {
        private CircleImageView img_face;
        private TextView tv_time, tv_title;
        private ImageView img_level,img_msg;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductItemViewHolder holder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            // With a null parent, the layout_ attributes on the root of feagment_yuji_item are not
            // applied to the row.
            convertView = layoutInflater.inflate(R.layout.feagment_yuji_item,
                    null);

            holder.img_face = (CircleImageView) convertView.findViewById(R.id.img_face);
            holder.img_level = (ImageView) convertView.findViewById(R.id.img_level);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_msg=(ImageView)convertView.findViewById(R.id.img_msg);
            convertView.setTag(holder);
        } else {
            holder = (ProductItemViewHolder) convertView.getTag();
        }
        // The default shop image appears when the logo fails to load; the level icon has no
        // fallback.
        Glide.with(mContext).load(ShopLists.get(position).getShopLogo()).error(R.drawable.img_shop_default).into(holder.img_face);
        Glide.with(mContext).load(ShopLists.get(position).getLevelIcon()).into(holder.img_level);
        holder.tv_title.setText(ShopLists.get(position).getShopName());
        holder.tv_time.setText(ShopLists.get(position).getRegister_time());
        // messageType "1" shows ic_msg_ed and any other value ic_msg_normal; setting an icon in
        // both branches stops recycled rows keeping the old one.
        if(ShopLists.get(position).getMessageType().equals("1")){
            holder.img_msg.setImageResource(R.drawable.ic_msg_ed);

        }else {
            holder.img_msg.setImageResource(R.drawable.ic_msg_normal);
        }
        // The listener reads ShopLists at tap time using the captured position, so it opens the
        // URL of whatever item is at that index when tapped.
        holder.img_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intent=new Intent(mContext, BaseWebviewActivity.class);
                intent.putExtra("URL",ShopLists.get(position).getMessageUrl());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
}
