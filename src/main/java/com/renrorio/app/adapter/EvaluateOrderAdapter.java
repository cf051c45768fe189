/*
 * Lists order items awaiting a review, each with the goods picture and name. Tapping a row's
 * evaluate button starts SendEvaluateActivity with that row's order id, goods sub-id, item id and
 * picture URL. setmList does not notify, so callers must call notifyDataSetChanged after it. A
 * list must be set before the adapter is drawn, because getCount reads its size without a null
 * check.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrorio.app.NewActivity.SendEvaluateActivity;
import com.renrorio.app.R;
import com.renrorio.app.model.EvaluateOrder;

import java.util.List;

public class EvaluateOrderAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<EvaluateOrder.DataBean> mList;
    public EvaluateOrderAdapter(Context context){
        this.mContext = context;
        // The inflater is created once here and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    public List<EvaluateOrder.DataBean> getmList() {
        return mList;
    }

    public void setmList(List<EvaluateOrder.DataBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // When a recycled view carries its own holder in the tag, that holder replaces this new
        // one.
        ViewHolder viewHolder = new ViewHolder();
        if (view == null){
            view = inflater.inflate(R.layout.item_evaluate_order, null);
            viewHolder.img_bg = (ImageView) view.findViewById(R.id.img_bg);
            viewHolder.tv_evaluate = (TextView) view.findViewById(R.id.tv_evaluate);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The picture is loaded with Glide's defaults, with no placeholder or error image.
        Glide.with(mContext).load(mList.get(i).getGoodsPicSrc()).into(viewHolder.img_bg);
        viewHolder.tv_title.setText(mList.get(i).getGoodsName());
        // The listener is set again on each bind, so the captured index i always matches the row
        // now shown.
        viewHolder.tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SendEvaluateActivity.class);
                // The four extras are read from the list at click time, so they reflect whatever
                // list is current when the button is tapped.
                intent.putExtra("orderId",mList.get(i).getOrderId());
                intent.putExtra("goodsSubId",mList.get(i).getGoodsSubId());
                intent.putExtra("itemId",mList.get(i).getItemId());
                intent.putExtra("img",mList.get(i).getGoodsPicSrc());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class  ViewHolder{
        private ImageView img_bg;
        private TextView tv_evaluate;
        private TextView tv_title;
    }
}
