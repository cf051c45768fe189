/*
 * Lists OrderListBean entries, one row per order, showing the shop logo and name, the first item's
 * picture and name with its SKU text, the status text, the item count and the total price. Rows
 * come from mList, which callers replace with setmList, append to with addProductListResult, or
 * empty with refreshProductList. The status field decides whether each row's tv_go link is shown
 * and whether the detail Intent carries a status extra. setStatus does not redraw by itself, so a
 * notifyDataSetChanged must follow before visible rows change.
 */
package com.renrorio.app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrorio.app.NewActivity.OrderDetailsXkyxActivity;
import com.renrorio.app.NewActivity.OrderManagerActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.fragment.child.FragmentOrderDcl;
import com.renrorio.app.model.OrderList;
import com.renrorio.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderDclAdapter extends BaseAdapter {
    private OrderManagerActivity mContext;
    private LayoutInflater inflater;
    private List<OrderList.DataBean.OrderListBean> mList = new ArrayList<>();
    /**
     * Value 0 hides every row's tv_go link. Value 1 shows it and also adds status=1 to the
     * OrderDetailsXkyxActivity Intent. Any other value shows the link without that extra.
     */
    private int status = 0;
    private FragmentOrderDcl fragement;

    /**
     * Keeps the adapter's own empty mList, so rows appear only after addProductListResult or
     * setmList.
     */
    public OrderDclAdapter(OrderManagerActivity context, FragmentOrderDcl fragement) {
        this.mContext = context;
        this.fragement = fragement;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list is assigned, not copied. Later changes by the caller show on the next
     * refresh, and refreshProductList empties the caller's list too.
     */
    public OrderDclAdapter(OrderManagerActivity context, FragmentOrderDcl fragement, List<OrderList.DataBean.OrderListBean> list) {
        this.mContext = context;
        this.mList = list;
        this.fragement = fragement;
        inflater = LayoutInflater.from(context);
    }

    private boolean is_show = false;

    public boolean is_show() {
        return is_show;
    }

    /**
     * Stores the flag and redraws all rows at once.
     */
    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
        notifyDataSetChanged();
    }

    public List<OrderList.DataBean.OrderListBean> getmList() {
        return mList;
    }

    /**
     * Swaps the list without notifying. Call notifyDataSetChanged afterwards, or the list view
     * keeps the old row count and rows.
     */
    public void setmList(List<OrderList.DataBean.OrderListBean> mList) {
        this.mList = mList;
    }

    /**
     * This constructor leaves fragement null.
     */
    public OrderDclAdapter(OrderManagerActivity context, List<OrderList.DataBean.OrderListBean> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status_show) {
        this.status = status_show;
    }

    /**
     * Clears mList in place, which also empties a list that was handed in through a constructor or
     * setmList.
     */
    public void refreshProductList() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored without a redraw. Non-null pages are appended to whatever list mList
     * currently references.
     */
    public void addProductListResult(List<OrderList.DataBean.OrderListBean> addDatas) {
        if (addDatas == null) {
            return;
        }
        mList.addAll(addDatas);
        notifyDataSetChanged();
    }

    private final List<Boolean> selected = new ArrayList<>();

    public List<Boolean> getSelected() {
        return selected;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_dcl, null);
            holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.mCheckBox);
            holder.img_logo = (CircleImageView) convertView.findViewById(R.id.img_logo);
            holder.tv_go = (TextView) convertView.findViewById(R.id.tv_go);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        //status为0时隐藏详情按钮
        if (status == 0) {
            holder.tv_go.setVisibility(View.GONE);
        } else {
            holder.tv_go.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind so that a recycled row opens the order at its
        // current position. Because status is read when the click happens, a later setStatus
        // changes the extra even without a redraw.
        holder.tv_go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailsXkyxActivity.class);
                intent.putExtra("orderId", mList.get(position).getTotalOrderId());
                L.d("---ss-s-" + mList.get(position).getTotalOrderId());
                if(status == 1){
                    intent.putExtra("status",1);
                }
                mContext.startActivity(intent);
            }
        });
        // Each order must have a non-null mrfsinfo and at least one item, because items.get(0)
        // throws on an empty item list.
        Glide.with(mContext).load(mList.get(position).getMrfsinfo().getCompanyLogo()).into(holder.img_logo);

        Glide.with(mContext).load(mList.get(position).getItems().get(0).getGoodsPicSrc()).into(holder.img_bg);
        holder.tv_shop_name.setText(mList.get(position).getMrfsinfo().getCompany());
        // Goods name and SKU text are joined with no separator between them.
        holder.tv_title.setText(mList.get(position).getItems().get(0).getGoodsName() + mList.get(position).getItems().get(0).getSkuStr());
        holder.tv_status.setText(mList.get(position).getOrderStatusStr());
        // With a sum of 3 the count line reads 共3件商品.
        holder.tv_sum.setText("共" + mList.get(position).getSum() + "件商品");
        holder.tv_price.setText("总购买价格 ￥" + mList.get(position).getPrice());
        return convertView;
    }

    class ViewHolder {
        private TextView tv_sum, tv_price, tv_shop_name, tv_title, tv_status, tv_go;
        private ImageView img_bg;
        private CircleImageView img_logo;
        private CheckBox mCheckBox;
    }
}
