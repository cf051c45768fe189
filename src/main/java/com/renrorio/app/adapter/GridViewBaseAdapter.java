/*
 * Supplies grid cells for goods, each showing an image, the goods name and the member price. The
 * three-argument constructor copies only one page of the given list: item_grid_num items starting
 * at page * item_grid_num. This lets a caller build one adapter per page of a paged grid. The
 * one-argument constructor starts empty and is filled through addProductListResult. getView reuses
 * inflated cells through a holder stored in the view tag and loads images with Glide.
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
import com.renrorio.app.model.GoodsData;

import java.util.ArrayList;
import java.util.List;

public class GridViewBaseAdapter extends BaseAdapter {

    /**
     * This is the page size used by the slicing constructor. It is static and public, so changing
     * it affects every adapter built after the change.
     */
    public static int item_grid_num = 3; //每一屏显示的条目数
    public static int number_columns = 3;

    Context mContext = null;
    private List<GoodsData> productList = new ArrayList<>();

    public GridViewBaseAdapter(Context context) {
        this.mContext = context;
    }

    public GridViewBaseAdapter(Context context, List<GoodsData> data, int page) {
        this.mContext = context;
        this.productList = new ArrayList<>();
        // Example: page 2 with 3 items per screen gives start index 6 and end index 9, so items 6,
        // 7 and 8 are copied. If data holds only 7 items, only item 6 is copied. A page past the
        // end of data yields an empty adapter.
        int pageSize = page * item_grid_num;
        int finalPageSize = item_grid_num + pageSize;
        while (pageSize < data.size()) {
            if (pageSize < finalPageSize) {
                productList.add(data.get(pageSize));
            } else {
                break;
            }
            pageSize++;
        }
        notifyDataSetChanged();
    }

    public void refreshProductList() {
        // Clears the list and notifies, so the grid redraws with no cells.
        productList.clear();
        notifyDataSetChanged();
    }

    public void addProductListResult(List<GoodsData> data) {
        // Null input is ignored. Non-null data is appended after the current items, so call
        // refreshProductList first to replace the contents.
        if (data == null) {
            return;
        }
        productList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against the parent with attachToRoot false keeps the layout params from
            // the item layout without adding the view to the grid itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_xp_item, parent, false);
            viewHolder.iv_img = convertView.findViewById(R.id.iv_grid_xp);
            viewHolder.tv_title = convertView.findViewById(R.id.tv_product_xp_title);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_product_xp_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GoodsData item = productList.get(position);

        // Glide shows a white placeholder until the image loads and caches both the source and the
        // transformed image on disk.
        Glide.with(mContext)
                .load(item.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.color.white)
                .crossFade()
                .into(viewHolder.iv_img);
        viewHolder.tv_title.setText(item.getGoodsName());
        viewHolder.tv_price.setText(String.format("￥%s", item.getMemberPrice()));
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_price;
    }
}
