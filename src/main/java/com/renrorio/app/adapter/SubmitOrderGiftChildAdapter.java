/*
 * Shows the gift goods of one activity, limited by a choose count. The constructor marks every
 * element of the passed array, setting is_show and flag on the ones it keeps, and builds mList
 * from those. getCount, getItem and getView all read mList, while GoodLists holds the full array.
 * Binding loads a thumbnail and fills the title, sku text, price and quantity, reusing recycled
 * rows through a holder stored in the tag.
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
import com.renrorio.app.model.GoodListBeanA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubmitOrderGiftChildAdapter extends BaseAdapter {
    Context mContext = null;

    LayoutInflater layoutInflater = null;

    ArrayList<GoodListBeanA> GoodLists = new ArrayList<GoodListBeanA>();

    /**
     * The array must be non-null, because its length is read before the later null check. The
     * goods are changed in place, so the caller's array sees the new is_show and flag values.
     */
    public SubmitOrderGiftChildAdapter(Context mContext, GoodListBeanA[] goodLists, int num) {
        super();
        this.mContext = mContext;
        this.num = num;
        List<GoodListBeanA> mList = new ArrayList<>();
        this.mList = mList;
        // When num is above zero, the first num goods are kept. For num 2 and five goods, indexes
        // 0 and 1 are shown and flagged, while 2 to 4 get is_show false and keep their old flag. A
        // num at or above the length keeps all goods, and a negative num keeps none.
        if (num != 0) {
            for (int i = 0; i < goodLists.length; i++) {
                if (i < num) {
                    goodLists[i].setIs_show(true);
                    goodLists[i].setFlag(true);
                    mList.add(goodLists[i]);
                } else {
                    goodLists[i].setIs_show(false);
                }
            }
        } else {
            // A num of 0 keeps and flags every good.
            for (int i = 0; i < goodLists.length; i++) {
                goodLists[i].setIs_show(true);
                goodLists[i].setFlag(true);
                mList.add(goodLists[i]);
            }
        }
        // GoodLists receives all goods, including the ones hidden above.
        if (goodLists != null && goodLists.length > 0) {
            Collections.addAll(GoodLists, goodLists);
        }

    }

    private int num;
    private List<GoodListBeanA> mList;

    public List<GoodListBeanA> getmList() {
        return mList;
    }

    /**
     * Replaces the displayed list without notifying, so the caller must trigger a redraw.
     */
    public void setmList(List<GoodListBeanA> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public void refreshProductList() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to mList, the displayed list, without any is_show or flag marking; a null array is
     * ignored.
     */
    public void addProductListResult(GoodListBeanA[] result) {
        if (result == null) {
            return;
        }
        Collections.addAll(mList, result);
        notifyDataSetChanged();
    }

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
        // Kept only when a new row is inflated; a recycled row returns its own holder from the
        // tag.
        ProductItemViewHolder holder = new ProductItemViewHolder();

        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(
                    R.layout.submit_gift_child_item, null);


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
            convertView.setTag(holder);
        } else {
            holder = (ProductItemViewHolder) convertView.getTag();
        }

        GoodListBeanA bean = mList.get(position);

        // The image address gets a _thumb suffix, and the placeholder image also covers failed
        // loads.
        Glide.with(mContext).load(bean.getImgs()+"_thumb").centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                .placeholder(R.drawable.img_loading_default)
                .error(R.drawable.img_loading_default)
                .crossFade()
                .into(holder.iv_product_img);
        holder.tv_product_title.setText(bean.getGoodsName());
        holder.tv_product_type.setText(bean.getSkuStr());
        // Price and count get a ￥ and an x prefix, so 9.9 and 1 become ￥9.9 and x1.
        holder.tv_product_price.setText("￥" + bean.getPrice());
        holder.tv_product_count.setText("x" + bean.getBuyNum());
        // the divider is hidden on the last shown row
        if (position == mList.size() - 1) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
