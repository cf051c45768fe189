/*
 * Shows a shipment's tracking history, with the carrier name, tracking number and a
 * List<Logistics> all read from the launching Intent under "name", "number" and "list". onCreate
 * sets the layout and then calls initView, which makes the title bar's left button finish the
 * screen. It then inflates one item_logistics row per entry and appends the rows to a LinearLayout
 * in list order. Only the entry at index 0 is drawn differently.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ScreenUtils;
import com.renrorio.app.adapter.LogisticsAdapter;
import com.renrorio.app.model.Logistics;
import com.renrorio.app.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 */

public class LogisticsActivity extends BaseActivity {
	private Titlebar mTitleBar;
	private LinearLayout mListView;
	private LogisticsAdapter mAdapter;
	private TextView tv_wl_gs, tv_wl_num;
	private List<Logistics> list = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics);
		initView();
	}

	private void initView() {
		mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
		mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
			@Override
			public void onClickLeftCtv() {
				super.onClickLeftCtv();
				finish();
			}
		});
		tv_wl_gs = (TextView) findViewById(R.id.tv_wl_gs);
		tv_wl_num = (TextView) findViewById(R.id.tv_wl_num);
		mListView = (LinearLayout) findViewById(R.id.mListView);
		tv_wl_gs.setText(getIntent().getStringExtra("name"));
		tv_wl_num.setText(getIntent().getStringExtra("number"));
		// The Intent's list replaces the empty ArrayList from the field initializer, so the rows
		// come only from the extra.
		list = (List<Logistics>) getIntent().getSerializableExtra("list");
		for (int i = 0; i < list.size() ; i++) {
			// Inflating with a null parent drops the row root's layout_ attributes, and addView
			// then gives it the LinearLayout's default parameters.
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_logistics, null);
			TextView tv_time = (TextView) layout.findViewById(R.id.tv_time);
			tv_time.setText(list.get(i).getTime());
			TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
			tv_content.setText(list.get(i).getContext());
			ImageView img_status = (ImageView) layout.findViewById(R.id.img_status);
			// For the first entry, new WRAP_CONTENT params replace the icon's XML params, which
			// drops any rules they held and adds a left margin from dip2px(14, this); the icon and
			// both texts also switch to the green resources.
			if (i == 0 ) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = ScreenUtils.dip2px(14,this);
				img_status.setLayoutParams(params);
				img_status.setImageResource(R.drawable.icon_logisticsed);
				tv_content.setTextColor(getResources().getColor(R.color.bd_green_color));
				tv_time.setTextColor(getResources().getColor(R.color.bd_green_color));
			}

			mListView.addView(layout);
		}
	}
}
