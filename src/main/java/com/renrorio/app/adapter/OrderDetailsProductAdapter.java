/*
 * Lists an order's shops. Each row shows the shop logo, the name, an optional memo, the item count
 * and the total price, and nests a MyListView whose OrderDetailsChildAdapter lists that shop's
 * items. The type given at construction is handed to every nested adapter, which uses it to decide
 * whether off-shelf items show their notice. The list is held by reference, and a null list gives
 * zero rows.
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
import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.model.MyOrderDetails;
import com.renrorio.app.widget.MyListView;

import java.util.List;

public class OrderDetailsProductAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MyOrderDetails.ShopListBean> list;
    private int status;
    private int type;
    /**
     * type is forwarded to each OrderDetailsChildAdapter, where 0 reveals the off-shelf notice for
     * off-shelf items.
     */
    public OrderDetailsProductAdapter(Context context, List<MyOrderDetails.ShopListBean> list, int status,int type) {
        this.list = list;
        this.type=type;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.status = status;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_details_product02, null);
            holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_order_counts);
            holder.mListView = (MyListView) convertView.findViewById(R.id.lv);
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_lenving_message);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_order_money);
            holder.tv_pay_text = (TextView) convertView.findViewById(R.id.tv_pay_text);
            holder.img_shop_logo = (ImageView) convertView.findViewById(R.id.img_shop_logo);
            holder.ll_msg = (LinearLayout) convertView.findViewById(R.id.ll_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The logo is loaded straight from the shop entry with Glide's default caching, with no
        // placeholder set.
        Glide.with(context).load(list.get(position).logo).into(holder.img_shop_logo);

        holder.tv_shop_name.setText(list.get(position).getShopName());
        // The memo block is shown only for non-empty memo text and hidden otherwise, so a recycled
        // row never keeps another shop's memo.
        if (!StringUtils.isEmpty(list.get(position).getMemo())) {
            holder.ll_msg.setVisibility(View.VISIBLE);
            holder.tv_message.setText(list.get(position).getMemo());
        } else {
            holder.ll_msg.setVisibility(View.GONE);
        }
        holder.tv_count.setText(list.get(position).sum);
        // The total price follows the half-width yen sign exactly as stored.
        holder.tv_price.setText("¥" + list.get(position).totalPrice);
        holder.tv_pay_text.setText("商品金额");
        // A fresh child adapter is created on every bind over this shop's own items list, so the
        // nested list matches the shop at this position even when the row view is recycled.
        holder.mListView.setAdapter(new OrderDetailsChildAdapter(context, list.get(position).getItems(),type));

        return convertView;
    }


    class ViewHolder {
        private LinearLayout ll_msg;
        private ImageView img_shop_logo;
        private TextView tv_shop_name, tv_count, tv_price, tv_message,tv_pay_text;
        private MyListView mListView;
    }
}
