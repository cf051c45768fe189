/*
 * Binds one product row per item of a single shop's order and serves as the inner list built by
 * OrderProductAdapter. Each row shows name, quantity, SKU text and unit price, and loads a
 * thumbnail with Glide. Views are looked up once per inflated row and kept in a ViewHolder tag for
 * reuse.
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
import com.renrorio.app.model.OrderDetails;

import java.util.List;

public class OrderProductChildAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<OrderDetails.DataBean.ShopListBean.ItemsBean> productList;

	public OrderProductChildAdapter(Context context, List<OrderDetails.DataBean.ShopListBean.ItemsBean> productList) {
		this.context = context;
		this.productList = productList;
		inflater = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout_ attributes on the row's root element
			// are not applied against the list.
			convertView = inflater.inflate(R.layout.order_details_child_item, null);
			holder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);
			holder.tv_product_title = (TextView) convertView.findViewById(R.id.tv_product_title);
			holder.tv_product_type = (TextView) convertView.findViewById(R.id.tv_product_type);
			holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.tv_product_count = (TextView) convertView.findViewById(R.id.tv_product_count);
			holder.ll_sales_dealing = (LinearLayout) convertView.findViewById(R.id.ll_sales_dealing);
			holder.tv_goods_status=(TextView) convertView.findViewById(R.id.tv_good_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_product_title.setText(productList.get(position).getGoodsName());
		// Quantity gets an x prefix, so a number of 2 reads x2.
		holder.tv_product_count.setText("x"+productList.get(position).getNumber());

		holder.tv_product_type.setText(productList.get(position).getSkuStr());
		// Shows the unit price, not a line total, with the yuan sign prepended.
		holder.tv_product_price.setText("¥"+productList.get(position).getUnitPrice());

		// The picture address gets _thumb appended before loading. The same drawable serves as
		// placeholder while loading and as fallback on failure. ALL disk caching keeps both the
		// source and the transformed image.
		Glide.with(context)
				.load(productList.get(position).getGoodsPicSrc()+"_thumb")
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.crossFade()
                .placeholder(R.drawable.img_loading_default)
                .error(R.drawable.img_loading_default)
				.into(holder.iv_product_img);

		return convertView;
	}

	class ViewHolder {
		TextView tv_product_title, tv_product_type, tv_product_price, tv_product_count,tv_goods_status;
		ImageView iv_product_img;
		LinearLayout ll_sales_dealing, ll_content;
	}

	
}
