/*
 * Backs a grid of new products: the constructors and addProductListResult append GoodsData to an
 * internal list, refreshProductList empties it, and getView binds each item's image, name and
 * price, with a tap on the image opening the product page for that goodsId.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.R;
import com.renrorio.app.model.GoodsData;

import java.util.ArrayList;
import java.util.List;

/*
 * 新品
 */
public class XpBaseAdapter extends BaseAdapter {

	// 产品列表数据
	private List<GoodsData> productList = new ArrayList<GoodsData>();
	Context mContext = null;

	public XpBaseAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * A null list leaves the adapter empty; otherwise the items are copied into the adapter's own
	 * list, so later changes to the argument do not affect it.
	 */
	public XpBaseAdapter(Context context, List<GoodsData> productListResult) {
		this.mContext = context;
		if (productListResult == null) {
			return;
		}

		productList.addAll(productListResult);
		notifyDataSetChanged();
	}

	/**
	 * Only clears the list, so the grid shows nothing until addProductListResult adds new items.
	 */
	public void refreshProductList() {
		productList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends rather than replaces, so repeated calls build one growing list; null is ignored.
	 */
	public void addProductListResult(List<GoodsData> productListResult) {
		if (productListResult == null) {
			return;
		}

		productList.addAll(productListResult);
		notifyDataSetChanged();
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

		ViewHolder holder = null;
		View rowView = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false applies the grid's layout params while
			// leaving the adding of the row to the grid.
			rowView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gridview_xp_item, parent, false);

			holder.iv_img = (ImageView) rowView.findViewById(R.id.iv_grid_xp);
			holder.tv_title = (TextView) rowView
					.findViewById(R.id.tv_product_xp_title);
			holder.tv_price = (TextView) rowView
					.findViewById(R.id.tv_product_xp_price);

			rowView.setTag(holder);

		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		final GoodsData goodsData = productList.get(position);

		Glide.with(mContext).load(goodsData.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL)
				.centerCrop().placeholder(R.color.white).crossFade()
				.into(holder.iv_img);

		holder.tv_title.setText(goodsData.getGoodsName());
		holder.tv_price.setText("￥" + goodsData.getMemberPrice());

		// A new listener is set on each bind, replacing the one from a recycled row, and it
		// captures this position's goodsData, so a tap opens the product currently shown.
		holder.iv_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ProductActivity.class);
				// Starting an activity from a Context that is not an Activity requires NEW_TASK,
				// and mContext is only typed as Context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("goodsId", goodsData.getGoodsId());
				mContext.startActivity(intent);

			}
		});


		return rowView;
	}

	private class ViewHolder {
		private ImageView iv_img;
		private TextView tv_title, tv_price;

	}

}
