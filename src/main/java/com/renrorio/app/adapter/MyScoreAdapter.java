/*
 * Shows a list of score entries, each with a shop title, time, amount and optional shop icon.
 * Callers empty it with refreshProductList and append pages with addProductListResult; both redraw
 * the list. Rows use the same item layout as the account list and reuse recycled views through a
 * holder kept in the view tag.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.R;
import com.renrorio.app.model.ScoreList;
import com.renrorio.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyScoreAdapter extends BaseAdapter {
    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * Public and changed in place; getCount and getView read it directly, so code that edits it
     * from outside has to call notifyDataSetChanged for the list to redraw.
     */
    public List<ScoreList> scoreLists = new ArrayList<>();

    public MyScoreAdapter(Context context) {
        this.mContext = context;
    }

    public void refreshProductList() {
        scoreLists.clear();
        notifyDataSetChanged();
    }

    public void addProductListResult(List<ScoreList> list) {
        // A null page is ignored and causes no redraw.
        if (list == null) {
            return;
        }
        scoreLists.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scoreLists.size();
    }

    @Override
    public Object getItem(int i) {
        return scoreLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A holder is made on every call, but for a recycled view it is replaced by the one in the
        // tag.
        ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder();
        if (view == null) {
            this.layoutInflater = LayoutInflater.from(this.mContext);
            view = this.layoutInflater.inflate(R.layout.interal_item, null);
            productItemViewHolder.cl_image = (CircleImageView) view.findViewById(R.id.cl_image);
            productItemViewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            productItemViewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            productItemViewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            productItemViewHolder.view_bottom = view.findViewById(R.id.view_bottom);
            view.setTag(productItemViewHolder);
        } else {
            productItemViewHolder = (ProductItemViewHolder) view.getTag();
        }
        final ScoreList score = scoreLists.get(position);
        productItemViewHolder.tv_title.setText(score.getShopTitle());
        productItemViewHolder.tv_time.setText(score.getCtime());
        productItemViewHolder.tv_price.setText(score.getAccount());
        // Hides the divider under the last row only; with 3 entries, position 2 has none.
        if (position + 1 == scoreLists.size()) {
            productItemViewHolder.view_bottom.setVisibility(View.GONE);
        } else {
            productItemViewHolder.view_bottom.setVisibility(View.VISIBLE);
        }
        // The icon view is made invisible first so a recycled row drops its old icon while keeping
        // its space; it is shown and loaded only when the icon URL is non-null and non-empty.
        productItemViewHolder.cl_image.setVisibility(View.INVISIBLE);
        if (score.getShopIcon() != null && !score.getShopIcon().equals("")) {
            productItemViewHolder.cl_image.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(score.getShopIcon()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(productItemViewHolder.cl_image);
        }

        return view;
    }


    class ProductItemViewHolder {
        public CircleImageView cl_image;
        public TextView tv_type;
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_price;
        public View view_bottom;
    }
}
