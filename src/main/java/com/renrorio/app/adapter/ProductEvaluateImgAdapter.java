/*
 * Shows evaluation images from a list of URL strings, each center-cropped to a fixed square size,
 * and opens ImageBrowserActivity at the tapped image's position. The constructor copies the given
 * URLs into its own ArrayList. That copy is also what gets passed to the browser as the arr_url
 * extra.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renrorio.app.NewActivity.ImageBrowserActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品适配器
 *
 */
public class ProductEvaluateImgAdapter extends BaseAdapter {
	Context mContext =null;
	LayoutInflater layoutInflater=null;
	/**
	 * Kept as an ArrayList because putStringArrayListExtra requires that type; later changes to
	 * the caller's list do not reach this copy.
	 */
	ArrayList<String> productList = new ArrayList<String>();

	public ProductEvaluateImgAdapter(List<String> productList, Context mContext) {
		this.mContext = mContext;
		for (int i = 0; i < productList.size(); i++) {
			this.productList.add(productList.get(i));
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated. The image view is looked up again on every call because no
		// holder is kept.
		if (convertView == null) {
			layoutInflater=LayoutInflater.from(mContext);
			convertView = layoutInflater.inflate(R.layout.product_evaluate_img_item, null);
		}
		final ImageView iv_sales_img=(ImageView) convertView.findViewById(R.id.iv_sales_img) ;

		Glide.with(mContext)
				.load(productList.get(position))
		        .asBitmap()
                .placeholder(R.drawable.img_loading_default)
                .error(R.drawable.img_loading_default)
				.override(DeviceUtils.dipToPX(mContext,75f), DeviceUtils.dipToPX(mContext,75f))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.centerCrop()
				.into(new BitmapImageViewTarget(iv_sales_img) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
						iv_sales_img.setImageDrawable(circularBitmapDrawable);
					}
				});

		// The listener captures the final position, and each bind replaces a recycled row's
		// listener with one for its current item.
		iv_sales_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(mContext, ImageBrowserActivity.class);
				intent.putExtra("position",position);
				intent.putStringArrayListExtra("arr_url",productList);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

}
