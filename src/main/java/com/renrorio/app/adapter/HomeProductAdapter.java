/*
 * Builds product list rows. Each row shows an image, name, price, a struck-through second price
 * field, a sales count, a subtitle, a variable number of coloured labels and badges whose
 * visibility depends on stored preferences. isHomeFlag decides whether the subtitle comes from
 * getRcdMemo or getSubGoodsName. Rows are recycled through a holder in the view tag. A recycled
 * row keeps the label views and visibility states of its previous item, so getView sets each of
 * them again for every position. Data arrives through refreshProductList and addProductListResult.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.Utils.ScaleAnimatorUtils;
import com.renrorio.app.Utils.ScreenUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.HomeProduct;
import com.renrorio.app.model.LabelInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeProductAdapter extends BaseAdapter {
    Context mContext = null;
    LayoutInflater layoutInflater = null;
    ArrayList<HomeProduct> productList = new ArrayList<HomeProduct>();
    /**
     * true selects the recommendation memo as the subtitle; false selects the sub goods name.
     */
    boolean isHomeFlag = true;

    public HomeProductAdapter(Context mContext, boolean isHomeFlag) {
        this.mContext = mContext;
        this.isHomeFlag = isHomeFlag;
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

    public void refreshProductList() {
        productList.clear();
        notifyDataSetChanged();
    }

    public void addProductListResult(List<HomeProduct> data) {
        // Null input is ignored; other data is appended after the existing products.
        if (data == null) {
            return;
        }
        productList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Glide's override size is assigned when a row is first inflated and then reused for every
     * later row. The width is the screen width and the height is 215 dp converted to pixels.
     */
    private int imageWidth;
    private int imageHeight;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductItemViewHolder productItemViewHolder = null;
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            productItemViewHolder = new ProductItemViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_product_item, null);
            productItemViewHolder.view_line = convertView.findViewById(R.id.view_line);
            productItemViewHolder.iv_product_img = convertView.findViewById(R.id.iv_product_img);
            productItemViewHolder.title = convertView.findViewById(R.id.tv_product_title);
            productItemViewHolder.tv_product_name = convertView.findViewById(R.id.tv_product_name);
            productItemViewHolder.tv_product_price = convertView.findViewById(R.id.tv_product_price);
            productItemViewHolder.tv_product_price_qi = convertView.findViewById(R.id.tv_product_price_qi);
            productItemViewHolder.tv_gouma_counts = convertView.findViewById(R.id.tv_gouma_counts);
            productItemViewHolder.ll_labe_info = convertView.findViewById(R.id.ll_labe_info);
            productItemViewHolder.iv_activity_11 = convertView.findViewById(R.id.iv_activity_11);
            productItemViewHolder.tv_vip_price = convertView.findViewById(R.id.tv_vip_price);
            productItemViewHolder.ll_vip = convertView.findViewById(R.id.ll_vip);
            productItemViewHolder.img_tag_ny = convertView.findViewById(R.id.img_tag_ny);
            productItemViewHolder.tv_product_price_qi.getPaint().setAntiAlias(true);//抗锯齿
            // setFlags replaces the paint's entire flag set, so ANTI_ALIAS_FLAG is included here
            // to keep anti-aliasing alongside the strike-through.
            productItemViewHolder.tv_product_price_qi.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中横线

            imageWidth = DeviceUtils.getScreenWidth(mContext);
            imageHeight = DeviceUtils.dip2px(mContext, 215);

            // Three label views are created in advance. Rows that need more labels get extra views
            // further down; rows that need fewer hide the surplus.
            for (int i = 0; i < 3; i++) {
                TextView labeTextView = createLabel();
                productItemViewHolder.ll_labe_info.addView(labeTextView);
            }

            convertView.setTag(productItemViewHolder);
        } else {
            productItemViewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        // The grow-in animation runs on every bind, including binds of recycled rows.
        ScaleAnimatorUtils.growIn(convertView);
        // The image height is 0.57 times the screen width. For example, a 1080 px wide screen
        // gives 1080 * 0.57 = 615.6, which the int cast truncates to 615 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext), (int) (ScreenUtils.getScreenWidth(mContext) * 0.57));
        productItemViewHolder.iv_product_img.setLayoutParams(params);

        HomeProduct homeProduct = productList.get(position);

        // The VIP price block is hidden only when a session id is stored and the stored level id
        // is not "0". In every other case the block is shown with the changed member price.
        if (!XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")
                && !XktgApplication.getInstance().getStringSharedPreferences("user_levelId").equals("0")) {
            productItemViewHolder.ll_vip.setVisibility(View.GONE);
        } else {
            productItemViewHolder.ll_vip.setVisibility(View.VISIBLE);
            productItemViewHolder.tv_vip_price.setText(homeProduct.getChangeMemberPrice());
        }

        // The suffix _aindex is appended to the picture address before loading. The same default
        // drawable serves as both the placeholder and the error image.
        Glide.with(mContext).load(homeProduct.getPicSrc() + "_aindex")
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.home_product_default)
                .error(R.drawable.home_product_default)
                .override(imageWidth, imageHeight)
                .crossFade()
                .into(productItemViewHolder.iv_product_img);

        productItemViewHolder.tv_product_price.setText(String.format("￥%s", homeProduct.getMemberPrice()));
        // An empty sales value shows a fixed zero count. The format string has no placeholder, so
        // the argument passed with it is not used.
        if (StringUtils.isEmpty(homeProduct.getSales())) {
            productItemViewHolder.tv_gouma_counts.setText(String.format("0人购买", homeProduct.getSales()));
        } else {
            productItemViewHolder.tv_gouma_counts.setText(String.format("%s人购买", homeProduct.getSales()));
        }

        productItemViewHolder.tv_product_name.setText(homeProduct.getGoodsName());
        // Whichever text is chosen, the title view is hidden when that text is empty. Both values
        // must be non-null, because equals is called on them.
        if (isHomeFlag) {
            productItemViewHolder.title.setText(homeProduct.getRcdMemo());
            if (homeProduct.getRcdMemo().equals("")) {
                productItemViewHolder.title.setVisibility(View.GONE);
            } else {
                productItemViewHolder.title.setVisibility(View.VISIBLE);
            }
        } else {
            productItemViewHolder.title.setText(homeProduct.getSubGoodsName());
            if (homeProduct.getSubGoodsName().equals("")) {
                productItemViewHolder.title.setVisibility(View.GONE);
            } else {
                productItemViewHolder.title.setVisibility(View.VISIBLE);
            }
        }
        LabelInfo[] labelInfos = homeProduct.getLabelInfo();
        // Example: a recycled row holding 5 label views bound to an item with 2 labels gives
        // deltaLen 3, so children 4, 3 and 2 are hidden. A row holding 3 views bound to an item
        // with 4 labels gives -1, so one view is added. Views are never removed, so the container
        // only grows.
        int deltaLen = productItemViewHolder.ll_labe_info.getChildCount() - labelInfos.length;
        if (deltaLen > 0) {
            int childCount = productItemViewHolder.ll_labe_info.getChildCount();
            for (int i = 0; i < deltaLen; i++) {
                productItemViewHolder.ll_labe_info.getChildAt(childCount - 1 - i).setVisibility(View.GONE);
            }
        } else if (deltaLen < 0) {
            for (int i = 0; i < Math.abs(deltaLen); i++) {
                productItemViewHolder.ll_labe_info.addView(createLabel());
            }
        }

        // Each used label is made visible again, because an earlier bind may have hidden it.
        for (int i = 0; i < labelInfos.length; i++) {
            TextView textView = (TextView) productItemViewHolder.ll_labe_info.getChildAt(i);
            textView.setVisibility(View.VISIBLE);
            String textStr = labelInfos[i].getContent();
            // Four-character content is split two-and-two onto separate lines to fit the 30 dp
            // label. For example, ABCD becomes AB, a line break, then CD.
            if (textStr.length() == 4) {
                textStr = textStr.substring(0, 2) + "\n" + textStr.substring(2);
            }
            textView.setText(textStr);
            // Color.parseColor throws IllegalArgumentException if the background colour string is
            // in an unknown format.
            textView.setBackgroundColor(Color.parseColor(labelInfos[i].getBgColor()));
        }

        // The divider line is hidden only on the first row.
        if (position == 0) {
            productItemViewHolder.view_line.setVisibility(View.GONE);
        } else {
            productItemViewHolder.view_line.setVisibility(View.VISIBLE);
        }

        // The stored themeName selects the badges. For doubleEleven, the activity badge appears
        // only while the current time lies between two fixed moments parsed by StringUtils. For
        // newYear, the new-year tag is shown instead. Any other theme hides both badges.
        if (XktgApplication.getInstance().getStringSharedPreferences("themeName").equals("doubleEleven")) {
            Date date1 = new Date();
            Date date2 = StringUtils.getPositionDate("2018-11-05 10:00:00");
            Date date3 = StringUtils.getPositionDate("2018-11-15 23:59:59");
            if (StringUtils.belongCalendar(date1, date2, date3)) {
                productItemViewHolder.iv_activity_11.setVisibility(View.VISIBLE);
            } else {
                productItemViewHolder.iv_activity_11.setVisibility(View.GONE);
            }
        } else if (XktgApplication.getInstance().getStringSharedPreferences("themeName").equals("newYear")) {
            productItemViewHolder.img_tag_ny.setVisibility(View.VISIBLE);
            productItemViewHolder.iv_activity_11.setVisibility(View.GONE);
        } else {
            productItemViewHolder.img_tag_ny.setVisibility(View.GONE);
            productItemViewHolder.iv_activity_11.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Makes one label view that is 30 by 33 dp, with centred white 9 sp text. Its text and
     * background colour are set per item in getView.
     */
    private TextView createLabel() {
        TextView labeTextView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dipToPX(mContext, 30), DeviceUtils.dipToPX(mContext, 33));
        labeTextView.setTextColor(Color.WHITE);
        labeTextView.setTextSize(9);
        labeTextView.setGravity(Gravity.CENTER);
        labeTextView.setLayoutParams(layoutParams);
        return labeTextView;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    class ProductItemViewHolder {
        TextView title;
        public View view_line;
        public ImageView iv_product_img;
        public TextView tv_product_name;
        public TextView tv_product_price;
        public TextView tv_product_price_qi;
        public TextView tv_gouma_counts;
        public LinearLayout ll_labe_info;
        private TextView tv_vip_price;
        public ImageView iv_activity_11;
        private LinearLayout ll_vip;
        private ImageView img_tag_ny;

    }

}
