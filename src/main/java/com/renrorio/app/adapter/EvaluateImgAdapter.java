/*
 * Grid adapter for review image URLs. Each cell loads its URL with Glide as a bitmap, shown
 * through a RoundedBitmapDrawable. A tap opens ImageBrowserActivity with the full URL list and the
 * index of the tapped cell. The constructor copies the given list into its own ArrayList, the type
 * putStringArrayListExtra requires.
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

import java.util.ArrayList;
import java.util.List;

public class EvaluateImgAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * An ArrayList rather than a List because it is handed to putStringArrayListExtra.
     */
    ArrayList<String> productList = new ArrayList<>();

    public EvaluateImgAdapter(List<String> list, Context mContext) {
        this.mContext = mContext;
        // Copying item by item means later changes to the caller's list do not alter this grid.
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
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.evaluate_img_item, null);
        }
        // Looked up on every bind, since no holder is kept in the tag.
        final ImageView iv_sales_img = (ImageView) convertView.findViewById(R.id.iv_sales_img);
        // The load shows img_loading_default while loading and on error, and is center-cropped
        // before reaching the custom target below.
        Glide.with(mContext).load(productList.get(position))
                .asBitmap()
                .placeholder(R.drawable.img_loading_default)
                .error(R.drawable.img_loading_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(new BitmapImageViewTarget(iv_sales_img) {
                    // Overriding setResource makes the loaded bitmap appear wrapped in a
                    // RoundedBitmapDrawable instead of being set directly. No corner radius is set
                    // on it here.
                    @Override
                    protected void setResource(Bitmap resource) {
                        //使用RoundedBitmapDrawable包装bitmap
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        iv_sales_img.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // The listener is replaced on every bind, so a recycled cell opens the browser at the
        // position it currently shows.
        iv_sales_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                // Sends "position" with the tapped index and "arr_url" with every URL of this
                // grid. For example, tapping the second of three images sends 1 and all three
                // URLs.
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("arr_url", productList);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
