/*
 * Shows one title row per AdVerHome, inflated from item_home_category, and reports taps by adapter
 * position to an optional listener. The list is kept as passed in, not copied, so changes to it
 * only show after a notify call.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.AdVerHome;

import java.util.List;

/**
 * 首页分类按钮，点击交给 OnItemClickLitener
 */
public class HomeCategoryRecyclerAdapter extends RecyclerView.Adapter<HomeCategoryRecyclerAdapter.CategoryViewHolder> {

    private LayoutInflater mInflater;
    private List<AdVerHome> mDatas;
    private OnItemClickLitener mOnItemClickLitener;

    public HomeCategoryRecyclerAdapter(Context context, List<AdVerHome> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    /**
     * The listener is read at each tap, so it can be set after rows are bound; while it is null,
     * taps are ignored.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(mInflater.inflate(R.layout.item_home_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        holder.tv_title.setText(mDatas.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so a tap after items
                // move still reports the current index. NO_POSITION, for a row being removed or
                // not yet laid out, is dropped.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickLitener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        CategoryViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
