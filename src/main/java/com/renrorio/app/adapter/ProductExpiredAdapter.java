/*
 * Lists goods with their purchase count, status description and a status-dependent block showing
 * either a stock note or a sale-state label. getView inflates each row once and keeps its views in
 * a ViewHolder. At inflation it also saves the status label's layout text, so status 5 can restore
 * it. The divider line shows only when the list holds more than one item.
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
import com.renrorio.app.model.GoodsInfo;

import java.util.List;

public class ProductExpiredAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GoodsInfo> list;

	public ProductExpiredAdapter(Context context, List<GoodsInfo> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns null for every position, and getItemId returns 0 for all, so rows can only be read
	 * from the list the caller passed in.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_product_expired, null);
			holder.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_reduce = (TextView) convertView.findViewById(R.id.tv_reduce);
			holder.ll_sale_deling = (LinearLayout) convertView.findViewById(R.id.ll_sales_dealing);
			holder.ll_stock = (LinearLayout) convertView.findViewById(R.id.ll_stock);
			holder.line = convertView.findViewById(R.id.line);
			holder.tv_good_status=(TextView) convertView.findViewById(R.id.tv_good_status);
			// Captured only at inflation, before any status text is set, so it holds the layout's
			// own text and never a value left by an earlier row.
			holder.good_status_default = holder.tv_good_status.getText();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appends _AppList to the image address before loading.
		Glide.with(context).load(list.get(position).getGoodImg()+"_AppList").into(holder.img_bg);
		holder.tv_title.setText(list.get(position).getGoodName());
		// Every case from 1 to 7 sets the visibility of both blocks, because a recycled row keeps
		// what the last row set. Statuses 2 and 3 put a count in tv_reduce, e.g. a real stock of 3
		// gives "仅剩3件"; 1 and 4 set a sale-state text, and 5 puts back the layout's (empty) one.
		// Values outside 1 to 7 change neither block.
		switch (list.get(position).getGoodStatus()) {
			case 1:
				holder.ll_stock.setVisibility(View.GONE);
				holder.ll_sale_deling.setVisibility(View.VISIBLE);
				holder.tv_good_status.setText("已售罄");
				break;
			case 2:
				holder.ll_stock.setVisibility(View.VISIBLE);
				holder.ll_sale_deling.setVisibility(View.GONE);
				holder.tv_reduce.setText("仅剩" + list.get(position).getRealStock() + "件");
				break;
			case 3:
				holder.ll_stock.setVisibility(View.VISIBLE);
				holder.ll_sale_deling.setVisibility(View.GONE);
				holder.tv_reduce.setText("可买" + list.get(position).getOnceMaxNum() + "件");
				break;
			case 4:
				holder.ll_stock.setVisibility(View.GONE);
				holder.ll_sale_deling.setVisibility(View.VISIBLE);
				holder.tv_good_status.setText("已下架");
				break;
			case 5:
				holder.ll_stock.setVisibility(View.GONE);
				holder.ll_sale_deling.setVisibility(View.VISIBLE);
				holder.tv_good_status.setText(holder.good_status_default);
				break;
			case 6:
				holder.ll_stock.setVisibility(View.GONE);
				holder.ll_sale_deling.setVisibility(View.GONE);
				break;
			case 7:
				holder.ll_stock.setVisibility(View.GONE);
				holder.ll_sale_deling.setVisibility(View.GONE);
		}
		// Count, description and divider are set after the switch for every status, including
		// values outside 1 to 7.
		holder.tv_num.setText("x" + list.get(position).getBuyNum());
		holder.tv_status.setText(list.get(position).getGoodStatusDesc());
		// Depends on the whole list size, not the position. With 3 items every row, the last one
		// too, shows its line; with 1 item the single row hides it.
		if (list.size() >1) {
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView img_bg;
		private TextView tv_title;
		private TextView tv_num;
		private TextView tv_status;
		private TextView tv_reduce;
		private TextView tv_good_status;
		/**
		 * Kept as a CharSequence, so any styling in the layout text survives the restore.
		 */
		private CharSequence good_status_default;
		private LinearLayout ll_sale_deling;
		private LinearLayout ll_stock;
		private View line;

	}

}
