/*
 * Shows one tab of a shopping home screen, and the index argument picks one of two modes. Index 0
 * builds the main home page: a header with a banner carousel, flash-sale sessions, a limited-time
 * area and category buttons, above a paged hot-goods list. Any other index shows a paged goods
 * list for the brand whose id comes in the type argument. In both modes, HTTP POST responses are
 * parsed with fastjson or Gson and fed into the shared HomeProductAdapter. Each mode caches its
 * last response in shared preferences and replays it in initView before asking the network again.
 * The banner carousel runs on a Handler message loop that onResume starts and onPause stops, and
 * every request is tagged with this fragment so onDestroy can cancel it.
 */
package com.renrorio.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.BrandActivity;
import com.renrorio.app.NewActivity.BrandDetailActivity;
import com.renrorio.app.NewActivity.HomePublicActionActivity;
import com.renrorio.app.NewActivity.LoginActivity;
import com.renrorio.app.NewActivity.MainActivity;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.NewActivity.PublicWebViewActivity;
import com.renrorio.app.NewActivity.ShopMainActivity;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.adapter.HomeCategoryRecyclerAdapter;
import com.renrorio.app.adapter.HomeProductAdapter;
import com.renrorio.app.adapter.MsAdapter;
import com.renrorio.app.adapter.XpBaseAdapter;
import com.renrorio.app.model.AdVerHome;
import com.renrorio.app.model.Banner;
import com.renrorio.app.model.GoodsData;
import com.renrorio.app.model.HomeBrand;
import com.renrorio.app.model.HomeData;
import com.renrorio.app.model.HomeIndex;
import com.renrorio.app.model.HomeMoreData;
import com.renrorio.app.model.HomeProduct;
import com.renrorio.app.model.RefreshData;
import com.renrorio.app.model.SpikeInfo;
import com.renrorio.app.model.SpikeShare;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.CountdownView;
import com.renrorio.app.widget.MyListView;
import com.renrorio.app.widget.PullListView;
import com.renrorio.app.widget.SharedDialog;
import com.renrorio.app.widget.VerticalSwipeRefreshLayout;
import com.renrorio.app.widget.XpHorizontalScrollview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements PullListView.OnScrollYListener so that the list reports its vertical scroll to
 * onScroll(int), which decides whether the floating flash-sale bar is visible.
 */
public class FragmentHomeChild extends BaseFragment implements PullListView.OnScrollYListener {

    private ImageView img_11_gif;
    private View mView;
    boolean haveCache = false;
    private BackHomePageListener backListener;//返回首页的回调
    /**
     * Receives the level id after each successful home response when the application's
     * isShowZerovip flag is set, so it must be assigned before the first response arrives.
     */
    private VisibleVipZeroListener Listener;
    private boolean isRefresh = false;
    private boolean loadMore = false;
    private PullListView mListView;//首页只有这里一个listView
    private HomeProductAdapter adapter;
    /**
     * Next page number to request, shared by both modes. Home mode sets it to 2 after a full
     * refresh and adds one after each hot-goods response. Brand mode resets it to 1 on refresh,
     * adds one before each load-more, and steps back one on failure.
     */
    private int page = 1;
    private int pageSize;

    private int count = 10;
    private View backTop;

    private String type;
    private int index;

    /**
     * Last hot-goods page response. It is cleared after each full refresh, so the first load-more
     * always goes to the server. After that, its currentPage and pageCount decide whether another
     * page is requested.
     */
    private HomeMoreData homeMoreData;

    /**
     * Last home response accepted by fillData. The flash-sale share button, the two limited-time
     * images, the limited-time ad image and the animated theme image all read their targets from
     * it when tapped.
     */
    TResultWrapper<HomeData> mResult;

    //Header部分
    private LinearLayout header;
    private ImageView iv_top_ad;//首页的banner广告位
    private ViewPager mViewPager;//banner对应的viewPager
    /**
     * Banner list read by HotImageViewPagerAdapter, drawIndicator, changeIndicator and
     * startScheduled. setImageList swaps this reference for the list from the latest response, so
     * all four then work on that list.
     */
    @RequiresApi(api = 23)
    private List<Banner> banners = new ArrayList<>();
    private HotImageViewPagerAdapter topImageAdapter;//轮播控件对应的adapter
    private LinearLayout ll_home_indicator;//轮播banner的标识，哪一页对应的img
    /**
     * Virtual ViewPager position, not a banner index. It is reduced modulo banners.size() wherever
     * a dot or picture is chosen, and it grows by one on each automatic scroll.
     */
    private int currentIndex = 0;
    /**
     * Position whose dot drawIndicator highlights; onPageSelected keeps it equal to currentIndex.
     */
    private int drawIndex = 0;
    private int[] mImages;
    private LinearLayout mFloatTopLayout;
    private LinearLayout mFloatTargetLayout;
    private RelativeLayout rl_top_ad;//顶部的广告div
    private ImageView iv_yxxp;//顶部那一块的图片
    /**
     * 1 while the floating flash-sale bar was last animated in, 0 after it was animated out.
     * onScroll uses it so each in or out animation starts only once per change rather than on
     * every scroll callback.
     */
    int flag = 1;
    private XpHorizontalScrollview ms_scroll_view1;//列表头部中秒杀场次的滚动条
    private XpHorizontalScrollview xp_scroll_view;//顶部限时专区那一块的滚动条
    /**
     * Floating copy of the session scroller. select keeps it and ms_scroll_view1 on the same
     * session, and both are rebuilt together whenever either one is tapped.
     */
    private XpHorizontalScrollview ms_scroll_view;//滚动之后悬浮在顶部的秒杀场次滚动条
    private LinearLayout ll_sr;//悬浮秒杀滚动条对应的点的layout
    private LinearLayout ll_sr1;//列表头部秒杀滚动条对应的点的layout
    private LinearLayout ll_ms_layout;//滚动之后产生对应的layout
    private LinearLayout ll_ms_layout1;//一开始产生对应的layout
    boolean isScroll = false;//listView是否滚动
    private int currentRetIndex;
    private int drawRetIndex = 0;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private RadioButton rb_4;
    private LinearLayout ll_category;
    private int catId;
    private MainActivity mainActivity;
    /**
     * Index into the home response's spike session list. fillData sets it from isCheck and the
     * scroller callbacks change it; the goods list and both dot rows always show this session.
     */
    private int select;//当前选中的秒杀场次
    private RelativeLayout adLayout;//广告位

    /**
     * Reused by the shop button in onClick to hold either the login screen or the shop screen
     * before starting it.
     */
    private Intent intent;//用于保存当前的意图

    /*****************************限时秒杀对应的东西**********************************/
    private MsAdapter msAdapter;
    private MyListView lv_ms;//秒杀商品列表

    private View view_ms_line;//限时秒杀下方的line
    private LinearLayout ll_yxxp;//限时专区布局
    private View view_empty;
    private ImageView iv_xp01;
    private ImageView iv_xp02;

    private LinearLayout ll_two_xpbj;//限时专区下面，如果只有两个产品的话那么这个显示，下面的精品专区滚动条就不会显示
    private TextView tv_product_title01;
    private TextView tv_product_title02;
    private TextView tv_product_price01;
    private TextView tv_product_price02;
    private ImageView iv_xiaojiantou;//精品专区后面的箭头
    private CountdownView tv_sxdjs;//限时专区倒计时

    /*****************************限时专区精品部分***********************************/
    private List<GoodsData> dataList;
    private RecyclerView mGridView;

    /*****************************底部热卖部分***********************************/
    private TextView hotTitle;

    private RelativeLayout rl_ms_shared;//秒杀分享

    private XktgApplication mXktgApplication;
    private RelativeLayout mLoading;//加载数据的菊花
    private RelativeLayout mNoData;//没有数据的装在
    private TextView txtNoData;//加载数据和提示语句的融合
    private TextView tv_title_refresh;
    private String TAG = "FragmentHomeChild";
    private List<GridView> gridList = new ArrayList<>();
    private TextView tv_hot_title;
    private int[] mRecImages;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    public static int number_columns = 3;
    public static int item_grid_num = 3;

    /**
     * 新建的一个子页面
     *
     * @param type 二级分类
     * @param i    角标
     */
    public static FragmentHomeChild newInstance(String type, int i) {
        // The arguments travel in a Bundle so they survive re-creation of the fragment; onCreate
        // reads them back under the same keys.
        FragmentHomeChild f = new FragmentHomeChild();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("index", i);
        f.setArguments(args);
        return f;
    }

    /**
     * Must be set before the first home-mode response, because requestData's success callback
     * calls setmDragView and install on this reference.
     */
    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays null and index falls back to 0, which makes initView build
        // the home layout.
        type = getArguments() != null ? getArguments().getString("type") : null;//取出子页面的二级分类
        index = getArguments() != null ? getArguments().getInt("index") : 0;//取出角标
        // Registering with the Otto bus lets refresh(RefreshData) receive posted events; onDestroy
        // unregisters, so these two calls stay paired over the fragment's life.
        BusProvider.getInstance().register(this);//把当前activity或者fragment设置为事件的订阅者
    }

    private void getUserInfo() {
        // Fetches per-user settings and copies them into shared preferences for other screens to
        // read. requestData calls it only after its first success. The error callback is empty, so
        // on failure the stored values keep whatever they held before.
        HttpUtils.post("https://api.mall.example/home/userOther/index")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String response) {
                        TResultWrapper<HomeIndex> wrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<HomeIndex>>() {
                        });
                        final HomeIndex mResult = wrapper.getData();
                        XktgApplication.getInstance().saveSharedPreferences("isMakeSecret", mResult.getIsMakeSecret());
                        XktgApplication.getInstance().saveSharedPreferences("IsUseWeb", mResult.getIsUseWeb());
                        XktgApplication.getInstance().saveSharedPreferences("levelId", mResult.getLevelId());
                        XktgApplication.getInstance().saveSharedPreferences("MessageUrl", mResult.getMessageUrl());//消息中心
                        XktgApplication.getInstance().saveSharedPreferences("Is_show_return", mResult.getButton_config().getIs_show_return());//是否显示退换货


                        XktgApplication.getInstance().saveSharedPreferences("Integral", mResult.getIntegral());
                        XktgApplication.getInstance().saveSharedPreferences("Balance", mResult.getTotBalance());
                        //projectList 指定自定义页面对象数组
                        if (mResult.getProjectList().length > 0) {
                            for (int i = 0; i < mResult.getProjectList().length; i++) {
                                if (mResult.getProjectList()[i].getType().equals("1")) {
                                    XktgApplication.getInstance().saveSharedPreferences("GOFavorite", true);
                                    break;
                                } else if (mResult.getProjectList()[i].getType().equals("10")) {
                                    XktgApplication.getInstance().saveSharedPreferences("GOFavorite", false);
                                    XktgApplication.getInstance().saveSharedPreferences("URL", mResult.getProjectList()[i].getUrl());
                                    XktgApplication.getInstance().saveSharedPreferences("Title", mResult.getProjectList()[i].getTitle());

                                    //公用分享
                                    XktgApplication.getInstance().saveSharedPreferences("ShareTitle", mResult.getProjectList()[i].getShare().getTitle());
                                    XktgApplication.getInstance().saveSharedPreferences("ShareUrl", mResult.getProjectList()[i].getShare().getUrl());
                                    XktgApplication.getInstance().saveSharedPreferences("ShareContent", mResult.getProjectList()[i].getShare().getContent());
                                    XktgApplication.getInstance().saveSharedPreferences("ShareImg", mResult.getProjectList()[i].getShare().getImg());
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Index 0 builds the full home page with its header sections. Any other index builds the
        // brand list, where type carries the brand id sent to loadData2.
        if (index == 0) {
            setContentView(R.layout.fragment_child_list_base);//设置前端界面的那个布局

            mListView = (PullListView) getViewById(R.id.lv);//商城首页所显示的全部信息
            adapter = new HomeProductAdapter(getActivity(), true);
            mListView.setAdapter(adapter);
            mXktgApplication = (XktgApplication) getActivity().getApplication();

            // Routes vertical movement of the list to onScroll(int), which shows or hides the
            // floating flash-sale bar.
            mListView.setOnScrollYListener(this);
            ms_scroll_view = (XpHorizontalScrollview) getViewById(R.id.ms_scroll_view);

            ll_sr = (LinearLayout) getViewById(R.id.ll_sr);
            // These lookups use the fragment's own layout and give the floating session bar above
            // the list. The same ids looked up inside the header further down give the in-list
            // copy.
            ll_ms_layout = (LinearLayout) getViewById(R.id.ll_ms_layouts);//精品秒杀那个唯一标识

            mLoading = (RelativeLayout) getViewById(R.id.rl_loading);//那个小菊花

            backTop = getViewById(R.id.back_top);//那个顶部的箭头
            backTop.setOnClickListener(this);

            getViewById(R.id.bt_person_shop).setOnClickListener(this);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A header added with addHeaderView(View) carries no data, so tapping a header
                    // row yields null here and the tap is ignored.
                    HomeProduct homeProduct = (HomeProduct) mListView.getItemAtPosition(position);//获取当前对应的东西的信息
                    if (homeProduct == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                    intent.putExtra("goodsId", homeProduct.getGoodsId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_right_in,
                            R.anim.activity_right_out);
                }
            });
            mListView.setScollListener(new PullListView.ScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    L.e("firstVisibleItem", "" + firstVisibleItem);
                    // The back-to-top arrow appears once the first visible row is row 2 or later,
                    // counting the header as row 0.
                    backTop.setVisibility(firstVisibleItem >= 2 ? View.VISIBLE : View.GONE);

                }

                @Override
                public void doOnScrollStateChanged(AbsListView view, int scrollState) {
                    L.e("scrollState", scrollState + "");
                    // Only the start of a finger drag re-aligns the session scroller; fling and
                    // idle states leave it alone.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        setScrollViewPosition();
                    }
                }
            });
            swipeRefreshLayout = (VerticalSwipeRefreshLayout) getViewById(R.id.swipeLayout01);
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_title_bg),
                    getResources().getColor(R.color.colorPrimary));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads the whole home page. On success requestData restarts
                    // paging by setting page to 2 and clearing homeMoreData.
                    requestData();
                }
            });
            mListView.setHasMore();
            mListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
                @Override
                public void onGetMore() {
                    // homeMoreData is null until the first load-more succeeds, so that request
                    // always goes out. After that, if currentPage has reached pageCount the footer
                    // is marked finished and no request is sent: with currentPage "4" and
                    // pageCount "4", requestMoreData is skipped.
                    if (homeMoreData != null) {
                        //当前加载的页数值
                        if (Integer.parseInt(homeMoreData.getHotGoods().getPage().getCurrentPage()) >= Integer.parseInt(homeMoreData.getHotGoods().getPage().getPageCount())) {
                            mListView.noDataComplete();
                            return;
                        }
                    }
                    requestMoreData();
                }
            });

            header = (LinearLayout) LayoutInflater
                    .from(getActivity()).inflate(R.layout.fragment_home_header, null);
            mFloatTargetLayout = (LinearLayout) header.findViewById(R.id.buy);
            mFloatTopLayout = (LinearLayout) getViewById(R.id.top_buy_layout);
            view_empty = header.findViewById(R.id.view_emptys);
            // The inflated header becomes the first row of mListView, which is why position-based
            // code in the scroll and click listeners counts it.
            mListView.addHeaderView(header);

            iv_top_ad = (ImageView) header.findViewById(R.id.iv_top_ad);
            adLayout = (RelativeLayout) header.findViewById(R.id.ad_layout);
            //控制viewPager的翻页
            topImageAdapter = new HotImageViewPagerAdapter();
            mViewPager = (ViewPager) header.findViewById(R.id.viewPager_home);
            img_11_gif = (ImageView) header.findViewById(R.id.img_11_gif);
            // Glide plays the bundled animated drawable in the header image; it shows only when
            // the theme check below makes the view visible.
            Glide.with(getActivity()).load(R.drawable.ic_11_ad_gif).asGif().into(img_11_gif);

            //有双十一的资源的话就显示
            String theme = XktgApplication.getInstance().getStringSharedPreferences("themeName");
            // The animated image shows only when the stored theme name equals "doubleEleven";
            // otherwise it stays hidden and gets no click handler.
            if (theme.equals("doubleEleven")) {
                img_11_gif.setVisibility(View.VISIBLE);
                img_11_gif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty session id means no logged-in user, so the tap opens login.
                        // With a session but no home data loaded yet, the tap does nothing.
                        if (XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                        } else if (mResult != null) {
                            Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                            intent.putExtra("URL", mResult.getData().adInfo.getUrl());
                            intent.putExtra("Title", mResult.getData().adInfo.getTitle());
                            getActivity().startActivity(intent);
                        }
                    }
                });
            } else {
                img_11_gif.setVisibility(View.GONE);
            }
            mViewPager.setAdapter(topImageAdapter);
            //设置图片滑动监听
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentIndex = position;
                    drawIndex = position;
                    changeIndicator();
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            ll_home_indicator = (LinearLayout) header.findViewById(R.id.ll_home_indicator);//前端轮播图的指示标志
            //清空轮播图
            topImageAdapter.refresh();

            rl_top_ad = (RelativeLayout) header.findViewById(R.id.rl_top_ad);
            rl_top_ad.setOnClickListener(this);
            header.findViewById(R.id.iv_clear_ad).setOnClickListener(this);

            iv_yxxp = (ImageView) header.findViewById(R.id.iv_yxxp);
            iv_xp01 = (ImageView) header.findViewById(R.id.iv_xp01);
            iv_xp02 = (ImageView) header.findViewById(R.id.iv_xp02);
            tv_product_title01 = (TextView) header.findViewById(R.id.tv_product_title01);
            tv_product_title02 = (TextView) header.findViewById(R.id.tv_product_title02);
            tv_product_price01 = (TextView) header.findViewById(R.id.tv_product_price01);
            tv_product_price02 = (TextView) header.findViewById(R.id.tv_product_price02);
            tv_product_price02 = (TextView) header.findViewById(R.id.tv_product_price02);
            tv_sxdjs = (CountdownView) header.findViewById(R.id.tv_sxdjs);
            xp_scroll_view = (XpHorizontalScrollview) header.findViewById(R.id.xp_scroll_view1);
            iv_xp01.setOnClickListener(this);
            iv_xp02.setOnClickListener(this);
            iv_yxxp.setOnClickListener(this);
            ll_yxxp = (LinearLayout) header.findViewById(R.id.ll_yxxp);
            ll_two_xpbj = (LinearLayout) header.findViewById(R.id.ll_two_xpbj);

            // Despite its name, this is a horizontal RecyclerView; fillData gives it a
            // HomeCategoryRecyclerAdapter for the category buttons.
            mGridView = (RecyclerView) header.findViewById(R.id.mGridView);//首页分类按钮
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            //设置为横向排列
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGridView.setLayoutManager(mLayoutManager);
            tv_hot_title = (TextView) header.findViewById(R.id.tv_hot_title);
            lv_ms = (MyListView) header.findViewById(R.id.lv_miaosha);

            // The flash-sale share icon goes through onClick, which requires a login and loaded
            // home data.
            header.findViewById(R.id.iv_ms_share).setOnClickListener(this);
            view_ms_line = header.findViewById(R.id.view_ms_line);

            rl_ms_shared = (RelativeLayout) header.findViewById(R.id.rl_ms_shared);
            // These ids repeat the ones looked up from the fragment root. Found inside the header,
            // they give the in-list session scroller and its dot row, which fillData keeps in step
            // with the floating copy.
            ll_ms_layout1 = (LinearLayout) header.findViewById(R.id.ll_ms_layouts);
            ms_scroll_view1 = (XpHorizontalScrollview) header.findViewById(R.id.ms_scroll_view);
            ll_sr1 = (LinearLayout) header.findViewById(R.id.ll_sr);
            iv_xiaojiantou = (ImageView) header.findViewById(R.id.iv_xiaojiantou);
            // JSON cached by the last successful home request is rendered first, so the page has
            // content before the network answers. An empty stored string means nothing has been
            // cached yet.
            if (!XktgApplication.getInstance().getStringSharedPreferences(TAG)
                    .equals("")) {
                String mHomeData = XktgApplication.getInstance().getStringSharedPreferences(TAG);
                TResultWrapper<HomeData> homeData = JSON.parseObject(mHomeData, new TypeReference<TResultWrapper<HomeData>>() {
                });
                fillData(homeData);

            }
            //如果当前的fragment还依附在当前的应用上，直接获取网络数据
            if (isAdded()) {
                requestData();//刷新首页的数据
            }

        } else {
            // Brand mode uses a simpler layout: a logo and title header, the goods list, and
            // page-based loading through loadData2.
            setContentView(R.layout.fragment_brand_child_list_base);

            mListView = (PullListView) getViewById(R.id.lv);
            adapter = new HomeProductAdapter(getActivity(), true);
            mListView.setAdapter(adapter);
            mXktgApplication = (XktgApplication) getActivity().getApplication();
            mLoading = (RelativeLayout) getViewById(R.id.rl_loading);
            backTop = getViewById(R.id.back_top);
            backTop.setOnClickListener(this);
            getViewById(R.id.bt_person_shop).setOnClickListener(this);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    HomeProduct homeProduct = (HomeProduct) mListView.getItemAtPosition(arg2);
                    if (homeProduct == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                    intent.putExtra("goodsId", homeProduct.getGoodsId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_right_in,
                            R.anim.activity_right_out);
                }

            });
            mListView.setHasMore();
            mListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
                // page moves ahead before the request. loadData2's error callback steps it back,
                // so a failed page is asked for again on the next load-more.
                @Override
                public void onGetMore() {
                    page = page + 1;
                    loadData2();
                }
            });
            swipeRefreshLayout = (VerticalSwipeRefreshLayout) getViewById(R.id.swipeLayout02);
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_title_bg),
                    getResources().getColor(R.color.colorPrimary));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //重新获取数据
                    page = 1;
                    loadData2();
                }
            });
            mListView.setScollListener(new PullListView.ScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // In brand mode the back-to-top arrow appears from row 3 onward, one row later
                    // than in home mode.
                    backTop.setVisibility(firstVisibleItem >= 3 ? View.VISIBLE : View.GONE);

                }

                @Override
                public void doOnScrollStateChanged(AbsListView view, int scrollState) {
                }
            });

            LinearLayout header2 = (LinearLayout) LayoutInflater
                    .from(getActivity()).inflate(R.layout.fragment_brand_header, null);
            mListView.addHeaderView(header2);

            iv_top_ad = (ImageView) header2.findViewById(R.id.iv_top_ad);
            hotTitle = (TextView) header2.findViewById(R.id.hotTitle);
            iv_top_ad.setOnClickListener(this);
            // Brand responses are cached per brand under TAG plus the brand id, so each brand tab
            // restores its own title, logo and goods before loadData2 runs.
            if (!XktgApplication.getInstance().getStringSharedPreferences(TAG + type)
                    .equals("")) {
                String mHomeDatas = XktgApplication.getInstance().getStringSharedPreferences(TAG + type);
                HomeBrand homeData = new Gson().fromJson(mHomeDatas, HomeBrand.class);
                hotTitle.setText(homeData.getData().getBrandTitle());
                // The logo URL gets the "_brand" suffix here in the same way as in loadData2, so
                // the cached and fresh paths request the same image.
                Glide.with(getActivity())
                        .load(homeData.getData().getBrandLogo()+"_brand")
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.img_home_product_default)
                        .error(R.drawable.img_home_product_default)
                        .crossFade()
                        .into(iv_top_ad);
                if (homeData.getData().getGoods() != null) {
                    //产品列表
                    List<HomeProduct> list_product = homeData.getData().getGoods();//拿到当前的信息展示
                    adapter.addProductListResult(list_product);
                }

            }
            loadData2();
        }
    }

    /**
     * Requests one page of ten goods for the brand in type, using the shared page counter. Against
     * the returned pageCount, the callback either replaces the list (page 1), appends to it (later
     * pages), or marks the end of the list.
     */
    private void loadData2() {
        HttpUtils.post("https://api.mall.example/home/product/getBrandGoodsList")
                .tag(this)
                .param("brandId", type)//二级分类id
                .param("page", page + "")
                .param("pageSize", "10")
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String response) {
                        // Every successful response overwrites the brand cache, including later
                        // pages, so initView restores whichever page arrived last.
                        XktgApplication.getInstance().saveSharedPreferences(TAG + type, response);
                        L.e("3333333333333333333");
                        HomeBrand homeData = new Gson().fromJson(response, HomeBrand.class);
                        //设置顶部的图片
                        hotTitle.setText(homeData.getData().getBrandTitle());
                        Glide.with(getActivity())
                                .load(homeData.getData().getBrandLogo() + "_brand")
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.img_home_product_default)
                                .error(R.drawable.img_home_product_default)
                                .crossFade()
                                .into(iv_top_ad);

                        //判断是否已经加载到头了
                        if (page <= Integer.valueOf(homeData.getData().getPageCount())) {
                            if (page == 1) {
                                XktgApplication.getInstance().saveSharedPreferences(TAG + catId, response);
                                //结束刷新
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.refreshProductList();
                            } else {
                                //强制提示完成
                                mListView.releaseComplete();
                            }
                            //产品列表
                            if (homeData.getData().getGoods() != null) {
                                List<HomeProduct> list_product = homeData.getData().getGoods();
                                adapter.addProductListResult(list_product);
                            }
                        } else {
                            if (page == 1) {
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.refreshProductList();
                            }
                            mListView.noDataComplete();
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                        // On failure the spinner stops and page steps back by one, but not below
                        // 1, so the next load-more asks for the same page. Only error code 502
                        // also releases the footer.
                        ToastUtils.showToast(e.info);
                        swipeRefreshLayout.setRefreshing(false);
                        if (page > 1) {
                            page--;
                        }
                        if (e.code == 502) {
                            mListView.releaseComplete();
                        }
                    }
                });
    }


    /**
     * Decides from window positions whether the floating flash-sale bar is shown. If the in-list
     * session bar's top is above window y 316 and the line under the flash-sale area is still
     * below y 500, the floating bar is shown. If the in-list bar is above 316 but the line has
     * passed above 500, the floating bar slides out. If the in-list bar is still at or below 316,
     * the floating bar is simply hidden.
     */
    @Override
    public void onScroll(int l) {
        //判断是否显示
        if (!msFlag) {
            return;
        }
        //设置动画效果
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.ms_in);
        Animation animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.ms_out);
        //当前秒杀那一块的位置
        int nums[] = new int[2];
        int nums2[] = new int[2];
        //当前目标线性布局的位置
        view_ms_line.getLocationInWindow(nums);
        ll_ms_layout1.getLocationInWindow(nums2);
        //判断ms出现的位置
        if (nums2[1] < 316) {
            if (nums[1] > 500) {
                ll_ms_layout.setVisibility(View.VISIBLE);
                // The in-animation starts only on the change from 0 to 1, so repeated scroll
                // callbacks in this range do not restart it.
                if (flag == 0) {
                    flag = 1;
                    ll_ms_layout.startAnimation(animation);

                }
            } else {
                if (flag == 1) {
                    flag = 0;
                    ll_ms_layout.startAnimation(animation2);
                }
                // The listener is set on the same animation object that may just have been
                // started, so onAnimationEnd hides the bar only after it has slid out. When flag
                // was already 0, that object is never started and its listener does not fire.
                animation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ll_ms_layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } else {
            ll_ms_layout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    private void drawIndicator() {
        if (banners == null || banners.size() == 0) {
            return;
        }
        ll_home_indicator.removeAllViews();//删除之前的所有原点
        mImages = new int[banners.size()];
        for (int i = 0; i < mImages.length; i++) {
            ImageView iv = new ImageView(getActivity());
            if (i == drawIndex % banners.size()) {
                mImages[i] = R.drawable.top2;
            } else {
                mImages[i] = R.drawable.top4;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //左边距10dp
            layoutParams.setMargins(DeviceUtils.dipToPX(getActivity(), 10), 0, 0, 0);
            iv.setLayoutParams(layoutParams);
            iv.setBackgroundResource(mImages[i]);
            ll_home_indicator.addView(iv);
        }
    }

    @SuppressLint("NewApi")
    private void changeIndicator() {//切换轮播图的原点时间
        if (banners == null) {
            return;
        }
        if (banners.size() <= 1) {
            return;
        }
        //当前选中的图片换颜色
        ll_home_indicator.getChildAt(currentIndex % banners.size()).setBackgroundResource(R.drawable.top2);
        //前一张图片变色
        if (currentIndex != 0) {
            ll_home_indicator.getChildAt((currentIndex - 1) % banners.size()).setBackgroundResource(R.drawable.top4);
        }
        //后一张图片变色
        ll_home_indicator.getChildAt((currentIndex + 1) % banners.size()).setBackgroundResource(R.drawable.top4);
    }

    //开始调度
    @SuppressLint("NewApi")
    private void startScheduled() {
        // Removing pending messages first keeps a single auto-scroll chain alive however often
        // this is called. The first step comes after 5000 ms and later steps every 3000 ms from
        // handleMessage; with one banner or none, nothing is posted.
        mHandler.removeMessages(SCROLL_WHAT);
        if (banners.size() > 1) {
            mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 5000);
        }
    }

    //取消调度
    private void stopScheduled() {
        mHandler.removeMessages(SCROLL_WHAT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs only while the fragment is resumed; onPause removes the pending
        // message.
        startScheduled();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopScheduled();
    }

    /**
     * Message code that identifies auto-scroll messages, so removeMessages cancels only those.
     */
    private static final int SCROLL_WHAT = 90001;
    //对viewPager中的图片进行切换
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCROLL_WHAT) {
                // The pre-increment makes currentIndex the new target page; onPageSelected then
                // copies it to drawIndex and updates the dots.
                mViewPager.setCurrentItem(++currentIndex);
                mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
            }
        }
    };

    /**
     * 轮播广告位的对应的adapter
     */
    public class HotImageViewPagerAdapter extends PagerAdapter {

        private ImageView imageView;

        @SuppressLint("NewApi")
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // With no banners no page is created; getCount also returns 0 in that case.
            if (banners == null || banners.size() == 0) {
                return null;
            }
            //实例化并放入到container容器中
            imageView = new ImageView(getActivity());
            //对图片进行缩放，拉伸，尽量填充整个控件
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
            //要显示图片
            final int index = position % banners.size();
            Glide.with(getActivity())
                    .load(banners.get(index).getPicSrc())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.color.white)
                    .crossFade()
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Banner banner = banners.get(index);
                    if (banner == null) {
                        return;
                    }
                    // The banner's type selects the screen in jumpActivity, its url is passed as
                    // the id argument, and its picture URL as the last argument, which only type 4
                    // reads as the category image.
                    jumpActivity(banner.getType(), banner.getUrl(), banner.getName(), banners.get(index).getPicSrc());
                }

            });

            return imageView;
        }

        @SuppressLint("NewApi")
        @Override
        public int getCount() {
            if (banners != null) {
                if (banners.size() > 1) {
                    // Reporting Integer.MAX_VALUE lets positions grow without bound while the
                    // modulo in instantiateItem keeps each picture index in range.
                    return Integer.MAX_VALUE;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //当前view已经在页面不可见，那么将当前view容器中移除
            container.removeView((View) object);
        }

        @SuppressLint("NewApi")
        public void setImageList(List<Banner> images) {
            banners.clear();
            banners = images;//把需要显示的图片传递过来
            notifyDataSetChanged();
            startScheduled();
        }

        @SuppressLint("NewApi")
        public void refresh() {
            //暂时不出现任何图片
            banners.clear();
            notifyDataSetChanged();
            startScheduled();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged, so new banner pictures replace the old ones.
            return POSITION_NONE;//让adapter里面的内容重新加载
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // view only by identity.
            return view == object;//当前显示的instantiateItem返回值和需要显示到页面上的对象是否一致
        }
    }

    public void setBackHomePageListener(BackHomePageListener backListener) {
        this.backListener = backListener;
    }

    /**
     * 是否显示0元购的
     */
    public void setVisibleVipZeroListener(VisibleVipZeroListener visibleVipZeroListener) {
        this.Listener = visibleVipZeroListener;
    }

    /**
     * 根据APP返回的跳转标识跳转到相应的页面
     *
     * @param type
     * @param id
     * @param title
     * @param url
     */
    private void jumpActivity(String type, String id, String title, String url) {
        // Turns a numeric type string into a screen: 1 goods detail by id; 2 web page, requiring a
        // login; 3 brand detail; 4 brand list with title and image; 5 flash-sale goods from an id
        // of the form spikeId_goodsId; 7 to 9 the shared action screen. Any other number does
        // nothing. Integer.valueOf throws NumberFormatException for a non-numeric type.
        switch (Integer.valueOf(type)) {
            case 1:// 跳转到商品详情
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("goodsId", id);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_right_in,
                        R.anim.activity_right_out);
                break;
            case 2:// 跳转到网页
                if (XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                    return;
                }
                // An id without "http" is treated as a path and prefixed with the API host, so an
                // id such as "page/a" becomes a full address on that host.
                intent = new Intent(getActivity(), PublicWebViewActivity.class);
                //先判断id里面是否带了http
                if (id.contains("http"))
                    intent.putExtra("URL", id);
                else
                    intent.putExtra("URL", "http://api.mall.example/" + id);
                intent.putExtra("Title", title);
                // The web page is started through the parent fragment with request code 3, so its
                // result goes to the parent's onActivityResult rather than this fragment's.
                getParentFragment().startActivityForResult(intent, 3);
                getActivity().overridePendingTransition(R.anim.activity_right_in,
                        R.anim.activity_right_out);
                break;
            case 3:// 跳转到品牌详情
                intent = new Intent(getActivity(), BrandDetailActivity.class);
                intent.putExtra("brandID", id);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
            case 4://进入品牌个列表页面
                intent = new Intent(getActivity(), BrandActivity.class);
                intent.putExtra("titleName", title);//标题
                intent.putExtra("catId", id);//分类的二级id
                intent.putExtra("catImage", url);
                startActivity(intent);
                break;

            //跳转到秒杀商品
            case 5:
                /**
                 * id=spikeId_goodsId
                 */
                String[] ids = id.split("_");
                intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("spikeId", ids[0]);
                intent.putExtra("goodsId", ids[1]);
                getActivity().startActivity(intent);
                break;
            case 7:
                intent = new Intent(getActivity(), HomePublicActionActivity.class);
                // The raw type string is passed on, so the shared action screen can tell cases 7,
                // 8 and 9 apart.
                intent.putExtra("Type", type);
                intent.putExtra("Title", title);
                getActivity().startActivity(intent);
                break;
            case 8:
                intent = new Intent(getActivity(), HomePublicActionActivity.class);
                intent.putExtra("Type", type);
                intent.putExtra("Title", title);
                getActivity().startActivity(intent);
                break;
            case 9:
                intent = new Intent(getActivity(), HomePublicActionActivity.class);
                intent.putExtra("Type", type);
                intent.putExtra("Title", title);
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_top:
                // The list first jumps to row 5 at most and then smooth-scrolls from there, which
                // keeps the animation short on long lists. The 50 ms delay lets the list lay out
                // after setSelection before the smooth scroll begins.
                int count = mListView.getAdapter().getCount();
                mListView.setSelection(count > 5 ? 5 : count);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.smoothScrollToPosition(0);
                    }
                }, 50);
                break;
            case R.id.bt_person_shop:
                // With no session id the shop button leads to login instead of the shop screen.
                if (XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    intent = new Intent(getActivity(), ShopMainActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.iv_clear_ad://广告位对应的关闭
                //用动画实现关闭广告位
                TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
                        0f, Animation.RELATIVE_TO_SELF, 0f);
                ta.setDuration(800L);
                ta.setAnimationListener(new TranslateAnimation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_top_ad.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rl_top_ad.startAnimation(ta);
                break;
            case R.id.iv_ms_share://秒杀倒计时右面的分享
                // Sharing requires a login and a loaded home response; the flash-sale share fields
                // from that response fill a SharedDialog builder.
                if (XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    return;
                }
                if (mResult == null) {
                    return;
                }
                SpikeShare spikeShare = mResult.getData().getSpikeShare();

                SharedDialog.Builder share_builder = new SharedDialog.Builder(getActivity(), true);
                share_builder.setTitle(spikeShare.getFrom());
                share_builder.setContent(spikeShare.getShareWord());
                share_builder.setImg_Url(spikeShare.getImg());
                share_builder.setTargetUrl(spikeShare.getUrl());
                share_builder.setCopyText(spikeShare.getUrl());
                break;
            case R.id.iv_xp01:
                // Both small limited-time images require at least two goods, matching the two-item
                // layout that fillData shows when exactly two exist. iv_xp01 opens the first goods
                // item as type 1 and iv_xp02 the second.
                if (null == mResult.getData().getNewGoods() || null == mResult.getData().getNewGoods().getGoodsData()) {
                    return;
                }
                if (mResult.getData().getNewGoods().getGoodsData().length < 2) {
                    return;
                }
                jumpActivity("1", mResult.getData().getNewGoods().getGoodsData()[0].getGoodsId(), mResult.getData().getNewGoods().getGoodsData()[0].getGoodsName(), "");
                break;
            case R.id.iv_xp02:
                if (null == mResult.getData().getNewGoods() || null == mResult.getData().getNewGoods().getGoodsData()) {
                    return;
                }
                if (mResult.getData().getNewGoods().getGoodsData().length < 2) {
                    return;
                }
                jumpActivity("1", mResult.getData().getNewGoods().getGoodsData()[1].getGoodsId(), mResult.getData().getNewGoods().getGoodsData()[1].getGoodsName(), "");
                break;
            case R.id.iv_yxxp://限时专区大广告位对应的空间
                //下面看adtype类型，根据跳转类型进行跳转
                if (null == mResult.getData().getNewGoods()) {
                    return;
                }
                //根据adTYpe进行类型的判断
                if (mResult.getData().getNewGoods().getAdType().equals("1")) {
                    //跳转到网页
                    jumpActivity("2", mResult.getData().getNewGoods().getAdInfo(), mResult.getData().getNewGoods().getAdTitle(), "");
                } else if (mResult.getData().getNewGoods().getAdType().equals("2")) {
                    //跳转到商品对应的界面
                    jumpActivity("1", mResult.getData().getNewGoods().getAdInfo(), mResult.getData().getNewGoods().getAdTitle(), "");
                }
                break;
        }
    }

    /**
     * 设置滚动条的位置
     */
    private void setScrollViewPosition() {
        // Waits for the next layout pass of the in-list session scroller, then asks it to scroll
        // to the selected session. Each listener removes itself after one call, so repeated calls
        // do not pile up listeners. The listener on the floating scroller only removes itself.
        ms_scroll_view1.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        //布局完成后滚动到当前选中的场次
                        ms_scroll_view1.onClicked(select, ll_sr1);
                        ms_scroll_view1.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
        ms_scroll_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ms_scroll_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }


    private void fillData(final TResultWrapper<HomeData> mResult) {
        // Fills every home header section from one response and replaces the hot-goods list. It
        // runs with the cached JSON from initView and again with each fresh response, so it resets
        // views rather than adding to them. A null wrapper or null data returns before anything
        // changes.
        if (null == mResult) {
            return;
        }
        if (mResult.getData() == null) {
            return;
        }
        //设置顶部的标题
        tv_hot_title.setText(mResult.getData().getHotGoods().getHotTitle());

        // Saved for the click handlers; it is replaced only once the response has passed the null
        // checks above.
        this.mResult = mResult;
        //填充轮播图
        if (mResult.getData().getBanner() != null && mResult.getData().getBanner().size() > 0) {
            topImageAdapter.setImageList(mResult.getData().getBanner());
            drawIndicator();
            // A single banner needs no dots; changeIndicator also does nothing for fewer than two
            // banners.
            if(mResult.getData().getBanner().size() <= 1) {
                ll_home_indicator.setVisibility(View.GONE);
            }else {
                ll_home_indicator.setVisibility(View.VISIBLE);
            }
        }

        //设置精品秒杀
        if (mResult.getData().getSpikeInfo() == null || mResult.getData().getSpikeInfo().size() <= 0) {
            ll_ms_layout.setVisibility(View.GONE);
            ll_ms_layout1.setVisibility(View.GONE);
            view_empty.setVisibility(View.GONE);
            view_ms_line.setVisibility(View.GONE);
            rl_ms_shared.setVisibility(View.GONE);
            msFlag = false;
        } else {
            ll_ms_layout.setVisibility(View.VISIBLE);
            ll_ms_layout1.setVisibility(View.VISIBLE);
            view_empty.setVisibility(View.VISIBLE);
            view_ms_line.setVisibility(View.VISIBLE);
            rl_ms_shared.setVisibility(View.VISIBLE);
            msFlag = true;
        }

        if (mResult.getData().getSpikeInfo() != null && mResult.getData().getSpikeInfo().size() > 0) {
            // select ends at the last session whose isCheck is "1", or 0 if none is. For isCheck
            // values ["0", "1", "1"], select becomes 2.
            select = 0;//默认选中的场次
            for (int i = 0; i < mResult.getData().getSpikeInfo().size(); i++) {
                SpikeInfo spikeInfo = mResult.getData().getSpikeInfo().get(i);
                if (spikeInfo.getIsCheck().equals("1")) {
                    select = i;
                }
            }
            //秒杀下面产品的填充
            msAdapter = new MsAdapter(getActivity());
            lv_ms.setAdapter(msAdapter);
            msAdapter.addProductListResult(mResult.getData().getSpikeInfo().get(select).getGoodsInfo(),
                    mResult.getData().getSpikeInfo().get(select).getSpikeStatus(),
                    mResult.getData().getSpikeInfo().get(select).getSpikeId());
            //初始化精品秒杀的滚动条
            ll_sr.removeAllViews();
            ll_sr1.removeAllViews();
            //初始化精品秒杀对应的滚动条，也就是有多少个数据，那么就有多少个下面的点，初始一个选定值
            ms_scroll_view.fillData(getActivity(),
                    mResult.getData().getSpikeInfo(), ll_sr, select);
            //填充下面的东西
            ms_scroll_view1.fillData(getActivity(),
                    mResult.getData().getSpikeInfo(), ll_sr1, select);
            // Picking a session in either scroller rebuilds both dot rows with the same select and
            // reloads the goods, keeping the floating and in-list copies in step.
            ms_scroll_view.setOnSelectListener(new XpHorizontalScrollview.OnSelectListener() {
                @SuppressLint("NewApi")
                @Override
                public void setPosition(int position) {
                    select = position;
                    ll_sr.removeAllViews();
                    ll_sr1.removeAllViews();

                    ms_scroll_view.fillData(getActivity(),
                            mResult.getData().getSpikeInfo(), ll_sr, select);
                    ms_scroll_view1.fillData(getActivity(),
                            mResult.getData().getSpikeInfo(), ll_sr1, select);
                    msAdapter.addProductListResult(mResult.getData().getSpikeInfo().get(select).getGoodsInfo(),
                            mResult.getData().getSpikeInfo().get(select).getSpikeStatus(),
                            mResult.getData().getSpikeInfo().get(select).getSpikeId());
                    setScrollViewPosition();
                }
            });
            ms_scroll_view1.setOnSelectListener(new XpHorizontalScrollview.OnSelectListener() {
                @SuppressLint("NewApi")
                @Override
                public void setPosition(int position) {
                    select = position;
                    ll_sr1.removeAllViews();
                    ll_sr.removeAllViews();

                    ms_scroll_view1.fillData(getActivity(),
                            mResult.getData().getSpikeInfo(), ll_sr1, select);
                    ms_scroll_view.fillData(getActivity(),
                            mResult.getData().getSpikeInfo(), ll_sr, select);
                    msAdapter.addProductListResult(mResult.getData().getSpikeInfo().get(select).getGoodsInfo(),
                            mResult.getData().getSpikeInfo().get(select).getSpikeStatus(),
                            mResult.getData().getSpikeInfo().get(select).getSpikeId());
                    setScrollViewPosition();
                }
            });
            setScrollViewPosition();
        }

        //设置限时专区
        if (mResult.getData().getNewGoods() != null) {
            // isShow "0" hides the whole limited-time area; any other value shows it with the ad
            // image.
            if (mResult.getData().getNewGoods().getIsShow().equals("0")) {
                ll_yxxp.setVisibility(View.GONE);
            } else {
                ll_yxxp.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(mResult.getData().getNewGoods().getAdImg())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()//设置图片显示充满控件
                        .placeholder(R.color.white)
                        .crossFade()//过渡效果
                        .into(iv_yxxp);
            }
            //判断是否显示倒计时
            if (mResult.getData().getNewGoods().getIsCountdown().equals("1")) {
                tv_sxdjs.setVisibility(View.VISIBLE);
                String mStartTime = mResult.getData().getNewGoods().getStartTime();
                String mServiceTime = mResult.getData().getNewGoods().getServiceTime();
                long l = 1200000;
                // The countdown length is 1200000 minus the time between startTime and
                // serviceTime. Both are read as seconds and turned into milliseconds. For example,
                // serviceTime 1000 and startTime 400 give 1200000 - 600000 = 600000.
                long downTime = l - (Long.parseLong(mServiceTime) * 1000 - Long.parseLong(mStartTime) * 1000);
                tv_sxdjs.start(downTime);
            } else {
                tv_sxdjs.setVisibility(View.GONE);
            }

            //判断当前有几个数据
            if (mResult.getData().getNewGoods().getGoodsData().length == 2) {
                //有两个数据的话，显示下面的布局
                Glide.with(getActivity())
                        .load(mResult.getData().getNewGoods().getGoodsData()[0].getImg())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()//设置图片显示充满控件
                        .placeholder(R.color.white)
                        .crossFade()//过渡效果
                        .into(iv_xp01);
                Glide.with(getActivity())
                        .load(mResult.getData().getNewGoods().getGoodsData()[1].getImg())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()//设置图片显示充满控件
                        .placeholder(R.color.white)
                        .crossFade()//过渡效果
                        .into(iv_xp02);

                tv_product_title01.setText(mResult.getData().getNewGoods().getGoodsData()[0].getGoodsName());
                tv_product_title02.setText(mResult.getData().getNewGoods().getGoodsData()[1].getGoodsName());
                tv_product_price01.setText(String.format("￥%s", mResult.getData().getNewGoods().getGoodsData()[0].getMemberPrice()));
                tv_product_price02.setText(String.format("￥%s", mResult.getData().getNewGoods().getGoodsData()[1].getMemberPrice()));
                ll_two_xpbj.setVisibility(View.VISIBLE);
                xp_scroll_view.setVisibility(View.GONE);
                iv_xiaojiantou.setVisibility(View.VISIBLE);
                //下面的跑马灯不显示
            } else if (mResult.getData().getNewGoods().getGoodsData().length > 2) {
                //两个布局都不显示，显示跑马灯
                ll_two_xpbj.setVisibility(View.GONE);
                xp_scroll_view.setVisibility(View.VISIBLE);
                // Arrays.asList wraps the response array in a fixed-size list, which XpBaseAdapter
                // then reads.
                dataList = Arrays.asList(mResult.getData().getNewGoods().getGoodsData());
                XpBaseAdapter adapter = new XpBaseAdapter(getActivity(), dataList);
                xp_scroll_view.setAdapter(getActivity(), adapter);
                iv_xiaojiantou.setVisibility(View.VISIBLE);

            } else {
                ll_two_xpbj.setVisibility(View.GONE);
                xp_scroll_view.setVisibility(View.GONE);
                //两个布局都不显示
                iv_xiaojiantou.setVisibility(View.GONE);
            }

        }

        //隐藏顶部广告
        rl_top_ad.setVisibility(View.GONE);


        //先清除当前的数据再填充热卖商品
        List<HomeProduct> list_product = mResult.getData().getHotGoods().getInfo();
        // The list is cleared before adding, so a refresh replaces the first hot-goods page
        // instead of appending it; requestMoreData appends the later pages.
        adapter.refreshProductList();
        if (mResult.getData().getHotGoods() != null && list_product != null) {
            adapter.addProductListResult(list_product);
        }

        /**************************************分类按钮的填充*******************************************************/

        if (mResult.getData().adVer != null) {
            HomeCategoryRecyclerAdapter categoryAdapter = new HomeCategoryRecyclerAdapter(getActivity(), mResult.getData().adVer);
            mGridView.setAdapter(categoryAdapter);
            //item的点击事件相应
            categoryAdapter.setOnItemClickLitener(new HomeCategoryRecyclerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The click position indexes the same adVer list the adapter was built from,
                    // and each entry's type, url and name go to jumpActivity.
                    AdVerHome adVerHome = mResult.getData().adVer.get(position);
                    if (adVerHome == null) {
                        return;
                    }
                    jumpActivity(adVerHome.getType(), adVerHome.getUrl(), adVerHome.getName(), "");
                }
            });
        }
    }



    /**
     * 是否显示秒杀部分
     */
    boolean msFlag = true;
    /**
     * 是否是第一次加载
     */
    boolean firstFlag = true;

    private void requestData() {
        // Loads the whole home page. On success, page becomes 2 so the next load-more asks for the
        // second hot-goods page, and homeMoreData is cleared so paging starts over.
        HttpUtils.post("https://api.mall.example/home/index/index")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String response) {
                        Log.i("HOME", response);
                        page = 2;
                        homeMoreData = null;
                        swipeRefreshLayout.setRefreshing(false);
                        TResultWrapper<HomeData> wrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<HomeData>>() {
                        });
                        fillData(wrapper);
                        // Passes the same response to the hosting activity, which is why
                        // setMainActivity must have been called by now.
                        mainActivity.setmDragView(wrapper);
                        if (XktgApplication.getInstance().isShowZerovip) {
                            Listener.VisibleVipZero(wrapper.getData().getLevelId());
                        }
                        // The raw response is cached under TAG only after it has been rendered,
                        // and initView replays it on the next start.
                        XktgApplication.getInstance().saveSharedPreferences(TAG,
                                response);
                        // firstFlag limits getUserInfo and mainActivity.install to the first
                        // successful response in this fragment's life; later refreshes skip both.
                        if (firstFlag) {
                            firstFlag = false;
                            //获取用户信息
                            getUserInfo();

                            mainActivity.install();
                        }

                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                        ToastUtils.showToast(e.info);
                        // On failure only the spinner stops; whatever fillData last showed, cached
                        // or fresh, stays on screen.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void requestMoreData() {
        // Asks for hot-goods page page. When page is within pageCount, the goods are appended and
        // the footer released; otherwise the footer shows no more data. page then grows by one
        // either way, so with page 2 and pageCount "5" the next request asks for page 3.
        HttpUtils.post("https://api.mall.example/home/index/hotMore")
                .tag(this)
                .param("page", page + "")
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String response) {
                        TResultWrapper<HomeMoreData> wrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<HomeMoreData>>() {
                        });
                        // Storing the response lets onGetMore compare currentPage with pageCount
                        // before the next request.
                        homeMoreData = wrapper.getData();
                        //基于请求数据后判断有无更多数据
                        if (page <= Integer.valueOf(wrapper.getData().getHotGoods().getPage().getPageCount())) {
                            List<HomeProduct> list_product = wrapper.getData().getHotGoods().getInfo();
                            adapter.addProductListResult(list_product);
                            mListView.releaseComplete();

                        } else {
                            mListView.noDataComplete();
                        }
                        page = page + 1;
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                        ToastUtils.showToast(e.info);
                        // Only error code 502 releases the footer; for other errors it stays in
                        // whatever state the list left it, and page is unchanged.
                        if (e.code == 502) {
                            mListView.releaseComplete();
                        }
                    }
                });
    }

    /**
     * 取消请求并注销事件订阅
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this fragment, namely those from requestData,
        // requestMoreData, loadData2 and getUserInfo, then unregisters from the event bus that
        // onCreate registered with.
        HttpUtils.cancelRequest(this);
        BusProvider.getInstance().unregister(this);
    }

    /**
     * 接收刷新事件，目前不做处理
     *
     * @param data
     */
    @Subscribe
    public void refresh(RefreshData data) {
        // Only event code 101 is checked, and nothing is done for it in either mode.
        if (data.getRefresh() == 101) {
            if (index != 0) {
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * 回到首页的回调
     */
    public interface BackHomePageListener {

        /**
         * Stored through setBackHomePageListener in backListener.
         */
        void back();
    }

    /**
     * 显示0元购
     */
    public interface VisibleVipZeroListener {
        /**
         * Called from requestData with the response's levelId when the application's isShowZerovip
         * flag is set.
         */
        void VisibleVipZero(int levelId);
    }

}
