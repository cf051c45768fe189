/*
 * Feeds a list view with one row per ShopList, showing the shop's name, branch count, logo and
 * level icon (both loaded through Glide), a message icon and a bottom divider. Callers fill the
 * shared ShopLists list through setShopLists, addProductListResult or refreshProductList. Only the
 * last two call notifyDataSetChanged so the list redraws. getView reads the same list by position
 * each time a row is bound.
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
import com.renrorio.app.model.ShopList;
import com.renrorio.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BranchAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * Public and replaceable through setShopLists; getCount and getView read whichever list is
     * installed at the time of the call.
     */
    public List<ShopList> ShopLists = new ArrayList<ShopList>();
    public BranchAdapter(Context context) {
        this.mContext = context;
    }
    public List<ShopList> getShopLists() {
        return ShopLists;
    }
    public void setShopLists(List<ShopList> shopLists) {
        // Swaps the list reference without calling notifyDataSetChanged, so the caller must
        // notify. Later clear and add calls then act on the caller's own list object, emptying or
        // growing it too.
        ShopLists = shopLists;
    }

    public void refreshProductList() {
        ShopLists.clear();
        notifyDataSetChanged();
    }
    public void addProductListResult(List<ShopList> ShopListsLst) {
        // A null result is ignored, leaving the rows and the view unchanged.
        if(ShopListsLst== null){
            return ;
        }
        ShopLists.addAll(ShopListsLst);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int pos = position;
        ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder();
        // Rows are inflated and their child views looked up only when no view is offered for
        // reuse; a recycled row gets back the holder stored as its tag.
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.branch_item, null);
            productItemViewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            productItemViewHolder.levers = (ImageView) convertView.findViewById(R.id.levers);
            productItemViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            productItemViewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            productItemViewHolder.ll_stars = (LinearLayout) convertView.findViewById(R.id.ll_stars);
            productItemViewHolder.view_bottom = convertView.findViewById(R.id.view_bottom);
            productItemViewHolder.img_msg = (ImageView) convertView.findViewById(R.id.img_msg);
            convertView.setTag(productItemViewHolder);
        } else {
            productItemViewHolder = (ProductItemViewHolder) convertView.getTag();
        }

        ShopList bean = ShopLists.get(pos);
        productItemViewHolder.tv_name.setText(bean.getShopName());
        // Concatenation with an empty string turns the branch number into text, so a numeric value
        // is shown as digits instead of being taken by setText as a resource id.
        productItemViewHolder.tv_number.setText(""+bean.getBranchNum());
        // The logo falls back to img_shop_default when loading fails; the level icon below has no
        // fallback image.
        Glide.with(mContext)
                .load(bean.getShopLogo()) .error(R.drawable.img_shop_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(productItemViewHolder.iv_icon);
        Glide.with(mContext)
                .load(bean.getLevelIcon())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(productItemViewHolder.levers);

        // Only the final row hides the divider: with 5 rows, position 4 equals getCount() - 1.
        // Both branches set visibility, since a recycled view may carry the other state.
        if(position==getCount()-1){
            productItemViewHolder.view_bottom.setVisibility(View.GONE);
        }else{
            productItemViewHolder.view_bottom.setVisibility(View.VISIBLE);
        }
        // getMessageType must be non-null because equals is called on it. The exact string "1"
        // selects ic_msg_ed and any other value ic_msg_normal.
        if(ShopLists.get(pos).getMessageType().equals("1")){

            productItemViewHolder.img_msg.setImageResource(R.drawable.ic_msg_ed);
        }else{
            productItemViewHolder.img_msg.setImageResource(R.drawable.ic_msg_normal);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so binding a recycled row skips findViewById.
     */
    class ProductItemViewHolder {

        TextView tv_type,tv_name,tv_number;
        CircleImageView  iv_icon;
        public ImageView levers;
        public LinearLayout  ll_stars;
        public View view_bottom;
        private ImageView img_msg;//信息
    }
}
