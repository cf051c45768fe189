/*
 * Shows saved goods with name, prices, stock status and image, and supports a delete mode in which
 * each row shows a checkbox. Selection is kept in isSelected, keyed by position, and in deleteId,
 * which holds the ids of the checked goods. changeSelect sets every row at once, while a checkbox
 * tap toggles one row. After either, changeNumber writes the checked count into a caller-supplied
 * TextView and switches the select-all icons. addProductListResult must run before any tap,
 * because it supplies those views and seeds isSelected for the current rows. notifyDelete toggles
 * the mode and redraws.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.R;
import com.renrorio.app.model.Collect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    public List<Collect.GoodsBean> productList = new ArrayList<>();
    /**
     * Ids of checked goods, kept in step with isSelected by the checkbox listener and by
     * changeSelect.
     */
    private List<String> deleteId = new ArrayList<>();

    /**
     * When false, every checkbox is hidden and unchecked at bind time.
     */
    private boolean isDelete = false;

    public List<Collect.GoodsBean> getProductList() {
        return productList;
    }

    private ProductItemViewHolder itemView;
    /**
     * Maps row position to its checked flag. It is filled by changeSelect and the checkbox
     * listener and emptied by refreshProductList.
     */
    public HashMap<Integer, Boolean> isSelected = new HashMap<>();
    public void setProductList(
            List<Collect.GoodsBean> productList) {
        this.productList = productList;
    }

    public FavoriteAdapter(Context mContext) {
        this.mContext = mContext;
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

    public void refreshProductList() {
        isSelected.clear();
        productList.clear();
        notifyDataSetChanged();
    }

    private TextView tv_all_number;
    private ImageView iv_all_normal;
    private ImageView iv_all_press;

    /**
     * Adds no data. It stores the count label and the two select-all icons, then clears the
     * selection of every current row, which also sets the label to 0.
     */
    public void addProductListResult(TextView tv_all_number, ImageView iv_all_normal, ImageView iv_all_press) {
        this.tv_all_number = tv_all_number;
        this.iv_all_normal = iv_all_normal;
        this.iv_all_press = iv_all_press;
        changeSelect(false);
    }

    public void notifyDelete(){
        if (productList == null) {
            return;
        }
        // Flips delete mode. Leaving the mode hides and unchecks each box at the next bind, while
        // the isSelected and deleteId values are kept.
        if (isDelete){
            isDelete = false;
        }else{
            isDelete = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        //判断是否缓存
        if (view == null) {
            itemView = new ProductItemViewHolder();
            layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.favorite_list_item, null);
            itemView.iv_product_img = (ImageView) view.findViewById(R.id.iv_product_img);
            itemView.cb_box = (CheckBox) view.findViewById(R.id.cb_box);
            itemView.bottom_line = view.findViewById(R.id.bottom_line);
            itemView.center_line = view.findViewById(R.id.center_line);
            itemView.top_line = (LinearLayout) view.findViewById(R.id.top_line);
            itemView.tv_proudct_status = (TextView) view.findViewById(R.id.tv_proudct_status);
            itemView.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            itemView.tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
            itemView.tv_product_price_qi = (TextView) view.findViewById(R.id.tv_product_price_qi);

            view.setTag(itemView);//将view与创建的ProductItemViewHolder进行绑定
        } else {
            itemView = (ProductItemViewHolder) view.getTag();
        }

        // The center divider is hidden only on the last row, and the top line is shown only on the
        // first, to frame the list.
        if (position==productList.size()-1){
            itemView.center_line.setVisibility(View.GONE);
        }else{
            itemView.center_line.setVisibility(View.VISIBLE);
        }

        if(position==0){
            itemView.top_line.setVisibility(View.VISIBLE);
        }else{
            itemView.top_line.setVisibility(View.GONE);
        }


        itemView.tv_product_name.setText(productList.get(position).getGoodsName());
        // Shows the member price after a yuan sign, so "99" displays as ￥99. The market price
        // below it is drawn with a strike-through.
        itemView.tv_product_price.setText(String.format("￥%s", productList.get(position).getMemberPrice()));
        itemView.tv_product_price_qi.setText(productList.get(position).getMarketPrice());
        itemView.tv_product_price_qi.getPaint().setAntiAlias(true);//抗锯齿
        itemView.tv_product_price_qi.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
        // "_acollection" is appended to the image address, so "a.jpg" is requested as
        // "a.jpg_acollection".
        Glide.with(mContext).load(String.format("%s%s", productList.get(position).getImgs(), "_acollection")).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_loading_default).error(R.drawable.img_loading_default).into(itemView.iv_product_img);
        if (isDelete){
            itemView.cb_box.setVisibility(View.VISIBLE);
            // In delete mode the box reflects the stored flag for this position.
            if (isSelected.get(position)) {
                itemView.cb_box.setChecked(true);
            } else {
                itemView.cb_box.setChecked(false);
            }
        }else{
            itemView.cb_box.setChecked(false);
            itemView.cb_box.setVisibility(View.GONE);
        }

        itemView.tv_proudct_status.setText(productList.get(position).getStatusStr());
        // A status other than 1 shows getStatusStr. Status 1 shows "on sale" text when stock is
        // above 0 and "sold out" text otherwise; for example, status "1" with stock "0" gives the
        // sold-out label. Both values go through Integer.parseInt, so non-numeric text throws.
        if (Integer.parseInt(productList.get(position).getStatus())!=1){
            itemView.tv_proudct_status.setText(productList.get(position).getStatusStr());
        }else{
            if (Integer.parseInt(productList.get(position).getStock())>0){
                itemView.tv_proudct_status.setVisibility(View.VISIBLE);
                itemView.tv_proudct_status.setText("销售中");
            }else{
                itemView.tv_proudct_status.setVisibility(View.VISIBLE);
                itemView.tv_proudct_status.setText("已售罄");
            }
        }
        // Toggles this position's flag and adds or removes its id in deleteId. remove(Object)
        // drops the first equal id.
        itemView.cb_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected.get(position)) {
                    isSelected.put(position, false);
                    deleteId.remove(productList.get(position).getThisId());
                } else {
                    isSelected.put(position, true);
                    deleteId.add(productList.get(position).getThisId());
                }
                changeNumber();
            }
        });
        return view;
    }

    public List<String> getDeleteId(){
        return deleteId;
    }

    /**
     * Counts the true flags across every row. When all rows are checked the pressed icon shows,
     * otherwise the normal one. For example, 3 of 3 checked shows pressed and 2 of 3 shows normal.
     * An empty list gives 0 equal to 0, so the pressed icon shows.
     */
    private void changeNumber() {
        int number = 0;
        for (int i = 0; i < productList.size(); i++) {
            if (isSelected.get(i)) {
                ++number;
            }
        }
        tv_all_number.setText("" + number);
        iv_all_normal.setVisibility(View.VISIBLE);
        iv_all_press.setVisibility(View.GONE);
        if (number == productList.size()) {
            iv_all_normal.setVisibility(View.GONE);
            iv_all_press.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets every position to status, then refreshes the count and the rows. deleteId is rebuilt
     * to match.
     */
    public void changeSelect(boolean status) {
        // deleteId is cleared first, so selecting everything twice never lists an id twice.
        deleteId.clear();
        for (int i = 0; i < productList.size(); i++) {
            isSelected.put(i, status);
            if (status) {
                deleteId.add(productList.get(i).getThisId());
            }
        }
        changeNumber();
        notifyDataSetChanged();
    }

    /**
     * 自定义view，类似于Listview中item的复用
     */
    class ProductItemViewHolder {
        ImageView iv_product_img;
        CheckBox cb_box;
        public TextView tv_product_name, tv_product_price, tv_product_price_qi, tv_proudct_status;
        View bottom_line, center_line;
        public LinearLayout top_line;
    }
}
