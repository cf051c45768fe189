/*
 * Binds DescList entries into list rows, each showing a time, a description, the first
 * customer-service reply when one exists, and a grid of images. The adapter is typed on
 * OrderListXktg.OrderListBean through PagingBaseAdapter, but counting, item lookup and drawing all
 * use productList. Callers either replace the list with setProductList, or clear it with
 * refreshProductList and then append pages with addProductListResult. Only the last two call
 * notifyDataSetChanged themselves. Each inflated row keeps a ProductItemViewHolder in its tag so
 * its child views are looked up once.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.DescList;
import com.renrorio.app.model.OrderListXktg;
import com.renrorio.app.widget.MyGridView;
import com.renrorio.app.widget.refresh.PagingBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DesParentAdapter extends PagingBaseAdapter<OrderListXktg.OrderListBean> {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * Backing list for the rows. setProductList swaps in the caller's reference, so later clear
     * and addAll calls change that same list object.
     */
    List<DescList> productList = new ArrayList<>();

    private ProductItemViewHolder itemView;

    public DesParentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<DescList> getProductList() {
        return productList;
    }

    public void setProductList(List<DescList> productList) {
        this.productList = productList;
    }

    @Override
    public int getCount() {
        // A null list passed to setProductList gives zero rows here instead of failing.
        if (productList != null) {
            return productList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return productList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void refreshProductList() {
        productList.clear();
        notifyDataSetChanged();
    }

    public void addProductListResult(List<DescList> list) {
        // A null page is ignored and triggers no redraw.
        if (list == null) {
            return;
        }
        productList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        itemView = new ProductItemViewHolder();
        //判断是否缓存
        if (view == null) {
            layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.des_parent_item, null);
            itemView.tv_time = (TextView) view.findViewById(R.id.tv_time);
            itemView.tv_des_content = (TextView) view.findViewById(R.id.tv_des_content);
            itemView.tv_kefu = (TextView) view.findViewById(R.id.tv_kefu);
            itemView.view_line = view.findViewById(R.id.view_line);
            itemView.gv = (MyGridView) view.findViewById(R.id.gv01);

            view.setTag(itemView);//将view与创建的ProductItemViewHolder进行绑定
        } else {
            // On a recycled view, the holder from its tag replaces the fresh one made above, so
            // findViewById runs only for newly inflated rows.
            itemView = (ProductItemViewHolder) view.getTag();
        }
        final DescList ged = productList.get(position);
        itemView.tv_time.setText(ged.getCtime());
        itemView.tv_des_content.setText(ged.getDescription());
        // Only the first reply is shown: an entry with three replies displays reply [0] alone. The
        // divider is shown and hidden together with the reply text, because a reused row may still
        // carry the previous entry's state.
        if (ged.getReply().length > 0) {
            itemView.tv_kefu.setVisibility(View.VISIBLE);
            itemView.tv_kefu.setText("客服回复:  " + ged.getReply()[0].getReplyContent());
            itemView.view_line.setVisibility(View.VISIBLE);
        } else {
            itemView.view_line.setVisibility(View.GONE);
            itemView.tv_kefu.setVisibility(View.GONE);
        }
        // A new SalesImgAdapter is built on every bind from the image array. With no images the
        // grid is hidden, so a recycled row shows none of its old pictures.
        if (ged.getImgs().length > 0) {
            itemView.gv.setVisibility(View.VISIBLE);
            SalesImgAdapter childAdapter = new SalesImgAdapter(Arrays.asList(ged.getImgs()), mContext);
            itemView.gv.setAdapter(childAdapter);
        } else {
            itemView.gv.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 自定义view，类似于Listview中item的复用
     */
    class ProductItemViewHolder {
        public TextView tv_time, tv_kefu, tv_des_content;
        public View view_line;
        public MyGridView gv;
    }
}
