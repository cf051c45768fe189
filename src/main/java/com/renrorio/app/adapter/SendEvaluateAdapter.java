/*
 * Backs an image grid for writing a review: one cell per chosen image path, followed by an "add"
 * cell, for up to nine images. The path list can be replaced with setList and read with getList.
 * The delete button on an image cell removes that entry from the list and redraws the grid.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrorio.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送评论适配器
 */
public class SendEvaluateAdapter extends BaseAdapter {
    private Context context;//上下文
    private List<String> list=new ArrayList<>();//数据源
    private LayoutInflater inflater;

    public SendEvaluateAdapter(Context context) {
        this.context = context;
        inflater=LayoutInflater.from(context);
    }

    public List<String> getList() {
        return list;
    }

    /**
     * The list is stored by reference and must be mutable, because a delete removes entries from
     * it; the caller must call notifyDataSetChanged after setting it.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // At 9 images the add cell is dropped; below that one extra cell is counted, e.g. 3 images
        // give 4 cells, the last being the add cell at index 3.
        if(list.size()==9){
            return 9;
        }else {
            return list.size() + 1;
        }
    }

    @Override
    public Object getItem(int i) {
        // Only valid for image cells; the add cell's position equals list.size(), which is outside
        // the list.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_send_evaluate,null);
            viewHolder.img=(ImageView) convertView.findViewById(R.id.image);
            viewHolder.img_delete=(ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolder) convertView.getTag();
        }

        // A position equal to the list size identifies the trailing add cell.
        if (position==list.size()) {
            viewHolder.img.setImageResource(R.drawable.img_add);
            viewHolder.img_delete.setVisibility(View.GONE);
        } else {
            viewHolder.img_delete.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position)).into(viewHolder.img);
        }

        // Re-set on each bind so that position matches the recycled cell; removing an entry shifts
        // all later images down one place.
        viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
    class ViewHolder{
        private ImageView img,img_delete;//图片，删除图片

    }

}
