/*
 * Drives an image grid for an after-sales request in which the first mixNumber entries of list are
 * required slots, each either an image path or an empty string meaning not yet filled. Once every
 * required slot holds a path, one extra add-picture cell appears after the images, as long as the
 * grid stays within 9 cells. Titles for the required slots come from MustImgData, and the delete
 * icon on optional images removes that entry. setMustImgData and setList must leave list with at
 * least mixNumber entries before the grid is laid out, since getCount reads each required slot.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrorio.app.R;
import com.renrorio.app.model.MustImgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示商品图片
 */
public class ApplyAfterSalesImageAdapter extends BaseAdapter {
    private List<String> list = new ArrayList<String>();
    private Context context;
    private LayoutInflater inflater;
    private boolean flag;
    MustImgData[] mMustImgData;
    int mixNumber;


    public ApplyAfterSalesImageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Example with mixNumber 2: list ["a",""] has an empty required slot, giving 2 cells and no
     * add cell; ["a","b"] gives 3 cells, the third being the add cell; with 9 filled paths the
     * count is capped at 9, so the add cell at position 9 is never shown.
     */
    @Override
    public int getCount() {
        flag = true;
        for (int i = 0; i < mixNumber; i++) {
            if (list.get(i).equals("")) {
                flag = false;
                break;
            }
        }
        if (flag) {
            //全部数据都上传了。
            if (list.size() + 1 >= 9) {
                return 9;
            } else {
                return list.size() + 1;
            }
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_apply_after_sale, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A position equal to list.size() is reachable only when getCount added the extra add
        // cell.
        if (position == list.size()) {

            Glide.with(context).load(R.drawable.img_top_add).into(viewHolder.img);
            viewHolder.img_delete.setVisibility(View.GONE);
            viewHolder.tv_title.setText("添加图片");
            viewHolder.tv_title.setVisibility(View.VISIBLE);
        } else {
            if (!list.get(position).equals("")) {
                Glide.with(context).load(list.get(position)).into(viewHolder.img);
                // Required slots never show the delete icon; only images past mixNumber can be
                // removed with it.
                if (mixNumber > position) {
                    viewHolder.img_delete.setVisibility(View.GONE);
                } else {
                    viewHolder.img_delete.setVisibility(View.VISIBLE);
                }
                viewHolder.tv_title.setVisibility(View.GONE);

            } else {
                viewHolder.tv_title.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.img_top_add).into(viewHolder.img);
                viewHolder.img_delete.setVisibility(View.GONE);

            }
        }
        // Where mMustImgData covers a position, its title replaces the text set above. Positions
        // past it get the add label, shown only on the add cell and on empty cells.
        if (mMustImgData != null) {
            if (mMustImgData.length > position) {
                viewHolder.tv_title.setText(mMustImgData[position].getImgTypeTitle());
                viewHolder.tv_title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_title.setText("添加图片");
                viewHolder.tv_title.setVisibility(position == list.size() || list.get(position).equals("")
                        ? View.VISIBLE : View.GONE);
            }
        }
        // Required slots are reset to "" so positions and titles stay aligned; other entries are
        // removed, shifting later images down one place before the grid redraws.
        viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position <= mixNumber - 1) {
                    list.set(position, "");
                } else {
                    list.remove(position);
                }

                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView img,img_delete;
        public TextView tv_title;

    }

    public void setMustImgData(int mixNumber, MustImgData[] mustImgData) {
        this.mMustImgData=mustImgData;
        this.mixNumber = mixNumber;

    }
}
