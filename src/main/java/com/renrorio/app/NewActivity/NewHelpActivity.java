/*
 * Shows a full-screen, swipeable guide of five images and hands off to MainActivity when the user
 * reaches the end. MyAdapter builds one ImageView per drawable in mIcons, and onPageSelected shows
 * tv_next_action only on the last page. Tapping that button or the last image calls redirectTo,
 * which saves "Help" as true, starts MainActivity with a transition animation and finishes this
 * activity, so Back does not return here.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.XktgApplication;

/***
  * 引导页
  */
public class NewHelpActivity extends Activity implements ViewPager.OnPageChangeListener {
	
	private ViewPager mPager;
	private ImageView[] tips;
	private ViewGroup group;
	private TextView tv_next_action;

	/**
	 * The adapter takes its page count from this array, while onPageSelected compares against the
	 * fixed index 4, so the two must change together.
	 */
	private int[] mIcons = { R.drawable.img_about_icon01,
			R.drawable.img_about_icon02, R.drawable.img_about_icon03,
			R.drawable.img_about_icon04, R.drawable.img_about_icon05,
			};
	private boolean first = false;

	boolean daojishiFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_help);
		initView();

		tv_next_action=(TextView)findViewById(R.id.tv_next_action);
		tv_next_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XktgApplication.getInstance().saveSharedPreferences("Help", true);
				redirectTo();
			}
		});

	}
	
	
	private void initView() {
		mPager = (ViewPager) findViewById(R.id.help_viewpager);
		mPager.setOnPageChangeListener(this);
		mPager.setAdapter(new MyAdapter());
	}
	private void redirectTo() {
		XktgApplication.getInstance().saveSharedPreferences("Help", true);
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
		finish();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// With five images, index 4 is the last page; the button is shown there and hidden on
		// every other page.
		if (index == 4) {
			tv_next_action.setVisibility(View.VISIBLE);
		}else{
			tv_next_action.setVisibility(View.GONE);

		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	class MyAdapter extends PagerAdapter{
		private ImageView imageView = null;

		@Override
		public int getCount() {
			return mIcons.length;
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			imageView = new ImageView(NewHelpActivity.this);  
			imageView.setBackgroundResource(mIcons[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each click listener captures its own position, so only the last page's image
					// reacts to taps; with five images, position 4 leads to redirectTo.
					if (position==mIcons.length - 1) {
						redirectTo();
					}
				}
			});
		    container.addView(imageView);
		    return imageView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added; because the returned key is the view
			// itself, isViewFromObject can compare the two by identity.
			container.removeView((View) object);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

}
