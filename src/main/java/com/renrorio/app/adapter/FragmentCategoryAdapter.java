/*
 * Binds each parent category to a row showing its image, loaded through Glide, and opens the brand
 * screen when that image is tapped. The tap passes the category name, its id and its image address
 * as extras and starts the screen through the activity given to setFragmentActivity, with a
 * slide-in transition, so that setter must be called before any row can be tapped.
 */
package com.renrorio.app.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrorio.app.NewActivity.BrandActivity;
import com.renrorio.app.R;
import com.renrorio.app.model.ParentCategory;

import java.util.List;

/**
 * 分类
 */
public class FragmentCategoryAdapter extends BaseQuickAdapter<ParentCategory,BaseViewHolder> {


    /**
     * Activity used to launch the brand screen; it stays null until setFragmentActivity is called.
     */
    FragmentActivity fragmentActivity;
    public FragmentCategoryAdapter(int layoutResId, @Nullable List<ParentCategory> data) {
        super(layoutResId, data);
    }

    public FragmentCategoryAdapter(@Nullable List<ParentCategory> data) {
        super(data);
    }

    public FragmentCategoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ParentCategory item) {

        ImageView img_bg = baseViewHolder.itemView.findViewById(R.id.img_bg);

        Glide.with(mContext)
                .load(item.cateImage)
                .into(img_bg);

        // The listener captures item, so a recycled row launches with the category it was last
        // bound to.
        img_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BrandActivity.class);
                intent.putExtra("titleName",item.getCategoryName());
                intent.putExtra("catId",item.getThisId());
                intent.putExtra("catImage",item.cateImage);
                fragmentActivity.startActivity(intent);
                fragmentActivity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
            }
        });


    }
}
