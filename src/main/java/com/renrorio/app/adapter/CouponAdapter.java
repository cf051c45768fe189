/*
 * Lists Coupon items with a title, a validity line and a check box that is shown only when the
 * adapter is built with isShowCheckBox. Each row's look follows the coupon's status: "0" gives the
 * enabled style, and any other non-empty value gives a greyed style with a badge. The check box
 * mirrors the item's isCheck flag, so the checked state lives in the model rather than in the
 * view.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.model.Coupon;

import java.util.List;

/**
 * 优惠券适配器
 */
public class CouponAdapter extends BaseAdapter {
    private Context mContext;
    private List<Coupon> beanList;
    /**
     * Fixed at construction and applied only when a row is inflated, which suffices because
     * nothing changes it afterwards.
     */
    private boolean isShowCheckBox;
    private int lastCheckedPosition;
    private String couponId;


    public CouponAdapter(Context mContext, List<Coupon> beanList, boolean isShowCheckBox) {
        this.mContext = mContext;
        this.beanList = beanList;
        this.isShowCheckBox = isShowCheckBox;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_coupon_list, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_coupon_checkBox);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_coupon_icon);
            holder.info = (TextView) convertView.findViewById(R.id.item_coupon_info);
            holder.time = (TextView) convertView.findViewById(R.id.item_coupon_time);
            holder.disableType = (ImageView) convertView.findViewById(R.id.item_coupon_disableType);
            holder.item = convertView.findViewById(R.id.item_coupon_item);
            holder.infoView = convertView.findViewById(R.id.ll_coupon_info);

            // Sets the left margin of the info block. w is the screen width less
            // DeviceUtils.dip2px(mContext, 30), and the margin is two sevenths of w plus dip2px of
            // 15. If w is 700 px, 700 * 2 / 7 = 200, and dip2px(mContext, 15) is added to that.
            // The multiplication comes first, so integer division truncates only once: 701 gives
            // 1402 / 7 = 200.
            int w = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dip2px(mContext, 30);
            LinearLayout.LayoutParams infolp = (LinearLayout.LayoutParams)holder.infoView.getLayoutParams();
            infolp.leftMargin = w * 2 / 7 + DeviceUtils.dip2px(mContext, 15);
            holder.infoView.setLayoutParams(infolp);

            holder.checkBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Styling is applied only for a non-empty status. With a null or empty status, the row
        // keeps whatever colours and badge its reused view last had.
        if(!StringUtils.isEmpty(beanList.get(position).getStatus())){
            // Each branch sets enabled state, background, icon, both text colours and badge
            // visibility, so a reused row is fully restyled.
            if(beanList.get(position).getStatus().equals("0")){
                holder.checkBox.setEnabled(true);
                holder.item.setBackgroundResource(R.drawable.coupon_true_bg);
                holder.icon.setImageResource(R.drawable.coupon_true_icon);
                holder.info.setTextColor(Color.parseColor("#333333"));
                holder.time.setTextColor(Color.parseColor("#999999"));
                holder.disableType.setVisibility(View.GONE);
            } else {
                holder.checkBox.setEnabled(false);
                holder.item.setBackgroundResource(R.drawable.coupon_false_bg);
                holder.icon.setImageResource(R.drawable.coupon_false_icon);
                holder.info.setTextColor(Color.parseColor("#DDDDDD"));
                holder.time.setTextColor(Color.parseColor("#DDDDDD"));
                holder.disableType.setVisibility(View.VISIBLE);
                // Among greyed rows, status "1" shows the coupon_used badge and every other value
                // shows coupon_disable.
                if(beanList.get(position).getStatus().equals("1")){
                    holder.disableType.setImageResource(R.drawable.coupon_used);
                }else{
                    holder.disableType.setImageResource(R.drawable.coupon_disable);
                }
            }
        }

        holder.info.setText(beanList.get(position).getTitle());
        // The validity text is inserted into a fixed format string at %s.
        holder.time.setText(String.format("有效期%s", beanList.get(position).getValidate()));
        // The checked state is read from the model on every bind, so a recycled check box never
        // shows another row's state.
        holder.checkBox.setChecked(beanList.get(position).isCheck());
        return convertView;
    }


    private class ViewHolder {
        private ImageView icon;
        private TextView info;
        private TextView time;
        private ImageView disableType;
        private CheckBox checkBox;
        private View item;
        private View infoView;

    }
}
