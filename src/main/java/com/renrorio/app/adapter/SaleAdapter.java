/*
 * Ranks audited goods in the order they arrive, one row each with image, name and an order count
 * over a period. Callers clear the data with refreshProductList and append pages with
 * addProductListResult. The period type of the latest append then applies to every row, older ones
 * included.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrorio.app.R;
import com.renrorio.app.model.AuditGood;
import com.renrorio.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SaleAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<AuditGood> mList = new ArrayList<>();
	/**
	 * Values 1, 2 and 3 select the 7, 30 and 90 day text in getView.
	 */
	int TypeWeekOrMontyOrSeason=1;

	public SaleAdapter(Context pContext) {
		mContext = pContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void refreshProductList() {
		mList.clear();
		this.notifyDataSetChanged();
	}

	public void addProductListResult(int TypeWeekOrMontyOrSeasons, List<AuditGood> pList) {
		// A null page is ignored and leaves the period type unchanged.
		if (pList == null) {
			return;
		}
		TypeWeekOrMontyOrSeason=TypeWeekOrMontyOrSeasons;
		mList.addAll(pList);
		this.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		VieWHolder holder = new VieWHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ranking, null);
			holder.img_bg = (CircleImageView) convertView.findViewById(R.id.img_bg);
			holder.ranking = (TextView) convertView.findViewById(R.id.ranking_01);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (VieWHolder) convertView.getTag();
		}

		AuditGood mRanking = mList.get(position);
		// The first three positions show a badge drawable with empty text. Later ones show their
		// 1-based rank, e.g. position 3 gives "4", and background 0 removes any badge a recycled
		// row still carries.
		if (position == 0) {
			holder.ranking.setBackgroundResource(R.drawable.ranking_01);
			holder.ranking.setText("");
			} else if (position == 1) {
			holder .ranking.setBackgroundResource(R.drawable.ranking_02);
			holder.ranking.setText("");
		}else if (position == 2) {
			holder.ranking.setText("");
			holder.ranking.setBackgroundResource(R.drawable.ranking_03);
		}else {
			holder.ranking.setText(position+1 + "");
			holder.ranking.setBackgroundResource(0);
		}
				Glide.with(mContext).load(mRanking.getGoodsImg()).into(holder.img_bg);
		        holder.tv_title.setText(mRanking.getGoodsName());

		// Any other type sets no text, so the row keeps whatever was last shown there.
		if (TypeWeekOrMontyOrSeason==1) {
			holder.tv_time.setText("7天销售"+mRanking.getCountOrder()+"单");
		}else if (TypeWeekOrMontyOrSeason==2){
			holder.tv_time.setText("30天销售"+mRanking.getCountOrder()+"单");
		}else if (TypeWeekOrMontyOrSeason==3){
			holder.tv_time.setText("90天销售"+mRanking.getCountOrder()+"单");
		}

		return convertView;
	}

	class VieWHolder {
		private CircleImageView img_bg;
		public TextView ranking;
		private TextView tv_title, tv_time;

	}

}
