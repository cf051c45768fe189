/*
 * Lists the goods of an order being submitted, one row per GoodList. The rows come from an
 * ArrayList filled from the constructor's array and later by addProductListResult. Each bind loads
 * a thumbnail through Glide and fills the title, sku text, price and quantity. It hides the
 * divider on the final row, and shows a presale time and a not-sent message only when the item
 * carries them. Rows are recycled through a holder stored in the view's tag.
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
import com.renrorio.app.model.GoodList;

import java.util.ArrayList;
import java.util.Collections;

public class SubmitOrderChildAdapter extends BaseAdapter {
    Context mContext = null;

    LayoutInflater layoutInflater = null;

    ArrayList<GoodList> GoodLists = new ArrayList<GoodList>();

    /**
     * The array's elements are copied into the list in order, and a null or empty array leaves the
     * list empty. The array itself is not kept.
     */
    public SubmitOrderChildAdapter(Context mContext, GoodList[] goodLists) {
        super();
        this.mContext = mContext;
        if (goodLists != null && goodLists.length > 0) {
            Collections.addAll(GoodLists, goodLists);
        }
    }

    @Override
    public int getCount() {
        return GoodLists.size();
    }

    @Override
    public Object getItem(int position) {
        return GoodLists.get(position);
    }

    /**
     * Clearing and then notifying makes the list view show no rows until addProductListResult
     * appends new items.
     */
    public void refreshProductList() {
        GoodLists.clear();
        notifyDataSetChanged();
    }

    public void addProductListResult(GoodList[] result) {
        if (result == null) {
            return;
        }
        Collections.addAll(GoodLists, result);
        notifyDataSetChanged();
    }

    /**
     * Holds the views looked up once for each inflated row and cached in its tag.
     */
    class ProductItemViewHolder {
        ImageView iv_product_img;
        TextView tv_product_title;
        TextView tv_product_type;
        TextView tv_product_price;
        TextView tv_product_count;
        TextView tv_time;
        public View view_line;
        TextView tv_notSendMsg;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Discarded when a recycled row is passed in, because that row's tag already holds its own
        // holder.
        ProductItemViewHolder holder = new ProductItemViewHolder();

        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(
                    R.layout.submit_order_child_item, null);


            holder.iv_product_img = (ImageView) convertView
                    .findViewById(R.id.iv_product_img);
            holder.tv_product_title = (TextView) convertView
                    .findViewById(R.id.tv_product_title);
            holder.tv_product_type = (TextView) convertView
                    .findViewById(R.id.tv_product_type);
            holder.tv_product_price = (TextView) convertView
                    .findViewById(R.id.tv_product_price);
            holder.tv_product_count = (TextView) convertView
                    .findViewById(R.id.tv_product_count);
            holder.view_line = convertView
                    .findViewById(R.id.view_line);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            holder.tv_notSendMsg = (TextView) convertView
                    .findViewById(R.id.tv_notSendMsg);
            convertView.setTag(holder);
        } else {
            holder = (ProductItemViewHolder) convertView.getTag();
        }

        GoodList bean = GoodLists.get(position);

        // The image address gets a _thumb suffix, and the loading placeholder doubles as the error
        // image, so a failed load still fills the slot.
        Glide.with(mContext).load(bean.getImgs()+"_thumb").centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                .placeholder(R.drawable.img_loading_default)
                .error(R.drawable.img_loading_default)
                .crossFade()
                .into(holder.iv_product_img);
        holder.tv_product_title.setText(bean.getGoodsName());
        holder.tv_product_type.setText(bean.getSkuStr());
        // For example, a price of 12.5 and a buy count of 3 show as ￥12.5 and x3.
        holder.tv_product_price.setText("￥" + bean.getPrice());
        holder.tv_product_count.setText("x" + bean.getBuyNum());
        if (position == GoodLists.size() - 1) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        // Calls equals on the getter's result, so a null presale flag throws. Only the exact
        // string 1 shows the presale time; any other value hides it.
        if (bean.getIsPresell().equals("1")) {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(bean.getPresellTime());
        } else {
            holder.tv_time.setVisibility(View.GONE);
        }
        // Each branch sets visibility explicitly, because a recycled row keeps whatever state an
        // earlier item left on it.
        if (bean.getNotSendMsg().equals("")) {
            holder.tv_notSendMsg.setVisibility(View.GONE);
        } else {
            holder.tv_notSendMsg.setText(bean.getNotSendMsg());
            holder.tv_notSendMsg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
