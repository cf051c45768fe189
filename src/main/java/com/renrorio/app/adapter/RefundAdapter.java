/*
 * Lists order items for a refund screen, one row per OrderListChild with name, quantity, SKU text,
 * total price and a thumbnail. The list is the caller's own object, so refreshProductList empties
 * it for the caller too before asking the view to redraw.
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
import com.renrorio.app.model.OrderListChild;

import java.util.List;

public class RefundAdapter extends BaseAdapter {
	Context mContext = null;
	LayoutInflater layoutInflater = null;
	List<OrderListChild> productList;

	public RefundAdapter(Context mContext,List<OrderListChild> productList) {
		this.mContext = mContext;
		this.productList = productList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view asks for no rows and getView is not
		// reached.
		if (productList != null) {
			return productList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	/**
	 * 清除数据
	 */
	public void refreshProductList() {
		// Clears in place; notifyDataSetChanged then makes the list view requery getCount, which
		// now returns 0.
		productList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is made on every call. When the row is recycled, it is replaced by the one
		// stored in the tag, which was filled when that row was inflated.
		ProductItemViewHolder holder = new ProductItemViewHolder();
		if (convertView == null) {
			layoutInflater = LayoutInflater.from(mContext);
			convertView = layoutInflater.inflate(R.layout.order_details_child_item, null);
			holder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);
			holder.tv_product_title = (TextView) convertView.findViewById(R.id.tv_product_title);
			holder.tv_product_type = (TextView) convertView.findViewById(R.id.tv_product_type);
			holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.tv_product_count = (TextView) convertView.findViewById(R.id.tv_product_count);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.ll_sales_dealing = (LinearLayout) convertView.findViewById(R.id.ll_sales_dealing);
			holder.tv_goods_status = (TextView) convertView.findViewById(R.id.tv_good_status);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ProductItemViewHolder) convertView.getTag();
		}

		holder.tv_product_title.setText(productList.get(position).getGoodsName());

		holder.tv_product_count.setText("x" + productList.get(position).getNumber());

		// SKU text is read from the public field rather than through a getter.
		holder.tv_product_type.setText(productList.get(position).goodsSubSkuStr);
		// Shows the item's total price, unlike the unit price in OrderProductChildAdapter, with
		// the yuan sign in front.
		holder.tv_product_price.setText("¥"+productList.get(position).getTotalPrice());

		Glide.with(mContext)
				.load(productList.get(position).getGoodsPicSrc()+"_thumb")
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.crossFade()
		        .placeholder(R.drawable.img_loading_default)
		        .error(R.drawable.img_loading_default)
				.into(holder.iv_product_img);

		return convertView;
	}

	class ProductItemViewHolder {
		TextView tv_product_title, tv_product_type, tv_product_price, tv_product_count,tv_goods_status,tv_time;
		ImageView iv_product_img;
		LinearLayout ll_sales_dealing, ll_content;
	}
}
