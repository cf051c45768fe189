/*
 * Shows GoodInfo items in ms_list_item rows, each with a name, member price, struck-through market
 * price, a Glide-loaded image, a sold-percentage bar and an action button. addProductListResult
 * replaces the items, spikeStatus and spikeId together, and refreshProductList empties the list.
 * getView reads spikeStatus on every bind to pick the button's label, visibility and click
 * behaviour. Tapping the row opens ProductActivity with the goods and spike ids.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.NewActivity.LoginActivity;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.R;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.GoodInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MsAdapter extends BaseAdapter {
	Context mContext = null;
	LayoutInflater layoutInflater = null;
	/**
	 * addProductListResult copies items into this list rather than keeping the caller's list, so
	 * later changes to the caller's list do not show here.
	 */
	public List<GoodInfo> productList = new ArrayList<GoodInfo>();
	public String spikeStatus, spikeId;
	/**
	 * Holds only the holder from the most recent getView call; the click listeners capture
	 * goodInfo and spikeId, not this field.
	 */
	private ProductItemViewHolder itemView;

	public MsAdapter(Context comtext) {
		mContext = comtext;
	}

	/**
	 * A null list returns early and leaves the previous items and status unchanged. Otherwise
	 * status, id and items are all replaced before observers are notified.
	 */
	public void addProductListResult(List<GoodInfo> goodInfos,
			String spikeStatus, String spikId) {
		if (goodInfos == null) {
			return;
		}
		this.spikeStatus = spikeStatus;
		this.spikeId = spikId;
		productList.clear();
		productList.addAll(goodInfos);
		notifyDataSetChanged();
	}

	public int getCount() {
		return productList.size();
	}

	public Object getItem(int position) {
		return productList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void refreshProductList() {
		productList.clear();
		notifyDataSetChanged();
	}

	class ProductItemViewHolder {
		ImageView iv_product_img;
		public LinearLayout ll_all_action;
		public ProgressBar progress_br;
		public TextView tv_product_name;
		public TextView tv_product_price;
		public TextView tv_product_price_qi;
		public TextView tv_yiqiangwan;
		public TextView tv_quqianggou;
		public TextView tv_number;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			itemView = new ProductItemViewHolder();
			// The inflater is created only when a new row view is needed, not in the constructor.
			layoutInflater = LayoutInflater.from(mContext);
			convertView = layoutInflater.inflate(R.layout.ms_list_item, null);
			itemView.ll_all_action = (LinearLayout) convertView
					.findViewById(R.id.ll_all_action);
			itemView.iv_product_img = (ImageView) convertView
					.findViewById(R.id.iv_product_img);
			itemView.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			itemView.tv_product_price = (TextView) convertView
					.findViewById(R.id.tv_product_price);
			itemView.tv_product_price_qi = (TextView) convertView
					.findViewById(R.id.tv_product_price_qi);
			itemView.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			itemView.tv_quqianggou = (TextView) convertView
					.findViewById(R.id.tv_quqianggou);
			itemView.tv_yiqiangwan = (TextView) convertView
					.findViewById(R.id.tv_yiqiangwan);
			itemView.progress_br = (ProgressBar) convertView
					.findViewById(R.id.progress_bar);
			convertView.setTag(itemView);
		} else {
			itemView = (ProductItemViewHolder) convertView.getTag();
		}
		final GoodInfo goodInfo = productList.get(position);
		itemView.tv_product_name.setText(productList.get(position)
				.getGoodsName());
		// Prefixes the member price with the fullwidth currency sign U+FFE5.
		itemView.tv_product_price.setText("\uffe5"
				+ productList.get(position).getMemberPrice());
		itemView.tv_product_price_qi.setText(productList.get(position)
				.getMarketPrice());
		itemView.tv_product_price_qi.getPaint().setAntiAlias(true);
		// struck-through market price, keeping anti-aliasing
		itemView.tv_product_price_qi.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// Loads the image URL with "_acollection" appended and caches all variants on disk. The
		// loading drawable is shown both while loading and on failure.
		Glide.with(mContext)
				.load(productList.get(position).getGoodImg() + "_acollection")
				.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.img_loading_default)
				.error(R.drawable.img_loading_default)
				.into(itemView.iv_product_img);
		String total = goodInfo.getTotalStock();
		String stock = goodInfo.getRealStock();
		// Guards the division against a zero total. For total "200" and real stock "150":
		// (200-150)/200*100 = 25, so progress is 25. For total "3" and stock "2": 33.33 is rounded
		// down to 33. Float.valueOf throws NumberFormatException on non-numeric strings.
		if (Float.valueOf(total) != 0) {
			// percentage sold, truncated to a whole number
			float f = Float.valueOf(total);
			float g = Float.valueOf(stock);
			float h = ((f - g) / f) * 100;
			BigDecimal b = new BigDecimal(h);
			float f1 = b.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
			// Converting to a string and back leaves the already-truncated value unchanged before
			// the int cast.
			float ff = Float.valueOf(f1 + "");
			int progess = (int) ff;
			itemView.progress_br.setProgress(progess);
			itemView.tv_number.setText("已售" + (int) ff + "%");
		} else {
			itemView.tv_number.setText("已售0%");
			itemView.progress_br.setProgress(0);

		}
		// Both listeners are set again on every bind, so a recycled row acts on its current
		// goodInfo and not on the item it showed before.
		itemView.ll_all_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ProductActivity.class);
				intent.putExtra("goodsId", goodInfo.getGoodsId());
				intent.putExtra("spikeId", spikeId);
				mContext.startActivity(intent);
			}
		});
		if (spikeStatus.equals("1")) {
			itemView.tv_quqianggou.setClickable(false);
		} else {
			itemView.tv_quqianggou.setClickable(true);

		}
		itemView.tv_quqianggou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Status "1" opens the product page. For any other status, an empty stored session
				// id sends the user to LoginActivity; otherwise a remind request is sent for this
				// goods and spike.
				if (spikeStatus.equals("1")) {
					Intent intent = new Intent(mContext, ProductActivity.class);
					intent.putExtra("goodsId", goodInfo.getGoodsId());
					intent.putExtra("spikeId", spikeId);
					mContext.startActivity(intent);
				} else {
					if (XktgApplication.getInstance()
							.getStringSharedPreferences("user_session_id")
							.equals("")) {
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					} else {
						XktgApplication.getInstance().requestSpikeRemind(
								goodInfo.getGoodsId(), spikeId);
					}
				}
			}
		});

		// Status "0" shows the ended label in place of the button. Status "1" shows the sold-out
		// label when real stock equals the exact string "0", and the buy button otherwise. Any
		// other status shows the remind button.
		if (spikeStatus.equals("0")) {
			itemView.tv_quqianggou.setVisibility(View.GONE);
			itemView.tv_yiqiangwan.setVisibility(View.VISIBLE);
			itemView.tv_yiqiangwan.setText("已结束");
		} else if (spikeStatus.equals("1")) {
			if (goodInfo.getRealStock().equals("0")) {
				itemView.tv_quqianggou.setVisibility(View.GONE);
				itemView.tv_yiqiangwan.setVisibility(View.VISIBLE);
				itemView.tv_yiqiangwan.setText("已抢完");

			} else {
				itemView.tv_quqianggou.setVisibility(View.VISIBLE);
				itemView.tv_yiqiangwan.setVisibility(View.GONE);
				itemView.tv_quqianggou.setText("去抢购");

			}
		} else {
			itemView.tv_quqianggou.setVisibility(View.VISIBLE);
			itemView.tv_yiqiangwan.setVisibility(View.GONE);
			itemView.tv_quqianggou.setText("提醒我");

		}
		return convertView;
	}

}
