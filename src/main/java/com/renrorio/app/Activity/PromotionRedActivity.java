/*
 * Shows a two-tab red-packet promotion screen: a ViewPager of two fragments kept in step with a
 * radio-button tab strip, a used-money label, and a button that opens the share screen. onCreate
 * builds the views, then requestData posts to the ticket endpoint. On success it fills the money
 * label and stores four share strings, which the send button later passes as extras to
 * ShareRedPacketsActivity. Tab state flows both ways: a radio click sets the pager page, and a
 * page change checks the matching radio through onEventCount. The mDestroy flag, set in onDestroy,
 * tells the adapter to remove its fragments for good.
 */
package com.renrorio.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ConvertToUtils;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.fragment.FragmentInteral;
import com.renrorio.app.fragment.FragmentPromotionRedOne;
import com.renrorio.app.model.TPromotionRed;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.PagerTabNestRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**推广红包页面
 */
public class PromotionRedActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

        private Context mContext;
	private RadioButton rb01, rb02;
	private PagerTabNestRadioGroup rg_order_list;
	private TextView mTitleLeft;
	private ViewPager pager; // 页卡内容
	private XktgApplication mxingkaApplication;
        private List<FragmentInteral> fragmentProducts = new ArrayList<>();
        /**
         * Stays false until onDestroy. While it is true, destroyItem removes a page's fragment
         * from the FragmentManager instead of keeping it.
         */
        private boolean mDestroy;
        private FragmentInteral fragment;
        private TextView tv_used_money;
        private TPromotionRed tPromotionRed;
        /**
         * These stay null until requestData succeeds, so tapping send before then passes null
         * extras.
         */
        private String shareUrl, shareImg, shareTitle, shareMsg;
        /**
         * These hold the fragments that getFragment created most recently. requestData checks them
         * for null because the response can arrive before the pager has built a page.
         */
        private FragmentPromotionRedOne fragmentPromotionRedOne;
        private FragmentInteral fragmentPromotionRedTwo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_red);
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        tv_used_money = (TextView) findViewById(R.id.tv_used_money);
        titleText.setText("红包推广");
        findViewById(R.id.line).setVisibility(View.GONE);
        findViewById(R.id.tv_send_red).setOnClickListener(this);
        loadViews();
        requestData();
    }
    
	public void loadViews() {
	        mDestroy = false;
		pager = (ViewPager) findViewById(R.id.pager);
		mContext = this;
		rb01 = (RadioButton) findViewById(R.id.rb01);
		rb02= (RadioButton) findViewById(R.id.rb02);
		rg_order_list = (PagerTabNestRadioGroup) this.findViewById(R.id.rg_order_list);
		// Opens on page 0, which also checks rb01.
		setViewPagerAdapter(0);
		setListener();
	}

	private void setListener() {
                 rb01.setOnClickListener(this);
                 rb02.setOnClickListener(this);
		 // The tab indicator line is 2dp high and 100dp wide, converted to pixels for the screen
		 // density.
		 rg_order_list.setLineHeight(ConvertToUtils.dipToPX(this,2));
		 rg_order_list.setPaddingBottom(0);
		 rg_order_list.setLineWidth(ConvertToUtils.dipToPX(this,100));
		 rg_order_list.setViewPager(pager);
		 // Registers this activity, so onPageSelected keeps the radio buttons matched to the
		 // visible page.
		 rg_order_list.setOnPageChangeListener(this);
		 rg_order_list.invalidate();
	}

    private void requestData() {
        HttpUtils.post("https://api.shop.example/Home/Ticket/index").tag(this).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                L.e(response);
                // The anonymous TypeReference subclass keeps the full generic type, so fastjson
                // builds a TPromotionRed for the data field rather than a plain map.
                TResultWrapper<TPromotionRed> tResultWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<TPromotionRed>>() {
                });
                tv_used_money.setText(tResultWrapper.getData().getMoney());
                shareUrl = tResultWrapper.getData().getShareUrl();
                shareImg = tResultWrapper.getData().getShareImg();
                shareTitle = tResultWrapper.getData().getShareTitle();
                shareMsg = tResultWrapper.getData().getShareMsg();

                // Page 0's fragment exists only after the adapter has called getItem(0). If the
                // response comes first, the URL is not passed to it.
                if (fragmentPromotionRedOne != null) {
                   fragmentPromotionRedOne.setUrl("http://api.shop.example/Home/H5/index");
                }
                if (fragmentPromotionRedTwo != null) {
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
            }
        });
    }

    
        @Override
        public void onDestroy() {
            super.onDestroy();
            mDestroy = true;
        }

        private void setViewPagerAdapter(int position) {
		// FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
		// that slot yet.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return getFragment(position);
			}
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Because getCount is fixed at 2, shown pages never meet the first condition, so
				// fragments are removed only once mDestroy is true. Otherwise this override skips
				// the default detach and leaves the page fragment attached.
				if (position >= getCount() || mDestroy) {
					FragmentManager manager = ((Fragment) object).getFragmentManager();
					FragmentTransaction trans = manager.beginTransaction();
					trans.remove((Fragment) object);
					trans.commit();
				}
			}
		});
		pager.setCurrentItem(position);
		// ViewPager raises limits below 1 to 1, so the neighbouring page is still created.
		pager.setOffscreenPageLimit(0);
		// Checks the radio button for the starting page directly, without waiting for a
		// page-change callback.
		onEventCount(position);
	}
/**
 * Builds a new fragment on every call and overwrites the stored field. Position 0 gives a
 * FragmentPromotionRedOne, and any other position gives a FragmentInteral.
 */
private Fragment getFragment(int position) {
      
       if (position == 0) {
            fragmentPromotionRedOne = new FragmentPromotionRedOne();
            return fragmentPromotionRedOne;
        } else {
            fragmentPromotionRedTwo = new FragmentInteral();
            return fragmentPromotionRedTwo;
        }
}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb01:
			pager.setCurrentItem(0);
			break;
		case R.id.rb02:
			pager.setCurrentItem(1);
			break;
		case R.id.titleLeft:
			onBackPressed();
			break;
                // Forwards the share strings from the last successful requestData.
                case R.id.tv_send_red:
                    Intent intent = new Intent(PromotionRedActivity.this, ShareRedPacketsActivity.class);
                    intent.putExtra("shareUrl", shareUrl);
                    intent.putExtra("shareImg", shareImg);
                    intent.putExtra("shareTitle", shareTitle);
                    intent.putExtra("shareMsg", shareMsg);
                    startActivity(intent);
                    break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode,  int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
    @Override
	public void onPageScrollStateChanged(int arg0) {}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	@Override
	public void onPageSelected(int position) {
		onEventCount(position);
	}
	/**
	 * Maps a page index to its radio button: 0 checks rb01 and 1 checks rb02. Any other index
	 * changes nothing.
	 */
	private void onEventCount(int position) {
		switch (position) {
		case 0:
			rb01.setChecked(true);
			break;
		case 1:
			rb02.setChecked(true);
			break;
		default:
			break;
		}
	}

}
