/*
 * Renders the members of one SKU attribute group as text buttons. Each button's background, text
 * colour and enabled state follow the member's status, and taps go back to an OnClickListener by
 * position. A tap here changes no status and no currentSelectedItem. Any such change is left to
 * the listener, and new states only show once the rows are bound again.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.widget.sku.ProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个规格组的成员列表。成员状态：0 可选，1 已选中，2 不可选（不能点击）
 */
public class SkuAdapter extends RecyclerView.Adapter<SkuAdapter.SkuViewHolder> {

    private List<ProductModel.AttributesEntity.AttributeMembersEntity> attributeMembersEntities;
    /**
     * Kept only for callers through the getter and setter; binding reads each entity's status,
     * never this field.
     */
    private ProductModel.AttributesEntity.AttributeMembersEntity currentSelectedItem;
    private OnClickListener onClickListener;

    public SkuAdapter(Context context) {
        // Starts with an empty list. The Context is not kept.
        this(new ArrayList<ProductModel.AttributesEntity.AttributeMembersEntity>());
    }

    public SkuAdapter(List<ProductModel.AttributesEntity.AttributeMembersEntity> attributeMembersEntities) {
        this.attributeMembersEntities = attributeMembersEntities;
    }

    /**
     * Returns the live list rather than a copy, so callers can fill or edit it in place and then
     * notify the adapter.
     */
    public List<ProductModel.AttributesEntity.AttributeMembersEntity> getAttributeMembersEntities() {
        return attributeMembersEntities;
    }

    public ProductModel.AttributesEntity.AttributeMembersEntity getCurrentSelectedItem() {
        return currentSelectedItem;
    }

    public void setCurrentSelectedItem(ProductModel.AttributesEntity.AttributeMembersEntity currentSelectedItem) {
        this.currentSelectedItem = currentSelectedItem;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public SkuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_adapter, parent, false);
        return new SkuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SkuViewHolder holder, int position) {
        ProductModel.AttributesEntity.AttributeMembersEntity entity = attributeMembersEntities.get(position);
        holder.tv_name.setText(entity.getName());
        // Status 1 draws the selected style and 2 the disabled style. Any other value, including
        // 0, falls to the normal style; for example a member with status 3 looks selectable.
        switch (entity.getStatus()) {
            case 1:
                holder.tv_name.setBackgroundResource(R.drawable.bg_sku_selected);
                holder.tv_name.setTextColor(holder.tv_name.getResources().getColor(R.color.sku_text_selected));
                break;
            case 2:
                holder.tv_name.setBackgroundResource(R.drawable.bg_sku_disabled);
                holder.tv_name.setTextColor(holder.tv_name.getResources().getColor(R.color.sku_text_disabled));
                break;
            default:
                holder.tv_name.setBackgroundResource(R.drawable.bg_sku_normal);
                holder.tv_name.setTextColor(holder.tv_name.getResources().getColor(R.color.sku_text_normal));
                break;
        }
        // Status 2 disables the view, and a disabled view does not run its click listener, so
        // unselectable members never reach onItemClickListener.
        holder.tv_name.setEnabled(entity.getStatus() != 2);
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so moved items report their current index.
                // Taps on rows with NO_POSITION are dropped.
                int pos = holder.getAdapterPosition();
                if (onClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onClickListener.onItemClickListener(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read here directly.
        return attributeMembersEntities.size();
    }

    static class SkuViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        SkuViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_sku_name);
        }
    }

    public interface OnClickListener {
        void onItemClickListener(View v, int position);
    }
}
