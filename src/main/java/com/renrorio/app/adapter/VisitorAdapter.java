/*
 * Shows visitor records as list rows: setmList swaps the backing list, and getView inflates
 * item_visitor for new rows, keeps their widgets in a holder stored as the view tag, then fills
 * image, name, visit count, last time and buy label from the record at that position.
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
import com.renrorio.app.model.VisitorBean;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends BaseAdapter {
	private List<VisitorBean.DataBean.GoodsListBean> mList = new ArrayList<VisitorBean.DataBean.GoodsListBean>();
	private LayoutInflater inflater;
	private Context mContext;

	public List<VisitorBean.DataBean.GoodsListBean> getmList() {
		return mList;
	}

	/**
	 * Keeps the caller's list itself, not a copy, and does not notify, so notifyDataSetChanged
	 * must be called after setting or changing it.
	 */
	public void setmList(List<VisitorBean.DataBean.GoodsListBean> mList) {
		this.mList = mList;
	}

	public VisitorAdapter(Context mContext) {

		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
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
		// （一）初始化局部变量
		VieWHolder holder = new VieWHolder();
		if (convertView == null) {
			// （二）获取布局文件的内容
			convertView = inflater.inflate(R.layout.item_visitor, null);

			// （三）得到小部件
			holder.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
			holder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
			holder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

			convertView.setTag(holder);
		} else {
			// （四）获取以前存储的小部件（将holder标签重新标记回来）
			holder = (VieWHolder) convertView.getTag();
		}
		// Every widget is set on each call, new or recycled, so a reused row never keeps the
		// previous record's data.
		Glide.with(mContext).load(mList.get(position).getGoodsImg())
				.into(holder.img_bg);
		holder.tv_title.setText(mList.get(position).getGoodsName());// 名字
		holder.tv_sum.setText(mList.get(position).getVisitNum());// 数量
		holder.tv_time.setText(mList.get(position).getLastTime());// 时间

		// The buy label shows only when isBuy is exactly "1"; any other value hides it, and GONE
		// also clears visibility left over from a recycled row.
		if(mList.get(position).getIsBuy().equals("1")){
			holder.tv_buy.setVisibility(View.VISIBLE);
		}else {
			holder.tv_buy.setVisibility(View.GONE);
		}

		return convertView;
	}

	class VieWHolder {

		private ImageView img_bg;
		private TextView tv_title,tv_sum,tv_time,tv_buy;
	}
}
