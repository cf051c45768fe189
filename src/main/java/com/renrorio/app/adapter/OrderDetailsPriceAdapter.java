/*
 * Renders SupplementList entries as title and price lines, each coloured with colour strings taken
 * from the entry itself. The list comes from the constructor and is held by reference. A null list
 * gives zero rows.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.model.SupplementList;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsPriceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<SupplementList> mList = new ArrayList<>();

    public OrderDetailsPriceAdapter(Context context, List<SupplementList> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built only for a newly inflated row, and otherwise comes from the row tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_details_price, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(mList.get(position).getTitle());
        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a known colour name. A null
        // or unparsable titleColor throws IllegalArgumentException or NullPointerException while
        // the row is bound.
        holder.title.setTextColor(Color.parseColor(mList.get(position).getTitleColor()));
        // Price text and price colour are applied only when the price is non-empty. Otherwise the
        // view is hidden, so priceColor is never parsed for that row and may be absent.
        if (!StringUtils.isEmpty(mList.get(position).getPrice())) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(mList.get(position).getPrice());
            holder.price.setTextColor(Color.parseColor(mList.get(position).getPriceColor()));
        } else {
            holder.price.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView title, price;
    }
}
