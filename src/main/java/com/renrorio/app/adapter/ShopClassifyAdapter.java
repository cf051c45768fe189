/*
 * Lists product categories by name, drawing the selected one in one color and all others in
 * another. Callers empty the list with refreshProductList, append with addProductListResult and
 * move the highlight with selectPosition, and each of these redraws through notifyDataSetChanged.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.Category;

import java.util.ArrayList;
import java.util.List;

public class ShopClassifyAdapter extends BaseAdapter {
	Context mContext = null;
	LayoutInflater layoutInflater = null;
	public List<Category> categorys = new ArrayList<Category>();
	/**
	 * Index of the highlighted row; it starts at 0, so the first row is highlighted before any
	 * selection, and it is not reset when the list is cleared or refilled.
	 */
	private int select = 0;
	private final int redColor;
	private final int grayColor;

	public ShopClassifyAdapter(Context ctx) {
		mContext = ctx;
		// Both colors are resolved once here, not on every bind.
		redColor = ctx.getResources().getColor(R.color.new_title_bg2);
		grayColor = ctx.getResources().getColor(R.color.new_text_color01);
	}

	public void refreshProductList() {
		categorys.clear();
		notifyDataSetChanged();
	}

	public void addProductListResult(List<Category> list) {
		// A null list is ignored; entries are appended, so duplicates appear unless
		// refreshProductList is called first.
		if (list == null) {
			return;
		}
		categorys.addAll(list);
		notifyDataSetChanged();
	}

	public void selectPosition(int position) {
		// No range check; an index outside the list leaves every row gray.
		select = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return categorys.size();
	}

	@Override
	public Object getItem(int position) {
		return categorys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductItemViewHolder itemView = new ProductItemViewHolder();
		if (convertView == null) {
			layoutInflater = LayoutInflater.from(mContext);
			convertView = layoutInflater.inflate(R.layout.classify_item, null);
			itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(itemView);
		} else {
			itemView = (ProductItemViewHolder) convertView.getTag();
		}

		Category category = categorys.get(position);
		itemView.tv_title.setText(category.getCategoryName());
		// The color is set in both branches because a recycled row keeps its old color.
		if(select==position){
			itemView.tv_title.setTextColor(redColor);
		}else{
			itemView.tv_title.setTextColor(grayColor);
		}
		return convertView;
	}

	class ProductItemViewHolder {
		TextView tv_title;
	}

}
