/*
 * Lists an order's shops, one row per shop, each with the shop's name, logo, item count, total
 * price and an inner list of that shop's items. getView fills a newly inflated or recycled row
 * through a ViewHolder stored as the view's tag. It then gives the inner MyListView a fresh
 * OrderProductChildAdapter built from the shop's items, so the nested rows are rebuilt every time
 * a shop row is bound.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrorio.app.R;
import com.renrorio.app.model.OrderDetails;
import com.renrorio.app.widget.CircleImageView;
import com.renrorio.app.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrderProductAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * The constructor replaces this empty ArrayList with the caller's own list, so the caller's
	 * later changes to that list show up here once the list view redraws.
	 */
	private List<OrderDetails.DataBean.ShopListBean> mList=new ArrayList<>();


	public OrderProductAdapter(Context context,List<OrderDetails.DataBean.ShopListBean> mList) {
		this.context = context;
		this.mList=mList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order_details_product, null);
			holder.mListView = (MyListView) convertView.findViewById(R.id.lv);
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.img_logo = (CircleImageView) convertView.findViewById(R.id.img_shop_logo);
			holder.tv_order_counts = (TextView) convertView.findViewById(R.id.tv_order_counts);
			holder.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_shop_name.setText(mList.get(position).getShopName());

		Glide.with(context).load(mList.get(position).getLogo()).into(holder.img_logo);

		holder.tv_order_counts.setText(mList.get(position).getSum());

		// Prefixes the yuan sign, so a total of 12.5 shows as ¥12.5.
		holder.tv_order_money.setText("¥"+mList.get(position).getTotalPrice());

		holder.mListView.setAdapter(new OrderProductChildAdapter(context,mList.get(position).getItems()));



		return convertView;
	}

	class ViewHolder {
		private MyListView mListView;
		private TextView tv_shop_name;
		private CircleImageView img_logo;
		private TextView tv_order_counts;
		private TextView tv_order_money;
	}

}
