/*
 * Shows a list of image URLs as 60dp square, center-cropped thumbnails loaded through Glide, and
 * opens ImageBrowserActivity when one is tapped. The constructor copies the caller's URLs into
 * productList, so later changes to the caller's list do not reach the adapter. getView both
 * renders a cell and hands the whole productList, with the tapped position, to the browser.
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

public class SalesImgAdapter extends BaseAdapter{
	Context mContext = null;
	LayoutInflater layoutInflater = null;
	
	/**
	 * The adapter's own copy of the URLs, filled once by the constructor; it is also the list sent
	 * to the image browser, which is why it is typed as ArrayList for putStringArrayListExtra.
	 */
	ArrayList<String> productList = new ArrayList<String>();
	
	public SalesImgAdapter(List<String> list,Context ctx){
		this.mContext = ctx;
		// Element-by-element copy; a null list throws here.
		for (int i = 0; i < list.size(); i++) {			
			productList.add(list.get(i));
		}
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int i) {
		return productList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the root layout params of sales_img_item are not
			// applied.
			layoutInflater = LayoutInflater.from(mContext);
			convertView = layoutInflater.inflate(R.layout.sales_img_item, null);
		}
		
		final ImageView iv_sales_img = (ImageView) convertView.findViewById(R.id.iv_sales_img);
		Glide.with(mContext)
				.load(productList.get(position))
				.asBitmap()
				.placeholder(R.drawable.img_loading_default)
				.error(R.drawable.img_loading_default)
				.override(DeviceUtils.dipToPX(mContext,60),DeviceUtils.dipToPX(mContext,60))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.centerCrop()
				.into(new BitmapImageViewTarget(iv_sales_img){
			@Override
			protected void setResource(Bitmap resource){
				RoundedBitmapDrawable circularBitmapDrawable =
						RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
				iv_sales_img.setImageDrawable(circularBitmapDrawable);
			}
		});

		// A new listener is set on each bind so that position refers to the item the recycled view
		// currently shows.
		iv_sales_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ImageBrowserActivity.class);
				// The browser gets the tapped index together with the full URL list, so it can
				// start at that image.
				intent.putExtra("position",position);
				intent.putStringArrayListExtra("arr_url", productList);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
}
