/*
 * Lists the user's coupons on two tabs, usable and unusable, each a CouponFragment built with the
 * goods ids and the from_type flag from the Intent. With from_type 1 the activity works as a
 * picker: the confirm button in the title bar is shown only while the first tab is active, and
 * pressing it returns that tab's selected coupon ids and total amount as the result. Moving to the
 * second tab in that mode hands it the first tab's selection and makes it reload. The adapter
 * keeps fragmentOne and fragmentTwo pointing at the live fragments so these callbacks reach them.
 */
package com.renrorio.app.NewActivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.fragment.CouponFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key; the value 1 turns on picking mode, while any other value or a missing
	 * extra (read as 0) only shows the coupons.
	 */
	public static final String FROM_TYPE = "from_type";
	private CouponFragment fragmentOne;
	private CouponFragment fragmentTwo;
	private TextView titleRightTextView;

	private int fromType;
	/**
	 * Indexed by tab position: tab 0 passes type 1 to newInstance and tab 1 passes type 0.
	 */
	private int[] type = { 1, 0 };
	private String goodsIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);

		TextView back = (TextView) findViewById(R.id.titleLeft);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.titleText);
		titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
		titleRightTextView.setText("确定");

		fromType = getIntent().getIntExtra(FROM_TYPE, 0);
		goodsIds = getIntent().getStringExtra("goodsIds");
		if (fromType == 1) {
			titleRightTextView.setVisibility(View.VISIBLE);
		} else {
			titleRightTextView.setVisibility(View.GONE);
		}

		titleRightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确定按钮,设置单选资格券
				if (fragmentOne != null) {
					Intent data = new Intent();
					data.putExtra("redPacketId", fragmentOne.getRedPacketStr());
					data.putExtra("couponMoney", fragmentOne.getTotalMoney());
					// Hands the chosen ids under redPacketId and the amount under couponMoney back
					// to the caller with RESULT_OK.
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});

		title.setText("我的优惠券");

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		ViewPager vpCoupon = (ViewPager) findViewById(R.id.vp_coupon);
		vpCoupon.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (fromType == 1) {
					if (position == 0) {
						titleRightTextView.setVisibility(View.VISIBLE);
					} else {
						titleRightTextView.setVisibility(View.GONE);
						if (fragmentTwo != null) {
							//设置第二个界面的字符串，用于排除第一个界面选中的优惠券
							fragmentTwo.setTwoCouponRedPacketStr(fragmentOne.getRedPacketStr());
							fragmentTwo.requestData();
						}
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		vpCoupon.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));

		tabLayout.setupWithViewPager(vpCoupon);
		// With only two pages this keeps both fragments alive, so fragmentOne keeps its selection
		// while the second tab is shown.
		vpCoupon.setOffscreenPageLimit(2);
		setIndicatorWidth(tabLayout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleLeft:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	private class CouponPagerAdapter extends FragmentPagerAdapter {
		private List<String> titles = new ArrayList<>();

		public CouponPagerAdapter(FragmentManager fm) {
			super(fm);
			titles.add("可用优惠券");
			titles.add("不可用优惠券");
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				fragmentOne = CouponFragment.newInstance(goodsIds,
						type[position], fromType);
				return fragmentOne;
			}
			fragmentTwo = CouponFragment.newInstance(goodsIds,
					type[position], fromType);
			return fragmentTwo;
		}

		/**
		 * When the FragmentManager already holds a fragment for this position, for example after
		 * the activity is recreated, the super call returns it without calling getItem. The fields
		 * are therefore reassigned here so they stay on the live instances.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				fragmentOne = (CouponFragment) item;
			} else {
				fragmentTwo = (CouponFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}

	/**
	 * 更改TabLayout Indicator的宽度
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void setIndicatorWidth(TabLayout tabLayout) {
		// Reaches the private mTabStrip field of the support TabLayout by reflection; if that
		// field is absent or unreadable, the exception is printed and the tabs keep their default
		// layout.
		Class<?> tabLayoutClass = tabLayout.getClass();
		try {
			Field tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
			tabStrip.setAccessible(true);
			LinearLayout layout = (LinearLayout) tabStrip.get(tabLayout);
			for (int i = 0; i < layout.getChildCount(); i++) {
				View child = layout.getChildAt(i);
				child.setPadding(0, 0, 0, 0);
				// Width 0 with weight 1 splits the strip evenly among the tabs, and the 40dp
				// margins on both sides narrow each tab.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				params.leftMargin = DeviceUtils.dip2px(this, 40);
				params.rightMargin = DeviceUtils.dip2px(this, 40);
				child.setLayoutParams(params);
				child.invalidate();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
