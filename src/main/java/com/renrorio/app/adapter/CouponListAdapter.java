/*
 * Shows CouponModel coupon entries with amount, threshold title, range and date, a status badge
 * and a selection marker. Each bind first restores the text colours and divider background the row
 * had when inflated, then the status may override them. This keeps recycled rows from carrying
 * another coupon's styling. The marker is visible only when fromType and type are both 1, and its
 * image follows the item's own selected flag.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.CouponModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券适配器
 */
public class CouponListAdapter extends BaseAdapter {
    private List<CouponModel.DataBean.CouponListBean> list;
    private Context mContext;
    private LayoutInflater inflater;
    private int type = 0;
    private String goodsIds;
    /**
     * Built in the constructor with one false per coupon. setList does not resize it, so its
     * length follows the list passed to the constructor.
     */
    private List<Boolean> selected = new ArrayList<>();
    private StringBuffer sb;
    private String rpst = null;
    private List<String> list_rps = new ArrayList<>();
    private int fromType;

    public List<CouponModel.DataBean.CouponListBean> getList() {
        return list;
    }

    /**
     * Replaces the list reference without notifying the view.
     */
    public void setList(List<CouponModel.DataBean.CouponListBean> list) {
        this.list = list;
    }

    public List<Boolean> getSelect() {
        return selected;
    }

    public CouponListAdapter(Context mContext, List<CouponModel.DataBean.CouponListBean> list, String goodsIds, int type, int
            fromType) {
        this.mContext = mContext;
        this.list = list;
        this.type = type;
        this.goodsIds = goodsIds;
        this.fromType = fromType;
        inflater = LayoutInflater.from(mContext);
        // list must be non-null here because size() is called on it, although getCount tolerates a
        // null list later.
        for (int i = 0; i < list.size(); i++) {
            getSelect().add(false);
        }
        sb = new StringBuffer();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_coup_list, null);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_date = convertView.findViewById(R.id.tv_date);
            holder.tv_range = convertView.findViewById(R.id.tv_range);
            holder.img_status = convertView.findViewById(R.id.img_status);
            holder.tv_tag = convertView.findViewById(R.id.tv_tag);
            holder.line = convertView.findViewById(R.id.line);
            holder.iv_selected = convertView.findViewById(R.id.iv_selected);
            // Default colours and the divider's ConstantState are captured once, from the freshly
            // inflated layout, before any status can recolour the views.
            holder.dateColor = holder.tv_date.getTextColors();
            holder.titleColor = holder.tv_title.getTextColors();
            holder.rangeColor = holder.tv_range.getTextColors();
            holder.tagColor = holder.tv_tag.getTextColors();
            holder.moneyColor = holder.tv_money.getTextColors();
            holder.lineBg = holder.line.getBackground() != null ? holder.line.getBackground().getConstantState() : null;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This is an exact string comparison: only "0.00" gives the fixed no-threshold caption.
        // "0" or "0.0" take the else branch, and "100.00" becomes the threshold caption wrapped
        // around 100.00. getUseMoney must be non-null.
        if (list.get(i).getUseMoney().equals("0.00")) {
            holder.tv_title.setText("无门槛红包");
        } else {
            holder.tv_title.setText("满" + list.get(i).getUseMoney() + "可用");
        }
        holder.tv_money.setText(list.get(i).getMoney() + "");
        holder.tv_range.setText("适用范围: " + list.get(i).getRange());
        holder.tv_date.setText("使用日期: " + list.get(i).getValidate());
        // Restores the captured defaults on every bind, since the final status branch below
        // changes these colours and a reused row would otherwise keep them.
        holder.tv_date.setTextColor(holder.dateColor);
        holder.tv_title.setTextColor(holder.titleColor);
        holder.tv_range.setTextColor(holder.rangeColor);
        holder.tv_tag.setTextColor(holder.tagColor);
        holder.tv_money.setTextColor(holder.moneyColor);
        // newDrawable gives each bind its own drawable from the shared ConstantState, so rows do
        // not share one Drawable instance. A layout whose divider had no background yields null
        // here.
        holder.line.setBackgroundDrawable(holder.lineBg != null ? holder.lineBg.newDrawable() : null);
        // getStatus must be non-null. "0" hides the badge, "1" shows coupon_used and "3" shows
        // coupon_disable. Any other value, such as "2", hides the badge, switches the texts to
        // gray_9, and switches the divider, tag and money to the red coupon colours.
        if (list.get(i).getStatus().equals("0")) {
            holder.img_status.setVisibility(View.GONE);
        } else if (list.get(i).getStatus().equals("1")) {
            holder.img_status.setVisibility(View.VISIBLE);
            holder.img_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.coupon_used));
        } else if (list.get(i).getStatus().equals("3")) {
            holder.img_status.setVisibility(View.VISIBLE);
            holder.img_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.coupon_disable));
        } else {
            holder.img_status.setVisibility(View.GONE);
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.gray_9));
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.gray_9));
            holder.tv_range.setTextColor(mContext.getResources().getColor(R.color.gray_9));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.red_conpon_line));
            holder.tv_tag.setTextColor(mContext.getResources().getColor(R.color.red_conpon));
            holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.red_conpon));
        }
        // The marker is shown only when fromType == 1 and type == 1; every other combination hides
        // it.
        if (fromType == 1) {
            if (type == 1) {
                holder.iv_selected.setVisibility(View.VISIBLE);
            } else {
                holder.iv_selected.setVisibility(View.GONE);
            }
        } else {
            holder.iv_selected.setVisibility(View.GONE);
        }

        // The marker image is set even when it is hidden. getSelected must be non-null, and only
        // "1" picks all_select_press.
        if (list.get(i).getSelected().equals("1")) {
            holder.iv_selected.setBackgroundResource(R.drawable.all_select_press);
        } else {
            holder.iv_selected.setBackgroundResource(R.drawable.all_select_normal);
        }

        return convertView;
    }

    /**
     * Besides the child views, keeps the defaults captured at inflation, which are used to reset
     * each reused row.
     */
    class ViewHolder {
        private TextView tv_money, tv_title, tv_date, tv_range, tv_tag;
        private ImageView img_status;
        private View line;
        private ImageView iv_selected;
        private ColorStateList dateColor, titleColor, rangeColor, tagColor, moneyColor;
        private Drawable.ConstantState lineBg;
    }
}
