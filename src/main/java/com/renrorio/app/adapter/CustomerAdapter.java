/*
 * Lists ShopList entries as customer rows showing a mobile number, a registration time and a
 * message icon. Callers fill the ShopLists list through setShopLists, addProductListResult or
 * refreshProductList. getView binds the entry at each position.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.ShopList;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    public List<ShopList> ShopLists = new ArrayList<ShopList>();
    public CustomerAdapter(Context context) {
        this.mContext = context;
    }
    public List<ShopList> getShopLists() {
        return ShopLists;
    }
    public void setShopLists(List<ShopList> shopLists) {
        // Replaces the list reference without notifying. Later clear and add calls then act on the
        // caller's list object.
        ShopLists = shopLists;
    }

    public void refreshProductList() {
        // Clears the installed list in place and redraws.
        ShopLists.clear();
        notifyDataSetChanged();
    }
    public void addProductListResult(List<ShopList> ShopListsLst) {
        // A null result is ignored and nothing is redrawn.
        if(ShopListsLst== null){
            return ;
        }
        ShopLists.addAll(ShopListsLst);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ShopLists.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int pos = position;
        ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder();
        // Rows are inflated only when no view is offered for reuse; a recycled row gets back the
        // holder stored in its tag.
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.cutomer_item, null);
            productItemViewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            productItemViewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            productItemViewHolder.img_msg = (ImageView) convertView.findViewById(R.id.img_msg);
            convertView.setTag(productItemViewHolder);
        } else {
            productItemViewHolder = (ProductItemViewHolder) convertView.getTag();
        }

        productItemViewHolder.tv_phone.setText(ShopLists.get(position).getMobile());
        productItemViewHolder.tv_date.setText(ShopLists.get(position).getRegister_time());

      // getMessageType must be non-null. Exactly "1" picks ic_msg_ed and anything else
      // ic_msg_normal. Both branches set the image, so reused rows are always updated.
      if(ShopLists.get(pos).getMessageType().equals("1")){
          productItemViewHolder.img_msg.setImageResource(R.drawable.ic_msg_ed);
        }else{
          productItemViewHolder.img_msg.setImageResource(R.drawable.ic_msg_normal);
        }
        return convertView;
    }

    class ProductItemViewHolder {
        private  TextView tv_phone, tv_date;
        private ImageView img_msg;

    }
}
