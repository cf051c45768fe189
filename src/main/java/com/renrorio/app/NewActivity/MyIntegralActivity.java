/*
 * Shows the user's points account. A header shows the total, usable and unusable balances, filled
 * from one network request, and below it a two-page swipeable list shows usable point details on
 * one page and unusable ones on the other. onCreate builds the pager, wires the listeners and
 * fetches only when the network is up; otherwise it shows a no-data panel, whose refresh button
 * reruns the same three steps in the same order. Tab taps, header taps and swipes all move the
 * ViewPager, and onEventCount keeps the checked radio button, header colours and detail title in
 * step with the current page.
 */
package com.renrorio.app.NewActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Activity.SubjectEventActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ConvertToUtils;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.NetworkUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.MyInteralAdapter;
import com.renrorio.app.fragment.FragmentInteral;
import com.renrorio.app.model.TAccountList;
import com.renrorio.app.widget.PagerTabNestRadioGroup;

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private RadioButton rb01, rb02;
    private ViewPager pager;
    private FragmentInteral fragmentPromotionRedTwo, fragmentPromotionRedOne;
    private Context mContext;
    private PagerTabNestRadioGroup rg_order_list;

    private TextView tv_account_blance, tv_keyong_intergral, tv_bukeyong_intergral, tv_dcl, tv_ycl, tv_title_keyong;
    /**
     * Set in onDestroy and read by the adapter's destroyItem, so pages are only removed from the
     * fragment manager once the activity is going away.
     */
    boolean mDestroy = false;
    /**
     * Sent as currentPage; nothing in this class changes it, so the request always asks for the
     * first page of 10.
     */
    private int page = 1;
    private MyInteralAdapter returnDetailListAdapter;
    /**
     * Sent as the type parameter; nothing in this class assigns it, so it stays 0.
     */
    private int type;
    private Dialog dialog;
    private Intent intent;
    private RelativeLayout nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interal);
        findViewById(R.id.titleLeft).setOnClickListener(this);
        findViewById(R.id.titleRightTextView).setOnClickListener(this);
        tv_account_blance = (TextView) findViewById(R.id.tv_account_blance);
        tv_keyong_intergral = (TextView) findViewById(R.id.tv_keyong_intergral);
        tv_bukeyong_intergral = (TextView) findViewById(R.id.tv_bukeyong_intergral);
        tv_title_keyong = (TextView) findViewById(R.id.tv_title_keyong);
        findViewById(R.id.ll_bukeyong).setOnClickListener(this);
        findViewById(R.id.ll_keyong).setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.pager);
        mContext = this;
        rb01 = (RadioButton) findViewById(R.id.rb01);
        rb02 = (RadioButton) findViewById(R.id.rb02);
        rg_order_list = (PagerTabNestRadioGroup) findViewById(R.id.rg_order_list);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        // Without a network the pager gets no adapter and the radio buttons get no listeners; only
        // the refresh button can set them up later.
        if (NetworkUtils.isNetworkAvailable(this)) {
            setViewPagerAdapter(0);
            setListener();
            requestData();
        } else {
            nodata.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Needs the pager adapter already set, since the tab group is bound to the pager here. The
     * indicator line is 2dp high and 100dp wide, converted to pixels for this screen.
     */
    private void setListener() {
        rb01.setOnClickListener(this);
        rb02.setOnClickListener(this);
        rg_order_list.setLineHeight(ConvertToUtils.dipToPX(this, 2));
        rg_order_list.setPaddingBottom(0);
        rg_order_list.setLineWidth(ConvertToUtils.dipToPX(this, 100));
        rg_order_list.setViewPager(pager);
        // Registers this activity for page changes, so onPageSelected keeps the header styling in
        // step with swipes.
        rg_order_list.setOnPageChangeListener(this);
        rg_order_list.invalidate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so any page teardown during that call still sees the old
        // value.
        mDestroy = true;
    }

    /**
     * Builds a new fragment on every call and keeps the latest one in a field; position 0 gets
     * type 0 and any other position gets type 1.
     */
    private Fragment getFragment(int position) {
        if (position == 0) {
            fragmentPromotionRedOne = new FragmentInteral();
            fragmentPromotionRedOne.setType(0);
            return fragmentPromotionRedOne;
        } else {
            fragmentPromotionRedTwo = new FragmentInteral();
            fragmentPromotionRedTwo.setType(1);
            return fragmentPromotionRedTwo;
        }

    }

    private void setViewPagerAdapter(int position) {

        // The adapter is rebuilt on each call, so a refresh replaces the previous pager contents.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The base adapter's detach is not called. A page swiped out of range keeps its
                // fragment attached, and it is removed only when its index is past the count or
                // the activity is being destroyed.
                if ((position >= this.getCount() || mDestroy)) {
                    FragmentManager manager = ((Fragment) object)
                            .getFragmentManager();
                    FragmentTransaction trans = manager.beginTransaction();
                    trans.remove((Fragment) object);
                    trans.commit();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pager.setCurrentItem(position);
        // ViewPager raises limits below 1 to 1, so the neighbouring page stays loaded.
        pager.setOffscreenPageLimit(0);
        // Called directly because setting the starting item on a fresh adapter may not fire
        // onPageSelected, and the header must still match page 0.
        onEventCount(position);

    }

    /**
     * Position 0 highlights the usable total and position 1 the unusable one, while the other
     * total is greyed out; any other value leaves the header as it is.
     */
    private void onEventCount(int position) {
        switch (position) {
            case 0:
                rb01.setChecked(true);
                tv_keyong_intergral.setTextColor(getResources().getColor(R.color.new_title_bg2));
                tv_bukeyong_intergral.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_title_keyong.setText("可用积分明细");

                break;
            case 1:
                tv_title_keyong.setText("不可用积分明细");
                tv_keyong_intergral.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_bukeyong_intergral.setTextColor(getResources().getColor(R.color.new_title_bg2));
                rb02.setChecked(true);
                break;
        }
    }

    private void requestData() {
        HttpUtils.post("https://api.shop.example/home/UserOther/getMyScore").tag(this).
                param("currentPage", page + "").param("pageSize", "10").param("type", type + "")
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String info) {
                        L.d("---" + info + "getMyScore---sss--http://api.shop.example/home/UserOther/getMyScore");
                        // Assumes the reply has a data object; the three totals are shown as plain
                        // numbers turned into text.
                        TAccountList aList = new Gson().fromJson(info, TAccountList.class);
                        tv_account_blance.setText(aList.getData().getTotalAccount() + "");
                        tv_keyong_intergral.setText(aList.getData().getCanUseTotalAccount() + "");
                        tv_bukeyong_intergral.setText(aList.getData().getNotUseTotalAccount() + "");

                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // A failed request leaves the header values as they were and only shows
                        // the server's message.
                        ToastUtils.showToast(error.info);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft://返回
                onBackPressed();
                break;
            case R.id.titleRightTextView:
                intent = new Intent(this, SubjectEventActivity.class);
                intent.putExtra("URL", "http://api.shop.example/Home/Help/score");
                intent.putExtra("Title", "积分规则");
                startActivity(intent);
                break;
            // Tapping a header block only moves the pager; the restyling follows through
            // onPageSelected.
            case R.id.ll_bukeyong:
                pager.setCurrentItem(1);
                break;
            case R.id.ll_keyong:
                pager.setCurrentItem(0);
                break;
            case R.id.tv_refresh_data:
                // If the network is still down nothing happens and the no-data panel stays
                // visible.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    nodata.setVisibility(View.GONE);
                    setViewPagerAdapter(0);
                    setListener();
                    requestData();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Swipes and tab taps both land here, so this is the one place the header follows the
        // pager.
        onEventCount(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
