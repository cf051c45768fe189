/*
 * Supplies a single placeholder row for the shopping cart screen whose button leaves the cart for
 * the main screen. It takes a ShopCarActivity rather than a plain Context because the click calls
 * that activity's startActivity(Class) and finish.
 */
package com.renrorio.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.app.NewActivity.MainActivity;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.NewActivity.ShopCarActivity;
import com.renrorio.app.R;

/**
 * 空白布局
 */

public class BlankAdapter2 extends BaseAdapter {

    ShopCarActivity mContext = null;
    LayoutInflater layoutInflater = null;

    public BlankAdapter2(ShopCarActivity context) {
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return 1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductItemViewHolder viewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.textview_item3, null);
            viewHolder.tv_add_shop_car1 = (TextView) convertView.findViewById(R.id.tv_add_shop_car1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        viewHolder.tv_add_shop_car1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: MainActivity is started first, then an open ProductActivity, if
                // getInstance returns one, is finished, and finally this cart activity finishes,
                // so the user lands on the main screen rather than back on a product page.
                mContext.startActivity(MainActivity.class);

                if (ProductActivity.getInstance() != null) {
                    ProductActivity.getInstance().finish();
                }
                mContext.finish();
            }
        });

        return convertView;
    }

    class ProductItemViewHolder {
        public View view_bottom;
        private TextView tv_add_shop_car1;
    }

}
