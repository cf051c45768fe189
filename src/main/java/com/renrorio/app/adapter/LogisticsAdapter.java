/*
 * Binds a list of Logistics entries to item_logistics rows, showing each entry's text and time
 * beside a status icon. Row 0 is styled apart from the rest: it gets a green text colour, a
 * different icon and a fresh layout with a 14dp left margin. Every other row restores the icon's
 * layout params captured when its view was inflated. setList only stores the reference and does
 * not notify observers.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.Utils.ScreenUtils;
import com.renrorio.app.model.Logistics;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {
	private List<Logistics> list;
	private Context context;
	private LayoutInflater inflater;

	public LogisticsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	public List<Logistics> getList() {
		return list;
	}

	public void setList(List<Logistics> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Returns 0 while no list has been set, so the list shows no rows before setList is
		// called.
		if (list != null) {
			return list.size();
		}
		return 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_logistics, null);

			viewholder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewholder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewholder.img_status = (ImageView) convertView
					.findViewById(R.id.img_status);
			// Keeps the icon's params from the inflated layout, so a recycled view that once
			// showed row 0 can get its normal layout back in the else branch.
			viewholder.img_status_params = viewholder.img_status.getLayoutParams();
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Views are recycled, so the else branch must undo each change made here (params, text
		// colour and icon). Otherwise a reused row-0 view would keep the first-row styling.
		if (position == 0) {
			// first
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.leftMargin = ScreenUtils.dip2px(14, context);
			viewholder.img_status.setLayoutParams(layout);
			viewholder.tv_content.setTextColor(context.getResources()
					.getColor(R.color.bd_green_color));
			viewholder.img_status.setImageResource(R.drawable.icon_logisticsed);
		} else {
			viewholder.img_status.setLayoutParams(viewholder.img_status_params);
			viewholder.tv_content.setTextColor(context.getResources()
					.getColor(R.color.new_text_color01));
			viewholder.img_status.setImageResource(R.drawable.icon_logistics);
		}
		// The text comes from Logistics.getContext(), a field of the model, not an Android
		// Context.
		viewholder.tv_content.setText(list.get(position).getContext());
		viewholder.tv_time.setText(list.get(position).getTime());
		return convertView;
	}

	class ViewHolder {
		private ImageView img_status;
		private ViewGroup.LayoutParams img_status_params;
		private TextView tv_content;
		private TextView tv_time;
	}
}
