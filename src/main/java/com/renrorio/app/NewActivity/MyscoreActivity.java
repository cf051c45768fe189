/*
 * Shows a performance summary (a total and two split figures) above a two-page ViewPager, with one
 * FragmentScore per page, and keeps the summary's highlight and heading in step with the page.
 * With a network, onCreate builds the adapter, links the radio tab group to the pager and posts
 * one request whose response fills the three figures. Without a network it shows the nodata panel,
 * whose refresh button reruns the same three steps once a network is available. onPageSelected
 * passes each page change to onEventCount, and mDestroy tells the adapter when to remove its
 * fragments.
 */
package com.renrorio.app.NewActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ConvertToUtils;
import com.renrorio.app.Utils.NetworkUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.MyInteralAdapter;
import com.renrorio.app.fragment.FragmentScore;
import com.renrorio.app.model.TScoreList;
import com.renrorio.app.widget.PagerTabNestRadioGroup;
import com.renrorio.app.widget.SelectDateDialog;

/***
 *
 * 我的积分界面
 *
 */
public class MyscoreActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Read by the adapter's destroyItem; it stays false for the activity's life and turns true
     * only in onDestroy.
     */
    boolean mDestroy = false;
    private TextView tv_title;
    private TextView tv_title_keyong;  // 已计算业绩还是未计算业绩的title
    private TextView tv_account_blance;  // 账户总积分
    private TextView tv_keyong_intergral;  // 可用积分
    private TextView tv_bukeyong_intergral; //  不可用积分
    private ViewPager pager;
    private FragmentScore fragmentPromotionRedOne;  // 已计算业绩的fragment
    private FragmentScore fragmentPromotionRedTwo;// 未计算业绩的fragment
    private Dialog dialog;
    private Context mContext;
    private RelativeLayout nodata;
    private Intent intent;
    private TextView tv_dcl,tv_ycl;

    private MyInteralAdapter returnDetailListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        findViewById(R.id.titleLeft).setOnClickListener(this);
        findViewById(R.id.titleRight).setOnClickListener(this);
        tv_account_blance = (TextView) findViewById(R.id.tv_account_blance);
        tv_keyong_intergral = (TextView) findViewById(R.id.tv_keyong_intergral);
        tv_bukeyong_intergral = (TextView) findViewById(R.id.tv_bukeyong_intergral);
        tv_title_keyong = (TextView) findViewById(R.id.tv_title_keyong);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ll_bukeyong).setOnClickListener(this);
        findViewById(R.id.ll_keyong).setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.pager);
        mContext = this;
        // rb01, rb02 and rg_order_list are declared further down the class; Java lets methods use
        // fields declared below them.
        rb01= (RadioButton) findViewById(R.id.rb01);
        rb02 = (RadioButton) findViewById(R.id.rb02);
        rg_order_list = (PagerTabNestRadioGroup) findViewById(R.id.rg_order_list);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);

        // setViewPagerAdapter must run before setListener, which hands this same pager to
        // rg_order_list; requestData fills only the summary texts and does not depend on the
        // pager.
        if (NetworkUtils.isNetworkAvailable(this)) {
            setViewPagerAdapter(0);
            setListener();
            requestData();
        } else {
            nodata.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sent as currentPage; nothing in this class changes it, so every request asks for page 1 with
     * a page size of 10.
     */
    private int page = 1;

    private void setListener() {
        rb01.setOnClickListener(this);
        rb02.setOnClickListener(this);
        // The line height and width are given in dp and converted to pixels for the screen before
        // being passed to the tab group.
        rg_order_list.setLineHeight(ConvertToUtils.dipToPX(this,2));
        rg_order_list.setPaddingBottom(0);
        int l = ConvertToUtils.dipToPX(this, 100);
        rg_order_list.setLineWidth(l);
        rg_order_list.setViewPager(pager);
        // This is the only place the activity is registered as a page change listener, so
        // onPageSelected does not run until setListener has been called.
        rg_order_list.setOnPageChangeListener(this);
        rg_order_list.invalidate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroy = true;
    }


    /**
     * Each call returns a new FragmentScore and stores it in the field for its page: type 0 for
     * position 0 and type 1 for any other position. FragmentPagerAdapter calls getItem only when
     * no fragment for that position is attached yet, so each field holds the most recently created
     * instance.
     */
    private Fragment getFragment(int position) {
        if (position == 0) {
            fragmentPromotionRedOne = new FragmentScore();
            fragmentPromotionRedOne.setType(0);
            return fragmentPromotionRedOne;
        } else {
            fragmentPromotionRedTwo = new FragmentScore();
            fragmentPromotionRedTwo.setType(1);
            return fragmentPromotionRedTwo;
        }
    }

    private void setViewPagerAdapter(int index) {

        // The anonymous adapter is replaced as a whole every time this method runs, including from
        // the refresh button.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // With getCount fixed at 2, positions 0 and 1 never pass the first test. During
                // normal paging the fragment is therefore neither removed nor detached and stays
                // in the manager. Only after onDestroy sets mDestroy does this code remove it
                // through its own manager.
                if (position >= getCount() || mDestroy) {
                    FragmentManager manager = ((Fragment) object).getFragmentManager();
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
        // Both callers pass 0, so the pager starts on the first page. onEventCount is called
        // directly because, when onCreate reaches this point, the page change listener is not
        // registered yet.
        pager.setCurrentItem(index);
        pager.setOffscreenPageLimit(0);
        onEventCount(index);
    }

    /****
     *
     * 切换页签显示
     *
     * @param postion
     */
    private void onEventCount(int postion) {
        // The active page's figure gets new_title_bg2, the other figure gets new_text_color01, and
        // the matching radio button is checked; positions other than 0 and 1 change nothing.
        switch (postion) {
            case 0:
                rb01.setChecked(true);
                tv_keyong_intergral.setTextColor(getResources().getColor(R.color.new_title_bg2));
                tv_bukeyong_intergral.setTextColor(getResources().getColor(R.color.new_text_color01));

                tv_title_keyong.setText("已计算业绩明细");

                break;
            case 1:
                // 第二页面

                tv_title_keyong.setText("未计算业绩明细");
                tv_keyong_intergral.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_bukeyong_intergral.setTextColor(getResources().getColor(R.color.new_title_bg2));
                rb02.setChecked(true);

                break;
        }
    }
    private RadioButton rb01, rb02;
    private PagerTabNestRadioGroup rg_order_list;
    private int type;
    private SelectDateDialog selectDateDialog;

    /**
     * The activity is the request tag. perType comes from type, which is never assigned in this
     * class and is therefore sent as 0.
     */
    private void requestData() {
        HttpUtils.post("https://api.store.example/home/Shop/getPerformance")
                .tag(this)
                .param("currentPage", page + "")
                .param("pageSize", 10 + "")
                .param("perType", type + "")
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                TScoreList result = new Gson().fromJson(response , TScoreList.class);
                // An empty upMessage hides tv_title; otherwise its text replaces the title, and
                // nothing here makes the view visible again once it has been hidden.
                if (StringUtils.isEmpty(result.getData().upMessage)) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setText(result.getData().upMessage);

                }

                // Concatenating with "" turns each figure into its string form, whatever type the
                // getter returns.
                tv_account_blance.setText(""+result.getData().getTotalPerformance());
                tv_keyong_intergral.setText(""+result.getData().getYesPerformance());
                tv_bukeyong_intergral.setText(""+result.getData().getNoPerformance());
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // A failure only shows a toast with the error info; the summary texts keep
                // whatever they held before.
                ToastUtils.showToast(error.info);
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_bukeyong: // 不可用积分

                // Tapping a figure only moves the pager; the heading and colours then change
                // through the page change listener.
                pager.setCurrentItem(1);
                break;
            case R.id.ll_keyong: // 可用积分
                pager.setCurrentItem(0);

                break;
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.titleRight: // 选择日期
                // A new dialog is built on every tap and shown anchored to the bottom of the
                // screen.
                selectDateDialog = new SelectDateDialog(this);
                selectDateDialog.setOnScrollListener(new SelectDateDialog.OnScrollListener() {
                    @Override
                    public void onScroll(String dateStr, int year, int month, int day) {

                    }
                });
                selectDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                selectDateDialog.show(Gravity.BOTTOM);
                break;
            case R.id.tv_refresh_data:
                // When still offline the tap does nothing and the nodata panel stays visible. When
                // online, the panel is hidden and the pager, tabs and summary are rebuilt in the
                // same order as in onCreate.
                if (NetworkUtils.isNetworkAvailable(MyscoreActivity.this)) {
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
        // The only route from a page change to the summary's highlight and heading once listeners
        // are set.
        onEventCount(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
