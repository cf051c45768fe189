/*
 * Backs a list of Good items for the shop screen. Callers either append a page with
 * addProductListResult or empty the list with refreshProductList, and each of these calls
 * notifyDataSetChanged so the attached list view asks again for getCount and getView. getView
 * inflates my_shop_item only when no recycled row is supplied, and stores the found views in a
 * ProductItemViewHolder kept as the row tag. It then binds the Good at that position, so the
 * public goods list is the single state read by every adapter method.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.R;
import com.renrorio.app.model.Good;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述：添加商品数据适配器
 */

public class MyShopAdapter extends BaseAdapter {
    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * Public and changed in place, so any outside change must be followed by notifyDataSetChanged
     * or the list view keeps showing the old rows.
     */
    public List<Good> goods = new ArrayList<>();


    /**
     * Stores the context for inflating rows and loading images through Glide; the inflater is
     * created lazily in getView.
     */
    public MyShopAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 商品列表数据刷新
     */
    public void refreshProductList() {
        goods.clear();
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored and no redraw happens, while an empty page still triggers one. Items
     * are appended, so successive pages pile up until refreshProductList clears them.
     */
    public void addProductListResult(List<Good> addDatas) {
        if (addDatas == null) {
            return;
        }
        goods.addAll(addDatas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductItemViewHolder viewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater
                    .inflate(R.layout.my_shop_item, null);
            viewHolder.iv_product_img = (ImageView) convertView
                    .findViewById(R.id.iv_product_img);
            viewHolder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            viewHolder.tv_kucun = (TextView) convertView
                    .findViewById(R.id.tv_kucun);
            viewHolder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            viewHolder.tv_donw = (TextView) convertView
                    .findViewById(R.id.tv_donw);
            viewHolder.ll_down = (LinearLayout) convertView.findViewById(R.id.ll_down);
            viewHolder.view_bottom = convertView.findViewById(R.id.view_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        // Hides the divider only on the last row. With three goods, position 2 gives 2 + 1 == 3,
        // so view_bottom is GONE there, and positions 0 and 1 keep it visible.
        if (position + 1 == goods.size()) {
            viewHolder.view_bottom.setVisibility(View.GONE);
        } else {
            viewHolder.view_bottom.setVisibility(View.VISIBLE);
        }
        Good good = goods.get(position);
        // proStatus must be non-null. Only the string "0" shows ll_down. Both branches set the
        // visibility because a recycled row may still carry the other state.
        if (good.getProStatus().equals("0")) {
            viewHolder.ll_down.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_down.setVisibility(View.GONE);
        }
        viewHolder.tv_title.setText(good.getGoodsName());
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk rather than the resized
        // result.
        Glide.with(mContext).load(good.getPicSrc()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.iv_product_img);
        // Concatenating with an empty string turns the member price into text whatever its numeric
        // type.
        viewHolder.tv_price.setText(good.getMemberPrice() + "");
        // The stock value is shown right after the fixed text prefix, with no separator.
        viewHolder.tv_kucun.setText("库存" + good.getStock());
        return convertView;
    }


    class ProductItemViewHolder {
        public View view_bottom;
        public ImageView iv_product_img;
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_price;
        public TextView tv_kucun;
        public TextView tv_donw;
        private LinearLayout ll_down;
    }
}
