/*
 * Builds the home screen's header and tab pager. initView binds the views, styles the tab strip
 * from the "themeName" preference and calls loadData, which posts to the brand list endpoint,
 * caches the raw response under TAG and passes the parsed TabData to FillData. FillData fills
 * three parallel lists of titles, type keys and indexes, then attaches ContentFragments, which
 * creates a FragmentHomeChild for each position from those lists. setPid later selects a tab by
 * its type key, the iv_qiandao button opens login or sign-in depending on the stored session id,
 * and Theme events received on the Otto bus restyle the header while the fragment is registered.
 */
package com.renrorio.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.LoginActivity;
import com.renrorio.app.NewActivity.MainActivity;
import com.renrorio.app.NewActivity.SignInActivity;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.model.TabData;
import com.renrorio.app.model.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: 首页的标签容器
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener {

    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;

    private BackHomePageListener backListener;   //回到首页的接口
    private List<String> list_title;
    private List<String> list_type;
    private List<Integer> list_index;
    private ImageView img_11, img_11_logo;
    private ImageView img_ny;
    private RelativeLayout rl_title;

    private Intent intent;

    private Toolbar mToolBar;
    private String TAG = "FragmentHome";

    /**
     * Receives VisibleVipZero calls from the first tab; it must be set through
     * setVisibleVipZeroListener before that tab reports a visibility, because the forwarding code
     * calls it without a null check.
     */
    private FragmentHomeChild.VisibleVipZeroListener Listener;           //显示隐藏vip0模块

    public void setBackHomePageListener(BackHomePageListener listener) {
        backListener = listener;
    }

    public void setVisibleVipZeroListener(FragmentHomeChild.VisibleVipZeroListener listener) {
        this.Listener = listener;
    }

    MainActivity mainActivity;

    /**
     * Children receive this MainActivity through setMainActivity in ContentFragments.getItem.
     */
    @SuppressLint("ValidFragment")
    public FragmentHome(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * The framework uses this constructor when it re-creates the fragment; mainActivity then stays
     * null, so the children are given null as well.
     */
    public FragmentHome() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so Theme events reach this fragment only
        // between those two calls.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void initView(Bundle v) {
        setContentView(R.layout.fragment_home2);
        mViewPager = (ViewPager) getViewById(R.id.mViewPager);           //标签
        mTabLayout = (SlidingTabLayout) getViewById(R.id.mTablayout);   //标签指导
        img_ny = (ImageView) getViewById(R.id.img_ny);
        img_11 = (ImageView) getViewById(R.id.img_11);
        img_11_logo = (ImageView) getViewById(R.id.img_logo);
        rl_title = (RelativeLayout) getViewById(R.id.rl_title);
        list_title = new ArrayList<>();
        list_type = new ArrayList<>();
        list_index = new ArrayList<>();
        getViewById(R.id.iv_left_action).setOnClickListener(this);
        getViewById(R.id.iv_qiandao).setOnClickListener(this);  //每日签到

        // Three styles are chosen from the "themeName" preference: "doubleEleven" and "newYear"
        // both use yellow_11 for the selected text and indicator and show ic_11_logo, differing
        // only in showing img_11 or img_ny; any other value, including an empty one, gets white
        // backgrounds and new_title_bg selection colours, and hides both images.
        if (XktgApplication.getInstance().getStringSharedPreferences("themeName").equals("doubleEleven")) {
            mTabLayout.setUnderlineGravity(8);
            mTabLayout.setTextSelectColor(getActivity().getResources().getColor(R.color.yellow_11));
            mTabLayout.setIndicatorColor(getActivity().getResources().getColor(R.color.yellow_11));
            img_11.setVisibility(View.VISIBLE);
            img_ny.setVisibility(View.GONE);
            img_11_logo.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_11_logo));
        } else if (XktgApplication.getInstance().getStringSharedPreferences("themeName").equals("newYear")) {
            mTabLayout.setUnderlineGravity(8);
            mTabLayout.setTextSelectColor(getActivity().getResources().getColor(R.color.yellow_11));
            mTabLayout.setIndicatorColor(getActivity().getResources().getColor(R.color.yellow_11));
            img_ny.setVisibility(View.VISIBLE);
            img_11_logo.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_11_logo));
        } else {
            mTabLayout.setTextSelectColor(getActivity().getResources().getColor(R.color.new_title_bg));  //设置标签被选中时标签字体的颜色
            mTabLayout.setIndicatorColor(getActivity().getResources().getColor(R.color.new_title_bg));  //设置标签选中时指示器的颜色
            mTabLayout.setTextUnselectColor(getActivity().getResources().getColor(R.color.gray_3));   //设置标签未被选中时标签字体的颜色
            mTabLayout.setUnderlineGravity(Gravity.NO_GRAVITY);                 //设置显示未选中时底边线显示位置
            mTabLayout.setUnderlineColor(getActivity().getResources().getColor(R.color.gray_3));   //设置标签底部分割线的颜色
            mTabLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));     //设置标签的背景颜色
            img_11_logo.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_xktg_home_log));
            rl_title.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            img_11.setVisibility(View.GONE);
            img_ny.setVisibility(View.GONE);
        }

        // Called last because FillData appends to the three lists created above.
        loadData();

    }

    //根据请求到的数据，填充标签列表
    public void FillData(TabData tabData) {
        // Position 0 is always the fixed "推荐" tab with type "0" and index 0, and response entry i
        // goes to position i + 1; for example, three entries from the server give four tabs with
        // indexes 0 to 3.
        list_title.clear();
        list_title.add("推荐");
        list_type.add("0");
        list_index.add(0);
        for (int i = 0; i < tabData.getData().size(); i++) {

            list_title.add(tabData.getData().get(i).getTitle());
            list_type.add(tabData.getData().get(i).getUrl());
            list_index.add(i + 1);
        }
        // A fresh adapter is set on every fill; setCurrentItem(0, false) jumps to the first tab
        // without animation, and setViewPager comes after the adapter so the tab strip can read
        // the count and titles from it.
        mViewPager.setAdapter(new ContentFragments(getChildFragmentManager()));
        mViewPager.setCurrentItem(0, false);
        mTabLayout.setViewPager(mViewPager);

    }

    //请求标签列表数据
    private void loadData() {
        HttpUtils.post("https://api.store.example/home/index/brandList")
                .tag(this)
        .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String result) {
                // Each entry of TabData's data list supplies one tab title and one url, and that
                // url becomes the tab's type key used by setPid.
                TabData mTabData = new Gson().fromJson(result, TabData.class);
                XktgApplication.getInstance().saveSharedPreferences(TAG, result);
                FillData(mTabData);
            }

            // Failures are ignored: no pager adapter is set, so the tab strip stays empty, and
            // loadData is not called again from this class.
            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
            }
        });
    }



    //标签页内容适配器
    private class ContentFragments extends FragmentPagerAdapter {

        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for pages it has not already created; each
            // child gets the type key and index stored at the same position of the parallel lists.
            FragmentHomeChild mFragmentHomeChild = FragmentHomeChild.newInstance(list_type.get(position), list_index.get(position));
            mFragmentHomeChild.setMainActivity(mainActivity);
            // Only the first tab forwards its VisibleVipZero calls to the listener set through
            // setVisibleVipZeroListener.
            if (position == 0) {
                mFragmentHomeChild.setVisibleVipZeroListener(new FragmentHomeChild.VisibleVipZeroListener() {
                    @Override
                    public void VisibleVipZero(int visibility) {
                        Listener.VisibleVipZero(visibility);
                    }
                });

            }
            return mFragmentHomeChild;
        }

        @Override
        public int getCount() {
            // The title list sets the page count, so list_type and list_index must hold at least
            // as many entries.
            return list_title.size();
        }

        @Override

        public CharSequence getPageTitle(int position) {
            return list_title.get(position);
        }
    }

    /**
     * Callback type stored by setBackHomePageListener.
     */
    public interface BackHomePageListener {
        void back();
    }

    public interface VisibleVipZeroListener {
        void VisibleVipZero(int visibility);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_action:
                break;
            case R.id.iv_qiandao:
                //判断是否登录
                if (XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("") ? true : false) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    intent = new Intent(getActivity(), SignInActivity.class);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * 根据pid  设置显示的标签
     *
     * @param pid
     */
    public void setPid(String pid) {

        // Returns without change for a null pid, or when initView has not yet created the lists.
        if (pid == null) {
            return;
        }
        if (list_title == null) {
            return;
        }
        // Selects the first tab whose type key equals pid, so "0" picks the "推荐" tab once the tabs
        // are filled; if nothing matches, the current tab is kept.
        for (int i = 0; i < list_title.size(); i++) {
            if (list_type.get(i).equals(pid)) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Uses the base bar settings; theme events later switch the status bar font between dark
        // and light.
        mImmersionBar.init();
    }

    /**
     * Restyles the header when a Theme event arrives on the bus. Values 3 and 2 both make the tab
     * strip and title bar transparent, with white unselected text, yellow_11 selection and a light
     * status-bar font; 3 shows img_ny and 2 shows img_11. Value 1 restores the default white
     * styling with a dark font. A null event or any other value changes nothing.
     */
    @Subscribe
    public void theme(Theme theme) {
        if (theme != null) {
            switch (theme.getTheme()) {
                case 3:
                    mImmersionBar.statusBarDarkFont(false).init();
                    mTabLayout.setUnderlineGravity(8);
                    mTabLayout.setTextSelectColor(getActivity().getResources().getColor(R.color.yellow_11));
                    mTabLayout.setIndicatorColor(getActivity().getResources().getColor(R.color.yellow_11));
                    mTabLayout.setTextUnselectColor(getActivity().getResources().getColor(R.color.white));
                    mTabLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    rl_title.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    img_11.setVisibility(View.GONE);
                    img_ny.setVisibility(View.VISIBLE);
                    img_11_logo.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_11_logo));
                    break;
                case 2:
                    mImmersionBar.statusBarDarkFont(false).init();
                    mTabLayout.setUnderlineGravity(8);
                    mTabLayout.setTextSelectColor(getActivity().getResources().getColor(R.color.yellow_11));
                    mTabLayout.setIndicatorColor(getActivity().getResources().getColor(R.color.yellow_11));
                    mTabLayout.setTextUnselectColor(getActivity().getResources().getColor(R.color.white));
                    mTabLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    rl_title.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    img_11.setVisibility(View.VISIBLE);
                    img_ny.setVisibility(View.GONE);
                    img_11_logo.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_11_logo));
                    break;
                case 1:
                    mImmersionBar.statusBarDarkFont(true).init();
                    mTabLayout.setTextSelectColor(getActivity().getResources().getColor(R.color.new_title_bg));  //设置标签被选中时标签字体的颜色

                    mTabLayout.setIndicatorColor(getActivity().getResources().getColor(R.color.new_title_bg));  //设置标签选中时指示器的颜色
                    mTabLayout.setTextUnselectColor(getActivity().getResources().getColor(R.color.gray_3));   //设置标签未被选中时标签字体的颜色

                    mTabLayout.setUnderlineGravity(Gravity.NO_GRAVITY);                 //设置显示未选中时底边线显示位置

                    mTabLayout.setUnderlineColor(getActivity().getResources().getColor(R.color.gray_3));   //设置标签底部分割线的颜色
                    mTabLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));     //设置标签的背景颜色
                    img_11_logo.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_xktg_home_log));
                    rl_title.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    img_11.setVisibility(View.GONE);
                    img_ny.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
