/*
 * Runs a thumbnail grid whose cells each carry a selection checkmark. mImages supplies the
 * addresses Glide loads. Selection is tracked by the string at the same position in mDownImages,
 * the list passed to the constructor, so the two lists must line up index by index. Tapping a
 * checkmark toggles that string in mSelectedImages and redraws the grid. When showCamera is true,
 * position 0 becomes a camera cell and every image index shifts by one.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrorio.app.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_NORMAL = 1;

    private Context mContext;

    private LayoutInflater mInflater;
    private boolean showCamera = false;
    private boolean showSelectIndicator = true;

    /**
     * Computed once as display width divided by the column count. For example, 1080 px with 4
     * columns gives 270 px per cell.
     */
    final int mGridWidth;

    private List<String> mImages = new ArrayList<>();
    private List<String> mSelectedImages ;

    // 选中状态以这些路径为准
    private List<String> mDownImages = new ArrayList<>();

    /**
     * columnNum must not be zero, or the width division throws. downLoadPath is kept as given, not
     * copied, and getView indexes it by grid position.
     */
    public ImageGridAdapter(Context context, int columnNum ,List<String> downLoadPath) {
        mSelectedImages = new ArrayList<>();
        mContext = context;
        mDownImages = downLoadPath;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        // Display.getSize is used from API 13 onward; older devices fall back to Display.getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        mGridWidth = width / columnNum;
    }

    /**
     * Toggles the string: if it is present, its first occurrence is removed; otherwise it is
     * added. Through this method a string can therefore never appear twice. The grid redraws so
     * checkmarks update.
     */
    public void select(String image) {
        if (mSelectedImages.contains(image)) {
            mSelectedImages.remove(image);
        } else {

            mSelectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    public List<String> getmSelectedImages() {
        return mSelectedImages;
    }
    /**
     * Replaces the selection list reference without redrawing, so the caller must call
     * notifyDataSetChanged if the grid is already shown.
     */
    public void setmSelectedImages(List<String> mSelectedImages) {
        this.mSelectedImages = mSelectedImages;
    }

    /**
     * Every call clears the current selection. A non-empty list is kept by reference; null or
     * empty input clears the list already held.
     */
    public void setData(List<String> images) {
        mSelectedImages.clear();

        if (images != null && images.size() > 0) {
            mImages = images;
        } else {
            mImages.clear();
        }
        notifyDataSetChanged();
    }



    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera) {
            return position == 0 ? TYPE_CAMERA : TYPE_NORMAL;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getCount() {
        // The optional camera cell adds one to the count, for example 12 images plus the camera
        // gives 13 cells.
        return showCamera ? mImages.size() + 1 : mImages.size();
    }

    @Override
    public String getItem(int i) {
        // The camera cell has no item and returns null; with the camera shown, image i sits at
        // position i + 1.
        if (showCamera) {
            if (i == 0) {
                return null;
            }
            return mImages.get(i - 1);
        } else {
            return mImages.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_product_browser, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (holder != null) {
                // The cell gets the display address from getItem and the selection key from
                // mDownImages at the same position.
                holder.bindData(getItem(position),mDownImages.get(position));
        }
         // The listener is replaced on each bind so it captures the current position, and a
         // recycled cell toggles the entry it now shows.
         holder.indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(mDownImages.get(position));
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView image;
        ImageView indicator;
        View mask;

        ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            indicator = (ImageView) view.findViewById(R.id.checkmark);
            view.setTag(this);
        }

        void bindData(final String data,final String imageUrl) {
            // Null data, as for the camera cell, leaves the view as it was.
            if (data == null) return;


            if (showSelectIndicator) {
                indicator.setVisibility(View.VISIBLE);
                // The checkmark reflects whether this cell's key string is currently in
                // mSelectedImages.
                if (mSelectedImages.contains(imageUrl)) {
                    indicator.setImageResource(R.drawable.ic_img_selected);
                } else {
                    indicator.setImageResource(R.drawable.ic_img_unselect);
                }
            } else {
                indicator.setVisibility(View.GONE);
            }


            Glide.with(mContext)
                    .load(data)
                    .placeholder(R.drawable.ic_img_placehoder)
                    .centerCrop()
                    .into(image);
        }
    }
}
