/*
 * Shows products two per row: row n draws items 2n and 2n+1 of beanList, and with an odd number of
 * products the right half of the last row is made invisible. Each half stores its product index as
 * its view tag. One shared ClickListener reads that tag and passes the view and index to the
 * ItemClickListener set through setItemClickListener. Image sizes are worked out from the screen
 * width once per inflated row and kept when rows are recycled.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.model.HomeProduct;

import java.util.List;

public class ShopDetailAdapter extends BaseAdapter {
	/**
	 * Stored by reference; after the caller changes it, notifyDataSetChanged is needed.
	 */
	private List<HomeProduct> beanList;
	private Context context;

	private ClickListener listener;
	private ItemClickListener clickListener;

	public ShopDetailAdapter(List<HomeProduct> mData, Context context) {
		this.beanList = mData;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Rounds up: 5 products give (5+1)/2 = 3 rows, and 4 products give 2.
		return (beanList.size() + 1) / 2;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_detail, parent, false);
			holder.icon1 = (ImageView) convertView.findViewById(R.id.img_shopDetail_icon1);
			holder.name1 = (TextView) convertView.findViewById(R.id.tv_shopDetail_name1);
			holder.memberPrice1 = (TextView) convertView.findViewById(R.id.tv_shopDetail_vip1);
			holder.marketPrice1 = (TextView) convertView.findViewById(R.id.tv_shopDetail_market1);
			holder.info1 = (TextView) convertView.findViewById(R.id.tv_shopDetail_info1);
			holder.item1 = convertView.findViewById(R.id.ll_shopDetail_item1);
			holder.icon2 = (ImageView) convertView.findViewById(R.id.img_shopDetail_icon2);
			holder.name2 = (TextView) convertView.findViewById(R.id.tv_shopDetail_name2);
			holder.memberPrice2 = (TextView) convertView.findViewById(R.id.tv_shopDetail_vip2);
			holder.marketPrice2 = (TextView) convertView.findViewById(R.id.tv_shopDetail_market2);
			holder.info2 = (TextView) convertView.findViewById(R.id.tv_shopDetail_info2);
			holder.item2 = convertView.findViewById(R.id.ll_shopDetail_item2);

			//为Market设置中划线
		    holder.marketPrice1.getPaint().setAntiAlias(true);//抗锯齿
		    // setFlags replaces all paint flags with strike-through plus anti-alias, so it also
		    // keeps the anti-aliasing set on the line before.
		    holder.marketPrice1.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		    holder.marketPrice2.getPaint().setAntiAlias(true);//抗锯齿
		    holder.marketPrice2.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			
		    // Half of the screen width after a 5dp gap, then scaled by 350/370; e.g. a 1080px
		    // screen whose gap converts to 15px gives (1080-15)/2 = 532 and 532*350/370 = 503.
		    int heightPx = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 5))/2;
			int widthPx = heightPx*350/370;
			
			LinearLayout.LayoutParams lp_1= (LinearLayout.LayoutParams) holder.icon1.getLayoutParams();
			// The first value goes into weight and the second into height, so each image is
			// widthPx tall, and its weight counts only against the weights of its siblings in the
			// row.
			lp_1.weight = heightPx;
			lp_1.height = widthPx;
			holder.icon1.setLayoutParams(lp_1);
			
			LinearLayout.LayoutParams lp_2= (LinearLayout.LayoutParams) holder.icon2.getLayoutParams();
			lp_2.weight = heightPx;
			lp_2.height = widthPx;
			holder.icon2.setLayoutParams(lp_2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The left half shows item 2*position.
		int index = position * 2;
		Glide.with(context).load(beanList.get(index).getPicSrc() + "_AppList")
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.img_loading_shop)
				.error(R.drawable.img_loading_default)
				.into(holder.icon1);
		holder.name1.setText(beanList.get(index).getGoodsName());
		holder.memberPrice1.setText(String.format("￥%s", beanList.get(index).getMemberPrice()));
		holder.marketPrice1.setText(beanList.get(index).getMarketPrice());
		// A null or empty sales value is shown as "0".
		String sales1 = TextUtils.isEmpty(beanList.get(index).getSales()) ? "0" : beanList.get(index).getSales();
		holder.info1.setText(String.format("%s人购买", sales1));
		// The tag holds the product index that ClickListener reads.
		holder.item1.setTag(index);

		index = index + 1;
		// The tag is set before the bounds check, so on a short last row the invisible half
		// carries an index equal to the list size.
		holder.item2.setTag(index);
		// index reaches beanList.size() only on the last row of an odd-sized list.
		if (index != beanList.size()) {
			holder.item2.setVisibility(View.VISIBLE);
			Glide.with(context).load(beanList.get(index).getPicSrc() + "_AppList")
					.dontAnimate()
					.into(holder.icon2);
			holder.name2.setText(beanList.get(index).getGoodsName());
			holder.memberPrice2.setText(String.format("￥%s", beanList.get(index).getMemberPrice()));
			holder.marketPrice2.setText(beanList.get(index).getMarketPrice());
			String sales2 = TextUtils.isEmpty(beanList.get(index).getSales()) ? "0" : beanList.get(index).getSales();
			holder.info2.setText(String.format("%s人购买", sales2));
		} else {
			// INVISIBLE rather than GONE keeps the empty half's space in the row.
			holder.item2.setVisibility(View.INVISIBLE);
		}


		// One listener is created on first use and shared by every row.
		if (listener == null)
			listener = new ClickListener();
		holder.item1.setOnClickListener(listener);
		holder.item2.setOnClickListener(listener);

		return convertView;
	}

	private static class ViewHolder {
		private ImageView icon1;
		private TextView name1;
		private TextView memberPrice1;
		private TextView marketPrice1;
		private TextView info1;
		private View item1;

		private ImageView icon2;
		private TextView name2;
		private TextView memberPrice2;
		private TextView marketPrice2;
		private TextView info2;
		private View item2;
	}

	/**
	 * Both cases do the same: read the tag as an Integer and pass it to clickListener; taps before
	 * setItemClickListener is called are ignored.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_shopDetail_item1:
				int position = (Integer) v.getTag();
				if (clickListener != null)
					clickListener.click(v, position);
				break;
				
			case R.id.ll_shopDetail_item2:
				position = (Integer) v.getTag();
				if (clickListener != null)
					clickListener.click(v, position);
				break;
			}
		}
		
	}
	
	public void setItemClickListener(ItemClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Receives the tapped half's view and that product's index in beanList.
	 */
	public interface ItemClickListener {
		public void click(View v, int position);
	}

}
