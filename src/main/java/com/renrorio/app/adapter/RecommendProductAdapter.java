/*
 * Shows one page of recommended goods, for a caller that builds one adapter per page over the same
 * list. A position within the page becomes a list index by adding mIndex times mPargerSize. A tap
 * on a row's content opens ProductActivity with that good's main id.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.R;
import com.renrorio.app.model.RecommendBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendProductAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<RecommendBean> mList = new ArrayList<>();
	private int mIndex;// 当前页面
	private int mPargerSize;// 每页显示的最大的数量

	public RecommendProductAdapter(Context pContext, List<RecommendBean> pList, int pIndex, int pPargerSize) {
		mContext = pContext;
		mIndex = pIndex;
		mList = pList;
		mPargerSize = pPargerSize;
		inflater = LayoutInflater.from(mContext);
	}

	public List<RecommendBean>  getmList() {
		return mList;
	}

	public void setmList(List<RecommendBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// Gives a full page when more items lie past this page's end, otherwise the remainder.
		// With 10 items and 8 per page, page 0 gives 8 and page 1 gives 10 minus 8, that is 2.
		return mList.size() > (mIndex + 1) * mPargerSize ? mPargerSize : (mList.size() - mIndex * mPargerSize);
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position + mIndex * mPargerSize);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index into the whole list, so ids stay distinct across pages.
		return position + mIndex * mPargerSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recommend, null);
			holder = new ViewHolder();
			holder.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// pos is final so the click listener below can read it; each bind sets a new listener, so
		// a recycled row never opens the previous item.
		final int pos = position + mIndex * mPargerSize;
		Glide.with(mContext).load(mList.get(pos).getGoodsImage()).into(holder.img_bg);
		holder.tv_title.setText(mList.get(pos).getGoodsName());
		holder.tv_price.setText("¥ "+mList.get(pos).getMemberPrice());
		holder.ll_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext, ProductActivity.class);
				intent.putExtra("goodsId",mList.get(pos).getMainGoodsId());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		private ImageView img_bg;
		private TextView tv_title,tv_price;
		private LinearLayout ll_content;
	}

}
