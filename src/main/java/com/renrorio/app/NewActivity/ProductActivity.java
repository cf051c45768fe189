/*
 * Shows one product's detail screen in one of two modes, chosen by whether the launching intent
 * carries a spikeId: flash-sale ("spike") mode or ordinary mode. onCreate binds every view in
 * loadViews and then calls requestData or requestSpikedData. Each success callback stores goods,
 * skus, list_sku, share and the recommendation list in fields. It then calls fillData or fillData2
 * to draw the banner, prices, recommendation pages, SKU dialog and HTML description, and
 * setFillEvaluate to show the first review. Most taps in onClick first need a non-empty stored
 * session id and otherwise open LoginActivity. Favourite state lives in is_collect, favorite_id
 * and cancle_favorite_id, which the three collect requests update from server replies.
 */
package com.renrorio.app.NewActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.umeng.socialize.UMShareAPI;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ScaleAnimatorUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.EvaluateImgAdapter;
import com.renrorio.app.adapter.RecommendProductAdapter;
import com.renrorio.app.adapter.RecommendViewPagerAdapter;
import com.renrorio.app.model.Evaluate;
import com.renrorio.app.model.GetGiftType;
import com.renrorio.app.model.Goods;
import com.renrorio.app.model.Product;
import com.renrorio.app.model.RecommendBean;
import com.renrorio.app.model.Share;
import com.renrorio.app.model.ShareProduct;
import com.renrorio.app.model.Skus;
import com.renrorio.app.model.Spike;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.CircleImageView;
import com.renrorio.app.widget.CountdownView;
import com.renrorio.app.widget.GridViewNoScroll;
import com.renrorio.app.widget.MyGridView;
import com.renrorio.app.widget.ProductTypeDialog;
import com.renrorio.app.widget.PullUpToLoadMore;
import com.renrorio.app.widget.SharedDialog;
import com.renrorio.app.widget.ShopSharedDialog;
import com.renrorio.app.widget.StickScrollView;
import com.renrorio.app.widget.WVJBWebViewClient;
import com.renrorio.app.widget.banner.ProductBannerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 商品详情页
 */
public class ProductActivity extends BaseActivity implements
		View.OnClickListener {

	private ViewPager mViewPager;
	/**
	 * Recommended products per recommendation page; loadRecommend divides the list size by this,
	 * so 5 products give ceil(5 / 2) = 3 pages.
	 */
	private int mPageSize = 2;// 每页显示的最大的数量
	// 总頁數
	private int totalPage;
	// 当前索引
	private int currentIndex = 0;
	/**
	 * Message code that mHandler reacts to by moving the banner pager forward one page.
	 */
	private final static int SCROLL_WHAT = 90001;
	private LinearLayout group;

	private LinearLayout mLinearLayout;
	private TextView tv_car_number, tv_car_numbers, tv_pre_end;
	private TextView tv_buy_it_now;
	private TextView tv_add_car;

	private WebView webView;
	private TextView tv_product_name;
	private TextView tv_product_price;
	private TextView tv_gouma_counts;
	private TextView tv_shop_name;
	private TextView tv_marketPrice;
	private ImageView iv_no_network, iv_error;
	private LinearLayout ll_time, ll_shop_name, ll_select_product;
	private RelativeLayout mLoading, nodata;
	private TextView txtNotData;

	private Goods goods;
	private ShareProduct shareProduct;
	private Share share;
	private List<Skus> list_sku;
	private Skus[] skus;

	private ProductBannerView bannerView;
	private ImageView iv_main_top;
	private ImageView iv_favorite, iv_activity_11, img_ny_tag, iv_favorite1;
	private ImageView iv_favorited, iv_favorited2;
	private LinearLayout ll_collect;
	private String is_collect;

	private CircleImageView iv_car_anim;
	private StickScrollView myScrollView;

	private Animation mAnimation;

	private ImageView iv_shop_icon;

	private TextView tv_add_carshop;
	private ProductTypeDialog productDialog;
	private HotImageViewPagerAdapter topImageAdapter;
	/**
	 * Each SCROLL_WHAT message shows page currentIndex, then increments it and posts the same
	 * message again 3000 ms later. Once one message is sent, the banner keeps advancing by itself
	 * at that interval.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT) {
				mViewPager.setCurrentItem(currentIndex++);
				mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
			}
		};
	};
	/**
	 * Page index that drawIndicator reduces modulo the banner count to pick the red dot;
	 * onPageSelected keeps it equal to the selected page.
	 */
	private int drawIndex = 0;
	private PullUpToLoadMore pullUpToLoadMore;
	private LinearLayout ll_kefu, ll_vip;
	private TextView tv_vip_price;
	/**
	 * Last cart count parsed by getCarNumber; 99 or more switches to the tv_car_numbers badge
	 * instead of the numeric one.
	 */
	private int CarNumber = 0;

	private GridView mGridView_Recommend;
	private List<RecommendBean> mList_recommend;
	private RecommendProductAdapter mRecommendAdapter;
	private List<String> banners = new ArrayList<String>();
	private ImageView[] ivPoints;
	private LinearLayout ll_home_indicator;

	private LinearLayout ll_end;

	private RelativeLayout rl_spike;

	private LinearLayout ll_remind, ll_lj;

	private LinearLayout ll_spike, ll_qg;

	private CountdownView tv_end;
	private TextView tv_spike_num, tv_qg_num;;

	private RelativeLayout rl_spikeing;

	private CountdownView tv_start;

	private LinearLayout ll_spike_b, ll_shopcar, ll_tuijian;

	private RelativeLayout rl_shop_name, rl_select_product;

	/**
	 * Set true after any successful add or cancel of a favourite. Both back paths then return
	 * RESULT_OK so the calling screen knows the collect state changed.
	 */
	boolean isChangeFavoriteStatus = false;
	private ViewPager mViewPager_recommend;
	/**
	 * Both come from intent extras. A non-null spikedId selects flash-sale mode in onCreate,
	 * intWebView, onStart, the refresh button and onActivityResult.
	 */
	private String goodsId, spikedId;

	private Spike spike;

	private LinearLayout ll_gift;

	private String type;
	private int[] mImages;
	private TextView tv_yushou_flag, tv_product_yuji_time;
	private Intent intent;
	/**
	 * Glide target for the first product image's "_thumb" URL; it fills iv_car_anim, the round
	 * image that plays the cart animation after a purchase dialog succeeds.
	 */
	private SimpleTarget target = new SimpleTarget<Bitmap>() {
		@SuppressLint("NewApi")
		@Override
		public void onResourceReady(Bitmap resource,
				GlideAnimation<? super Bitmap> glideAnimation) {
			if (resource != null) {
				iv_car_anim.setImageBitmap(resource);
			}
		}
	};

	/**
	 * Static handle to the live screen, read through getInstance. It is set in onCreate and
	 * cleared in onDestroy only while it still points to the instance being destroyed.
	 */
	static ProductActivity instance;
	/**
	 * Sub-goods id sent as itemId to the add and check requests. It stays empty until fillData or
	 * fillData2 copies it from goods.
	 */
	private String favorite_id = "";
	/**
	 * Collect-record id returned by the server after an add or a positive check; cancleFavorite
	 * must send it as collectId.
	 */
	private String cancle_favorite_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		instance = ProductActivity.this;

		// Views must be bound before the intent branch below, because the flash-sale branch hides
		// several of them.
		loadViews();

		// 获取intent
		goodsId = getIntent().getStringExtra("goodsId");
		spikedId = getIntent().getStringExtra("spikeId");
		// Only kept so it can be forwarded when the shop row opens the shop web page.
		shareProduct = (ShareProduct) getIntent().getExtras().getSerializable(
				"ShareProduct");
		// Flash-sale mode hides recommendations, every favourite icon, the cart link, the spec and
		// shop rows and the gift entry. It shows the market price instead.
		if (spikedId != null) {
			requestSpikedData();
			ll_tuijian.setVisibility(View.GONE);
			iv_favorite1.setVisibility(View.GONE);
			iv_favorited2.setVisibility(View.GONE);
			iv_favorite.setVisibility(View.GONE);
			iv_favorited.setVisibility(View.GONE);
			tv_add_carshop.setVisibility(View.GONE);
			ll_select_product.setVisibility(View.GONE);
			ll_shop_name.setVisibility(View.GONE);
			tv_marketPrice.setVisibility(View.VISIBLE);
			ll_gift.setVisibility(View.GONE);
			// Draws the market price with a line through it so it reads as the pre-sale price.
			tv_marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		} else {
			// Ordinary mode; cart count and favourite state are fetched in onStart and again in
			// fillData.
			requestData();
		}
	}

	// 更改点点颜色
	@SuppressLint("NewApi")
	private void changeIndicator() {
		// Recolours the three dots around the current page. With 3 banners and currentIndex 4, dot
		// 1 turns red and dots 0 and 2 turn grey. With zero or one banner nothing changes.
		if (banners == null)
			return;
		if (banners.size() <= 1)
			return;
		ll_home_indicator.getChildAt(currentIndex % banners.size())
				.setBackgroundResource(R.drawable.red_circles);
		// At index 0, (0 - 1) % size is -1 in Java, which is not a valid child index, so the
		// previous-dot step is skipped.
		if (currentIndex != 0) {
			ll_home_indicator.getChildAt((currentIndex - 1) % banners.size())
					.setBackgroundResource(R.drawable.gray_circle_02);
		}
		// With only 2 banners, the next dot and the previous dot are the same view, so the red dot
		// is never overwritten.
		ll_home_indicator.getChildAt((currentIndex + 1) % banners.size())
				.setBackgroundResource(R.drawable.gray_circle_02);
	}

	@SuppressLint("NewApi")
	private void drawIndicator() {
		// Rebuilds one dot per banner with a 10 dp left margin and marks drawIndex % size red. An
		// empty or null list leaves the container untouched.
		if (banners == null || banners.size() == 0)
			return;
		// Clears the old dots first, so a reload after a refresh does not append a second row.
		ll_home_indicator.removeAllViews();
		mImages = new int[banners.size()];
		for (int i = 0; i < mImages.length; i++) {
			ImageView imageView = new ImageView(this);
			if (i == drawIndex % banners.size()) {
				mImages[i] = R.drawable.red_circles;
			} else {
				mImages[i] = R.drawable.gray_circle_02;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(DeviceUtils.dipToPX(this, 10), 0, 0, 0);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(mImages[i]);
			ll_home_indicator.addView(imageView);
		}
	}

	/**
	 * 初始化布局
	 * */
	private void loadViews() {
		((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
		((TextView) findViewById(R.id.titleText)).setText("商品详情");
		tv_car_number = (TextView) findViewById(R.id.tv_car_number);
		tv_pre_end = (TextView) findViewById(R.id.tv_pre_end);
		tv_car_numbers = (TextView) findViewById(R.id.tv_car_numbers);
		(tv_add_car = (TextView) findViewById(R.id.tv_add_shop_cars)).setOnClickListener(this);
		tv_buy_it_now = (TextView) findViewById(R.id.tv_buy_immediately);
		tv_buy_it_now.setOnClickListener(this);

		findViewById(R.id.tv_shared).setOnClickListener(this);

		iv_favorite1 = (ImageView) findViewById(R.id.iv_favorite1);
		iv_favorited2 = (ImageView) findViewById(R.id.iv_favorited2);

		iv_favorite1.setOnClickListener(this);
		iv_favorited2.setOnClickListener(this);

		// 轮播
		bannerView = (ProductBannerView) findViewById(R.id.supperBanner);
		// 点击事件
		bannerView.setItemClickListener(new ProductBannerView.ItemClickListener() {
			@Override
			public void click(View view, int position) {
				Intent i = new Intent(ProductActivity.this,
						ImageBrowserActivity.class);
				i.putExtra("position", position);
				i.putStringArrayListExtra("arr_url", (ArrayList<String>) banners);
				startActivity(i);
			}
		});

		webView = (WebView) this.findViewById(R.id.wb);
		iv_main_top = (ImageView) findViewById(R.id.iv_main_top);
		iv_main_top.setOnClickListener(this);

		myScrollView = (StickScrollView) findViewById(R.id.scrollView);
		findViewById(R.id.ll_action_detail).setOnClickListener(this);
		pullUpToLoadMore = (PullUpToLoadMore) findViewById(R.id.pl);
		pullUpToLoadMore.setFocusable(true);
		pullUpToLoadMore.setFocusableInTouchMode(true);

		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_product_price = (TextView) findViewById(R.id.tv_product_price);
		tv_product_yuji_time = (TextView) findViewById(R.id.tv_product_yuji_time);
		tv_yushou_flag = (TextView) findViewById(R.id.tv_yushou_flag);
		tv_gouma_counts = (TextView) findViewById(R.id.tv_gouma_counts);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);

		rl_shop_name = (RelativeLayout) findViewById(R.id.rl_shop_name);
		rl_shop_name.setOnClickListener(this);

		rl_select_product = (RelativeLayout) findViewById(R.id.rl_select_product);
		rl_select_product.setOnClickListener(this);

		iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
		iv_favorited = (ImageView) findViewById(R.id.iv_favorited);
		tv_marketPrice = (TextView) findViewById(R.id.tv_marketPrice);
		ll_shop_name = (LinearLayout) findViewById(R.id.ll_shop_name);
		ll_select_product = (LinearLayout) findViewById(R.id.ll_select_product);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		mLoading = (RelativeLayout) findViewById(R.id.mloading);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		findViewById(R.id.tv_refresh_data).setOnClickListener(this);
		iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
		iv_error = (ImageView) findViewById(R.id.iv_error);
		txtNotData = (TextView) findViewById(R.id.txtNotData);

		iv_car_anim = (CircleImageView) findViewById(R.id.iv_car_anim);
		ll_kefu = (LinearLayout) findViewById(R.id.ll_kefu);
		ll_kefu.setOnClickListener(this);

		ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		ll_collect.setOnClickListener(this);

		// The cart animation runs after a purchase dialog succeeds. When it ends, the flying image
		// is hidden, the badge is shown and the count is fetched again, so the badge includes the
		// new item.
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				iv_car_anim.setVisibility(View.GONE);
				tv_car_number.setVisibility(View.VISIBLE);
				getCarNumber();
			}
		});

		iv_shop_icon = (ImageView) findViewById(R.id.iv_shop_icon);
		tv_add_carshop = (TextView) findViewById(R.id.tv_add_carshop);
		tv_add_carshop.setOnClickListener(this);
		findViewById(R.id.titleRightTextView).setOnClickListener(this);

		ll_vip = (LinearLayout) findViewById(R.id.ll_vip);
		tv_vip_price = (TextView) findViewById(R.id.tv_vip_price);

		mGridView_Recommend = (GridView) findViewById(R.id.mGridView_recommend);
		mViewPager_recommend = (ViewPager) findViewById(R.id.mViewPager_recommend);
		group = (LinearLayout) findViewById(R.id.ll_points);

		// 秒杀
		ll_end = (LinearLayout) findViewById(R.id.ll_end);

		rl_spike = (RelativeLayout) findViewById(R.id.rl_spike);

		rl_spikeing = (RelativeLayout) findViewById(R.id.rl_spikeing);

		ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
		ll_remind.setOnClickListener(this);

		ll_lj = (LinearLayout) findViewById(R.id.ll_lj);
		ll_lj.setOnClickListener(this);
		ll_qg = (LinearLayout) findViewById(R.id.ll_qg);

		ll_spike_b = (LinearLayout) findViewById(R.id.ll_spike_b);
		ll_spike = (LinearLayout) findViewById(R.id.ll_spike);
		ll_shopcar = (LinearLayout) findViewById(R.id.ll_shopcar);
		ll_tuijian = (LinearLayout) findViewById(R.id.ll_tuijian);
		tv_spike_num = (TextView) findViewById(R.id.tv_spike_num);
		tv_end = (CountdownView) findViewById(R.id.tv_end);
		tv_start = (CountdownView) findViewById(R.id.tv_start);
		tv_qg_num = (TextView) findViewById(R.id.tv_qg_num);
		ll_gift = (LinearLayout) findViewById(R.id.ll_gift);
		ll_gift.setOnClickListener(this);

		// When the countdown to the sale start reaches zero, the layout switches to the
		// in-progress state and the end countdown starts. End time is in seconds, so an end 90 s
		// ahead of now gives 90 * 1000 = 90,000 ms.
		tv_start.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
			@Override
			public void onEnd(CountdownView cv) {
				ll_end.setVisibility(View.GONE);
				ll_qg.setVisibility(View.GONE);
				ll_lj.setVisibility(View.VISIBLE);
				rl_spikeing.setVisibility(View.VISIBLE);
				ll_remind.setVisibility(View.GONE);
				rl_spike.setVisibility(View.GONE);
				tv_end.start(Long.parseLong(spike.getEndTime()) * 1000
						- getCurTimeLong() * 1000);
			}
		});

		// When the sale-end countdown reaches zero, the layout switches to the ended state: the
		// sold counts show and the buy and remind buttons hide.
		tv_end.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
			@Override
			public void onEnd(CountdownView cv) {
				ll_end.setVisibility(View.VISIBLE);
				ll_qg.setVisibility(View.VISIBLE);
				ll_lj.setVisibility(View.GONE);

				ll_remind.setVisibility(View.GONE);
				rl_spike.setVisibility(View.GONE);
				rl_spikeing.setVisibility(View.GONE);

			}
		});

		iv_activity_11 = (ImageView) findViewById(R.id.iv_activity_11);
		img_ny_tag = (ImageView) findViewById(R.id.img_tag_ny);
		ll_home_indicator = (LinearLayout) findViewById(R.id.ll_home_indicator);

		// The theme name comes from shared preferences. "doubleEleven" shows the activity badge
		// only inside the fixed date window and does not touch img_ny_tag. "newYear" and
		// "luckEvent" show the tag. Any other value hides both.
		if (XktgApplication.getInstance().getStringSharedPreferences(
				"themeName").equals("doubleEleven")) {
			if (StringUtils.belongCalendar(new Date(),
					StringUtils.getPositionDate("2018-11-10 10:00:00"),
					StringUtils.getPositionDate("2018-11-15 23:59:59"))) {
				iv_activity_11.setVisibility(View.VISIBLE);
			} else {
				iv_activity_11.setVisibility(View.GONE);
			}
		} else if (XktgApplication.getInstance().getStringSharedPreferences(
				"themeName").equals("newYear")) {
			img_ny_tag.setVisibility(View.VISIBLE);
			iv_activity_11.setVisibility(View.GONE);
		} else if (XktgApplication.getInstance().getStringSharedPreferences(
				"themeName").equals("luckEvent")) {
			img_ny_tag.setVisibility(View.VISIBLE);
			iv_activity_11.setVisibility(View.GONE);
		} else {
			img_ny_tag.setVisibility(View.GONE);
			iv_activity_11.setVisibility(View.GONE);
		}

		mViewPager = (ViewPager) findViewById(R.id.viewPager_home);
		topImageAdapter = new HotImageViewPagerAdapter();
		// Wired to the page-change listener below, which keeps the dot row in step with manual
		// swipes as well as with handler-driven paging.
		mViewPager.setAdapter(topImageAdapter);
		// 轮播图
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The pager position counts upward through a very large virtual range;
				// changeIndicator reduces it modulo the banner count.
				currentIndex = arg0;
				drawIndex = arg0;
				changeIndicator();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/*** 商品评价 ***/
	private void setFillEvaluate(Product product) {
		// Only the first review in the array is shown. The whole review section is hidden when the
		// array is null or empty.
		LinearLayout ll_eval_layout = (LinearLayout) this
				.findViewById(R.id.ll_evaluate_layout);
		if (product.getEvaluate() != null && product.getEvaluate().length > 0) {
			Evaluate ev = product.getEvaluate()[0];
			ll_eval_layout.setVisibility(View.VISIBLE);
			TextView tv_evaluate_name = (TextView) findViewById(R.id.tv_evaluate_name);
			TextView tv_evaluate_time = (TextView) findViewById(R.id.tv_evalute_time);
			CircleImageView iv_evaluate_icon = (CircleImageView) findViewById(R.id.iv_icon);
			// A null or empty shop name falls back to a placeholder label.
			if (ev.getShopname() != null && !ev.getShopname().equals("")) {
				tv_evaluate_name.setText(ev.getShopname());
			} else {
				tv_evaluate_name.setText("暂无设置名称");
			}
			tv_evaluate_time.setText(ev.getCtime());
			Glide.with(getApplicationContext())
					.load(ev.getShoplogo())
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.error(R.drawable.img_icon).crossFade()
					.into(iv_evaluate_icon);
			TextView tv_all_evaluate_number = (TextView) findViewById(R.id.tv_all_evaluate_number);
			TextView tv_praise = (TextView) findViewById(R.id.tv_praise);
			tv_all_evaluate_number.setText("全部评价" + "(" + ev.getCountEvaluate()
					+ ")");
			// The good-rating figure is shown as a percentage, so a value of 98 reads as "98%".
			tv_praise.setText(ev.getWellB() + "%");
			findViewById(R.id.ll_good_evaluate).setOnClickListener(this);
			// 星星容器，底部添加星星
			LinearLayout ll_evaluate_stars = (LinearLayout) findViewById(R.id.ll_add_stars);
			TextView tv_evaluate_content = (TextView) findViewById(R.id.tv_evaluate_content);
			tv_evaluate_content.setText(ev.getContent());
			MyGridView mGridView_evaluate = (MyGridView) findViewById(R.id.mGridView);
			TextView tv_view_all_evaluate = (TextView) findViewById(R.id.tv_view_all_evaluate);
			tv_view_all_evaluate.setOnClickListener(this);

			List<String> strings = new ArrayList<String>();
			for (int j = 0; j < ev.getImages().length; j++) {
				strings.add(ev.getImages()[j]);
			}
			// The photo grid is shown only when the review has at least one image URL.
			if (strings.size() > 0) {
				mGridView_evaluate.setVisibility(View.VISIBLE);
				mGridView_evaluate.setAdapter(new EvaluateImgAdapter(strings,
						ProductActivity.this));
			} else {
				mGridView_evaluate.setVisibility(View.GONE);
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			ll_evaluate_stars.setLayoutParams(params);
			// 设置子view都水平方向进行水平显示
			ll_evaluate_stars.setOrientation(LinearLayout.HORIZONTAL);
			// Old stars are removed before new ones are added, so reloading the review never
			// doubles the row.
			ll_evaluate_stars.removeAllViews();
			ll_evaluate_stars.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			// Draws one red star per point of the scoring string, so "4" draws four stars with a 4
			// px gap. A non-numeric string throws NumberFormatException.
			for (int i = 0; i < Integer.valueOf(ev.getScoring()); i++) {
				ImageView iv_star = new ImageView(ProductActivity.this);
				iv_star.setBackgroundResource(R.drawable.img_red_star);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, 0, 4, 0);
				iv_star.setLayoutParams(params1);
				ll_evaluate_stars.addView(iv_star);
			}
		} else {
			ll_eval_layout.setVisibility(View.GONE);
		}
	}

	private void intWebView() {
		// Enables JavaScript and DOM storage and allows pinch zoom without on-screen controls. It
		// then loads the product HTML with a null base URL and installs the bridge client.
		final WebSettings settings = webView.getSettings();
		// 支持javascript
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		// 不显示缩放工具
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());

		// 默认缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启本地DOM存储缓存
		webView.getSettings().setDomStorageEnabled(true);
		// 秒杀商品使用description，普通商品使用desc
		if (spikedId != null) {
			// Flash-sale detail carries its HTML in description, while ordinary detail uses desc.
			webView.loadDataWithBaseURL(null, goods.getDescription(),
					"text/html", "utf-8", null);
		} else {
			webView.loadDataWithBaseURL(null, goods.getDesc(), "text/html",
					"utf-8", null);
		}

		// The bridge client registers its handlers in its constructor, so they exist as soon as it
		// is attached.
		MyWebViewClient client = new MyWebViewClient(webView);
		client.enableLogging();
		webView.setWebViewClient(client);
	}

	/**
	 * Starts login with request code 0, which onActivityResult recognises to refresh favourite and
	 * cart state in ordinary mode.
	 */
	private void login() {
		// 跳转到登录界面
		LoginActivity.startForResult(this, 0);
	}

	@Override
	public void onClick(View v) {
		// This local intent shadows the field of the same name, so launches from this method never
		// touch the field.
		Intent intent = null;
		switch (v.getId()) {
		// The share button needs login and loaded share data. In flash-sale mode it first posts
		// shareInfo from the spike detail to get a share image URL. In ordinary mode it uses the
		// image already in share.
		case R.id.titleRightTextView:
			if (XktgApplication.getInstance()
					.getStringSharedPreferences("user_session_id").equals("")) {
				// 跳转到登录界面
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// Share data arrives only with the product detail, so taps before the load
				// finishes are ignored.
				if (share == null)
					return;
				if (spikedId != null) {
					HttpUtils.post("https://api.shop.example/home/index/getShareImg")
							.param("type", "1")
							.param("shareInfo", shareInfo)
							.tag(ProductActivity.this)
							.execute(new ResponseCallBack<String>() {
								@Override
								public void success(String s) {
									// The reply is a result wrapper whose data field is the
									// generated share image URL.
									TResultWrapper<String> wrapper = JSON
											.parseObject(
													s,
													new TypeReference<TResultWrapper<String>>() {
													});
									String mShareImg_Url = wrapper.getData();
									ShopSharedDialog.Builder builder = new ShopSharedDialog.Builder(
											ProductActivity.this, true);
									builder.setTitle(share.getFrom());
									builder.setContent(share.getShareWord());
									builder.setImg_Url(mShareImg_Url);
									builder.setTargetUrl(share.getUrl());
									builder.setCopyText(share.getUrl());
									builder.setGoodsId(goodsId);
								}

								@Override
								public void error(Error error) {
									ToastUtils.showToast(error.info);
								}
							});
				} else {
					SharedDialog.Builder builder = new SharedDialog.Builder(
							this, true);
					builder.setTitle(share.getFrom());
					builder.setContent(share.getShareWord());
					builder.setImg_Url(share.getImg());
					builder.setTargetUrl(share.getUrl());
					builder.setCopyText(share.getUrl());
					builder.setGoodsId(goodsId);
				}

			}
			break;
		case R.id.tv_add_carshop:
			startActivity(ShopCarActivity.class);
			break;
		case R.id.iv_main_top:
			// Hides the back-to-top button and scrolls the two-part layout back to its first
			// section.
			iv_main_top.setVisibility(View.GONE);
			pullUpToLoadMore.scrollToTop();
			break;
		case R.id.ll_action_detail:
			// Jumps the pull-up layout to its second section, which holds the HTML description.
			pullUpToLoadMore.scrolltoNext(PullUpToLoadMore.position1Y);
			break;
		// Opens the customer-service chat (Unicorn SDK) after login, identified by the session id.
		// It attaches a product card built from goods and share, so both must already be loaded.
		case R.id.ll_kefu:
			if (XktgApplication.getInstance()
					.getStringSharedPreferences("user_session_id").equals("")) {
				// 跳转到登录界面
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {

				YSFUserInfo userInfo = new YSFUserInfo();
				new HashMap<String, Object>();
				userInfo.userId = XktgApplication.getInstance()
						.getStringSharedPreferences("user_session_id");
				userInfo.data = "";
				ConsultSource source = new ConsultSource(null, "示例商城", null);
				// 商品链接
				ProductDetail.Builder builder = new ProductDetail.Builder();
				builder.setTitle(goods.getGoodsName());
				builder.setDesc(share.getShareWord());
				builder.setUrl(share.getUrl());
				builder.setAlwaysSend(false);
				builder.setShow(1);
				builder.setPicture(share.getImg());
				source.productDetail = builder.create();

				Unicorn.setUserInfo(userInfo);
				Unicorn.openServiceActivity(ProductActivity.this, "示例商城",
						source);

			}
			break;
		case R.id.ll_collect:
			if (XktgApplication.getInstance()
					.getStringSharedPreferences("user_session_id").equals("")) {
				// 跳转到登录界面
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// A null or "0" is_collect means not collected, so the tap adds a favourite; any
				// other value is a collect id, so it cancels.
				if (is_collect == null || is_collect.equals("0")) {
					addFavorite();
				} else {
					cancleFavorite();
				}
			}
			break;
		// This icon is shown only while the product is not collected, so a tap always adds.
		case R.id.iv_favorite1:
			if (XktgApplication.getInstance()
					.getStringSharedPreferences("user_session_id").equals("")) {
				// 跳转到登录界面
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				addFavorite();
			}
			break;
		// This icon is shown only while the product is collected, so a tap always cancels.
		case R.id.iv_favorited2:
			if (XktgApplication.getInstance()
					.getStringSharedPreferences("user_session_id").equals("")) {
				// 跳转到登录界面
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				cancleFavorite();
			}
			break;
		case R.id.ll_lj:
			if (XktgApplication.getInstance()
					.getStringSharedPreferences("user_session_id").equals("")) {
				// 跳转到登录界面
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// The spec dialog is built in fillData or fillData2, so a tap before the detail
				// loads does nothing.
				if (productDialog == null)
					break;
				// Type 3 with the spike id opens the dialog for a flash-sale purchase; the other
				// entry points below use types 1, 0 and 2 with "0".
				productDialog.setType(3, spikedId);
				productDialog.show(Gravity.BOTTOM);
				productDialog
						.setOnSuccessListener(new ProductTypeDialog.SuccessListener() {
							@Override
							public void onSuccess() {
								doAfterAddCarSomething();
							}
						});
			}
			break;
		case R.id.ll_remind:
			if (XktgApplication.getInstance()
					.getStringSharedPreferences("user_session_id").equals("")) {
				// 跳转到登录界面
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// Asks the server to remind this user when the sale for this goods and spike id
				// starts.
				requestSpikeRemind(goodsId, spikedId);
			}
			break;
		case R.id.rl_shop_name:
			if (XktgApplication.getInstance()
					.getStringSharedPreferences("user_session_id").equals("")) {
				// 跳转到登录界面
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(ProductActivity.this,
						PublicWebViewActivity.class);
				// Opens the shop preview page. Level "0" titles it as the member mall and forwards
				// nothing. Other levels title it as the user's own shop and forward ShareProduct
				// when one was passed in.
				intent.putExtra("URL", goods.getPreviewUrl());
				if (XktgApplication.getInstance()
						.getStringSharedPreferences("levelId").equals("0")) {
					intent.putExtra("Title", "会员商场");
				} else {
					intent.putExtra("Title", "我的店铺");
					if (shareProduct != null) {
						Bundle args = new Bundle();
						args.putSerializable("ShareProduct", shareProduct);
						intent.putExtras(args);
					}
				}
				startActivity(intent);
			}
			break;
		case R.id.rl_select_product:
			if (XktgApplication.getInstance()
					.getStringSharedPreferences("user_session_id").equals("")) {
				// 跳转到登录界面
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (productDialog == null)
					break;
				// The spec-selection row opens the dialog as type 1; success plays the cart
				// animation like the other entry points.
				productDialog.setType(1, "0");
				productDialog.show(Gravity.BOTTOM);
				productDialog
						.setOnSuccessListener(new ProductTypeDialog.SuccessListener() {
							@Override
							public void onSuccess() {
								doAfterAddCarSomething();
							}
						});
			}

			break;
		case R.id.tv_add_shop_cars:
			if (XktgApplication.getInstance()
					.getStringSharedPreferences("user_session_id").equals("")) {
				// 跳转到登录界面
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (productDialog == null)
					break;
				// Add-to-cart opens the dialog as type 0.
				productDialog.setType(0, "0");
				productDialog.show(Gravity.BOTTOM);
				productDialog
						.setOnSuccessListener(new ProductTypeDialog.SuccessListener() {
							@Override
							public void onSuccess() {
								doAfterAddCarSomething();
							}
						});
			}
			break;
		case R.id.tv_buy_immediately:
			if (XktgApplication.getInstance()
					.getStringSharedPreferences("user_session_id").equals("")) {
				// 跳转到登录界面
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (productDialog == null)
					break;
				// Buy-now opens the dialog as type 2.
				productDialog.setType(2, "0");
				productDialog.show(Gravity.BOTTOM);
				productDialog
						.setOnSuccessListener(new ProductTypeDialog.SuccessListener() {
							@Override
							public void onSuccess() {
								doAfterAddCarSomething();
							}
						});
			}
			break;
		case R.id.titleLeft:
			// Returns RESULT_OK only if a favourite changed, matching the back-key path in
			// onKeyDown.
			if (isChangeFavoriteStatus) {
				setResult(RESULT_OK);
			}
			onBackPressed();
			break;
		case R.id.tv_refresh_data:
			// Swaps the error view back to the spinner and repeats the request for the current
			// mode.
			mLoading.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			if (spikedId != null) {
				requestSpikedData();
				ll_tuijian.setVisibility(View.GONE);
			} else {
				requestData();
			}
			break;
		// Both review entry points open the full review list for this goods id.
		case R.id.tv_view_all_evaluate:
			intent = new Intent(this, AllevaluateActivity.class);
			intent.putExtra("mainGoodsId", goodsId);
			startActivity(intent);
			break;
		case R.id.ll_good_evaluate:
			intent = new Intent(this, AllevaluateActivity.class);
			intent.putExtra("mainGoodsId", goodsId);
			startActivity(intent);
			break;
		case R.id.ll_gift:
			if (XktgApplication.getInstance()
					.getStringSharedPreferences("user_session_id").equals("")) {
				// 跳转到登录界面
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// The gift flow first asks the server which gift type the user may use;
				// getGiftType then decides between the gift screen and a notice dialog.
				getGiftType();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// In ordinary mode, cart count and favourite state are refreshed each time the screen
		// becomes visible, for example on return from the cart. Before the first load favorite_id
		// is still empty.
		if (spikedId == null) {
			getCarNumber();
			isFavorite();
		}

	}

	/**
	 * 添加物品到购物车之类后的操作
	 */
	private void doAfterAddCarSomething() {
		// Only starts the animation; its end listener then refreshes the cart count.
		iv_car_anim.setVisibility(View.VISIBLE);
		iv_car_anim.startAnimation(mAnimation);
	}

	/**
	 * 获取购物车数量
	 */
	private void getCarNumber() {
		// Sends the session id and parses the reply's data field as an integer. 0 hides the badge,
		// 1 to 98 show the number and 99 or more show the alternate badge. A non-numeric value
		// throws NumberFormatException. Errors are ignored.
		HttpUtils.post("https://api.shop.example//home/cart/getCartNum")
				.tag(this)
				.param("session_id",
						XktgApplication.getInstance().getStringSharedPreferences(
								"user_session_id"))
				.execute(new ResponseCallBack<String>() {
					@Override
					public void success(String s) {
						String mCarNumber = ((JSONObject) JSON.parse(s))
								.getString("data");
						CarNumber = Integer.valueOf(mCarNumber);
						// At or above 99 the numeric badge is hidden and its text is left
						// unchanged.
						if (CarNumber >= 99) {
							tv_car_numbers.setVisibility(View.VISIBLE);
							tv_car_number.setVisibility(View.GONE);
						} else {
							tv_car_numbers.setVisibility(View.GONE);
							if (CarNumber == 0) {
								tv_car_number.setVisibility(View.GONE);
							} else {
								tv_car_number.setVisibility(View.VISIBLE);
							}
							tv_car_number.setText(CarNumber + "");
						}
					}

					@Override
					public void error(Error error) {

					}
				});
	}

	private void addFavorite() {
		// Adds the current sub-goods id to favourites. The reply's data is the new collect id,
		// stored both as is_collect, which makes the next ll_collect tap cancel, and as
		// cancle_favorite_id for that cancel.
		HttpUtils.post("https://api.shop.example/home/collect/addCollect")
				.tag(this)
				.param("session_id",
						XktgApplication.getInstance().getStringSharedPreferences(
								"user_session_id"))
				.param("itemId", favorite_id)
				.execute(new ResponseCallBack<String>() {
					@Override
					public void success(String s) {
						iv_favorite.setVisibility(View.GONE);
						iv_favorite1.setVisibility(View.GONE);
						iv_favorited2.setVisibility(View.VISIBLE);
						iv_favorited.setVisibility(View.VISIBLE);
						JSONObject jsonObject = (JSONObject) JSON.parse(s);
						String mCancle = jsonObject.getString("data");
						is_collect = jsonObject.getString("data");
						cancle_favorite_id = mCancle;
						isChangeFavoriteStatus = true;
						ScaleAnimatorUtils.popIn(iv_favorited2);
						ScaleAnimatorUtils.popIn(iv_favorited);
						ToastUtils.showToast("收藏成功");
					}

					@Override
					public void error(Error error) {
						// Code 502 gets a fixed server-busy message; any other error shows the
						// server's own text.
						if (error.code == 502) {
							ToastUtils.showToast("添加失败、服务器有点忙不过来了");
						} else {
							ToastUtils.showToast(error.info);
						}
					}
				});
	}

	private void cancleFavorite() {
		// Cancels the record named by cancle_favorite_id, then swaps the icons back and resets
		// is_collect to "0" so the next toggle adds again.
		HttpUtils.post("https://api.shop.example/home/collect/cancelCollect")
				.tag(this)
				.param("session_id",
						XktgApplication.getInstance().getStringSharedPreferences(
								"user_session_id"))
				.param("collectId", cancle_favorite_id)
				.execute(new ResponseCallBack<String>() {
					@Override
					public void success(String s) {
						ToastUtils.showToast("已取消");
						iv_favorite.setVisibility(View.VISIBLE);
						iv_favorite1.setVisibility(View.VISIBLE);
						iv_favorited.setVisibility(View.GONE);
						iv_favorited2.setVisibility(View.GONE);
						isChangeFavoriteStatus = true;
						is_collect = "0";
						ScaleAnimatorUtils.shrinkAndBack(iv_favorite);
						ScaleAnimatorUtils.shrinkAndBack(iv_favorite1);
					}

					@Override
					public void error(Error error) {
						if (error.code == 502) {
							ToastUtils.showToast("取消失败、服务器有点忙不过来了");
						} else {
							ToastUtils.showToast(error.info);
						}
					}
				});
	}

	private void isFavorite() {
		// Asks whether favorite_id is collected. Data "0" means no. Any other value is the collect
		// id, which is kept for a later cancel. Errors leave the icons as they are.
		HttpUtils.post("https://api.shop.example/home/collect/isCollect")
				.tag(this)
				.param("session_id",
						XktgApplication.getInstance().getStringSharedPreferences(
								"user_session_id"))
				.param("itemId", favorite_id)
				.execute(new ResponseCallBack<String>() {
					@Override
					public void success(String s) {
						JSONObject jsonObject = (JSONObject) JSON.parse(s);
						String mCancle = jsonObject.getString("data");
						is_collect = jsonObject.getString("data");
						if (mCancle.equals("0")) {
							iv_favorite.setVisibility(View.VISIBLE);
							iv_favorite1.setVisibility(View.VISIBLE);
							iv_favorited.setVisibility(View.GONE);
							iv_favorited2.setVisibility(View.GONE);
						} else {
							cancle_favorite_id = mCancle;
							iv_favorite.setVisibility(View.GONE);
							iv_favorite1.setVisibility(View.GONE);
							iv_favorited.setVisibility(View.VISIBLE);
							iv_favorited2.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void error(Error error) {

					}
				});
	}

	private void fillData() {
		// Renders ordinary mode. favorite_id must be set before isFavorite runs, and banners must
		// be filled before drawIndicator, which runs last.
		if (goods == null)
			return;

		// A null flag leaves the member-price row as the layout sets it; "0" hides it and other
		// values show the price.
		if (goods.getIsShowChangeMemberPrice() != null) {
			if (goods.getIsShowChangeMemberPrice().equals("0")) {
				ll_vip.setVisibility(View.GONE);
			} else {
				ll_vip.setVisibility(View.VISIBLE);
				tv_vip_price.setText("￥" + goods.getChangeMemberPrice());
			}
		}

		// banners is filled here, but setImageList then clears it and swaps in mHotImageUris.
		// After this block banners is that new ArrayList holding the same URLs.
		banners.clear();
		Collections.addAll(banners, goods.getImgs());
		List<String> mHotImageUris = new ArrayList<>();
		for (int i = 0; i < goods.getImgs().length; i++) {
			mHotImageUris.add(goods.getImgs()[i]);
		}
		topImageAdapter.setImageList(mHotImageUris);
		// Loads only when at least one image exists; the "_thumb" suffix selects the small version
		// for the cart animation.
		if (goods.getImgs().length > 0) {
			Glide.with(getApplicationContext()).load(goods.getImgs()[0] + "_thumb").asBitmap().into(target);
		}
		// An empty logo URL hides the maker icon instead of loading a blank image.
		if (goods.getMfrsLogo().equals("")) {
			iv_shop_icon.setVisibility(View.GONE);
		} else {
			iv_shop_icon.setVisibility(View.VISIBLE);
			Glide.with(getApplicationContext()).load(goods.getMfrsLogo())
					.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
					.crossFade().into(iv_shop_icon);
		}
		tv_product_name.setText(goods.getGoodsName());
		tv_product_price.setText("￥" + goods.getMemberPrice());
		// For pre-sale goods ("1") the time row is shown. When presellNow is later than
		// presellEnd, both parsed as longs, the sale is over: the time row, buy button and
		// add-to-cart button hide and the ended label shows.
		if (goods.getIsPresell().equals("1")) {
			ll_time.setVisibility(View.VISIBLE);
			//不在预售时间内
            if(goods.presellEnd!=null&&goods.presellNow!=null&&Long.parseLong(goods.presellNow)>Long.parseLong(goods.presellEnd)){
                ll_time.setVisibility(View.GONE);
                tv_pre_end.setVisibility(View.VISIBLE);
                tv_buy_it_now.setVisibility(View.GONE);
                tv_add_car.setVisibility(View.GONE);
            }
		}

		tv_gouma_counts.setText(goods.getSaleNum() + "人购买");
		if (goods.getShopName() != null && !goods.getShopName().equals("")) {
			tv_shop_name.setText(goods.getShopName());
		} else {
			tv_shop_name.setText("暂无设置名称");
		}

		loadRecommend();
		// The dialog is recreated on every load so it holds the latest goods and SKU data.
		productDialog = new ProductTypeDialog(ProductActivity.this);
		productDialog.setData(goods, skus, list_sku);
		favorite_id = goods.getDefaultSubGoodsID();
		// Favourite and cart are refreshed only for a logged-in user.
		if (!XktgApplication.getInstance()
				.getStringSharedPreferences("user_session_id").equals("")) {
			isFavorite();
			getCarNumber();
		}
		intWebView();
		// Level "0" users get no shop row or its divider.
		if (XktgApplication.getInstance().getStringSharedPreferences("levelId")
				.equals("0")) {
			rl_shop_name.setVisibility(View.GONE);
			findViewById(R.id.view_line02).setVisibility(View.GONE);
		}
		drawIndicator();
	}

	private void loadRecommend() {
		// Splits the list into pages of mPageSize: 5 products give 3 pages and 0 products give 0
		// pages and no dots. Each page gets its own grid whose adapter receives the full list plus
		// its page index and page size.
		if (mList_recommend == null)
			return;

		totalPage = (int) Math.ceil(mList_recommend.size() * 1.0 / mPageSize);

		final List<View> viewList = new ArrayList<View>();
		for (int i = 0; i < totalPage; i++) {
			// 每个页面都是inflate出一个新实例
			GridViewNoScroll gridView = (GridViewNoScroll) View.inflate(this,
					R.layout.recommend_gridview, null);
			gridView.setAdapter(new RecommendProductAdapter(this,
					mList_recommend, i, mPageSize));
			// 每一个GridView作为一个View对象添加到ViewPager集合中
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Object object = gridView.getItemAtPosition(position);
					if (object != null && object instanceof RecommendBean) {

					}
				}
			});
			viewList.add(gridView);
		}
		// 设置ViewPager适配器
		mViewPager_recommend.setAdapter(new RecommendViewPagerAdapter(viewList));
		// 小圆点
		ivPoints = new ImageView[totalPage];

		for (int i = 0; i < totalPage; i++) {
			// 创建一个ImageView对象
			ivPoints[i] = new ImageView(this);
			// 默认选中的是第一个小圆点
			if (i == 0) {
				// The first dot starts with page_unfocused and the rest with page_focuese.
				// onPageSelected applies the same pair to the selected and unselected pages.
				ivPoints[i].setImageResource(R.drawable.page_unfocused);
			} else {
				// 其余的小圆点
				ivPoints[i].setImageResource(R.drawable.page_focuese);
			}
			ivPoints[i].setPadding(8, 8, 8, 8);
			// 将ImageView这个View对象添加到LinearLayout这个容器中显示到用户界面
			group.addView(ivPoints[i]);
		}

		mViewPager_recommend.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 遍历所有小圆点，判断当前哪一个被选中。
				for (int i = 0; i < totalPage; i++) {
					if (i == position) {
						ivPoints[i]
								.setImageResource(R.drawable.page_unfocused);
					} else {
						ivPoints[i].setImageResource(R.drawable.page_focuese);
					}
				}
			}
		});

	}

	private void requestData() {
		// Fetches ordinary detail by goods id. A reply with null data hides the spinner and leaves
		// the page blank, without showing the error view.
		HttpUtils.post("https://api.shop.example/home/product/productDetailNew")
				.param("id", goodsId).tag(this)
				.execute(new ResponseCallBack<String>() {
					@Override
					public void success(String s) {
						mLoading.setVisibility(View.GONE);
						TResultWrapper<Product> wrapper = JSON.parseObject(s,
								new TypeReference<TResultWrapper<Product>>() {
								});
						if (wrapper.getData() == null) {
							return;
						}
						goods = wrapper.getData().getGoods();
						skus = wrapper.getData().getSkus();
						share = wrapper.getData().getShare();
						list_sku = wrapper.getData().getSkuArr();
						mList_recommend = wrapper.getData().getRecommend();
						// Ordinary mode shows the cart bar and hides both flash-sale panels.
						ll_shopcar.setVisibility(View.VISIBLE);
						ll_spike_b.setVisibility(View.GONE);
						ll_spike.setVisibility(View.GONE);

						fillData();
						setFillEvaluate(wrapper.getData());
					}

					@Override
					public void error(Error error) {
						// On failure the error panel replaces the spinner: code 502 shows the
						// no-network picture and message, and other codes show the error picture
						// with the server text. The refresh button retries.
						ToastUtils.showToast(error.info);
						mLoading.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
						if (error.code == 502) {
							iv_no_network.setVisibility(View.VISIBLE);
							iv_error.setVisibility(View.GONE);
							txtNotData.setText("网络君已失联，刷新试试哦");
						} else {
							iv_no_network.setVisibility(View.GONE);
							iv_error.setVisibility(View.VISIBLE);
							txtNotData.setText(error.info);
						}
					}
				});
	}

	/**
	 * Filled only from the flash-sale detail; it is posted to the share-image request when sharing
	 * in that mode.
	 */
	private String shareInfo;

	private void requestSpikedData() {
		// Fetches flash-sale detail for the goods and spike ids and also keeps spike, which drives
		// the three sale states and their countdowns.
		HttpUtils.post("https://api.shop.example//home/product/spikeProductDetail")
				.param("goodsId", goodsId).param("spikeId", spikedId)
				.tag(this).execute(new ResponseCallBack<String>() {
					@Override
					public void success(String s) {
						mLoading.setVisibility(View.GONE);
						TResultWrapper<Product> wrapper = JSON.parseObject(s,
								new TypeReference<TResultWrapper<Product>>() {
								});
						if (wrapper.getData() == null) {
							return;
						}
						goods = wrapper.getData().getGoods();
						skus = wrapper.getData().getSkus();
						share = wrapper.getData().getShare();
						shareInfo = wrapper.getData().getShareInfo();
						list_sku = wrapper.getData().getSkuArr();
						mList_recommend = wrapper.getData().getRecommend();
						ll_spike_b.setVisibility(View.VISIBLE);
						ll_spike.setVisibility(View.VISIBLE);
						ll_shopcar.setVisibility(View.GONE);
						spike = wrapper.getData().getSpike();
						// Status 0 is ended and shows the sold and remaining counts. Status 1 is
						// in progress and counts down to the end. Status 2 is not started and
						// counts down to the start with a remind button. Any other value leaves
						// the layout defaults.
						if (spike.getSpikeStatus() == 0) {
							ll_end.setVisibility(View.VISIBLE);
							ll_qg.setVisibility(View.VISIBLE);
							ll_lj.setVisibility(View.GONE);

							ll_remind.setVisibility(View.GONE);
							rl_spike.setVisibility(View.GONE);
							rl_spikeing.setVisibility(View.GONE);
							tv_qg_num.setText("已秒杀" + spike.getAlreadySoldNum()
									+ "件,仅剩" + spike.getSurplusNum() + "件");
						} else if (spike.getSpikeStatus() == 1) {

							ll_end.setVisibility(View.GONE);
							ll_qg.setVisibility(View.GONE);
							ll_lj.setVisibility(View.VISIBLE);
							rl_spikeing.setVisibility(View.VISIBLE);
							ll_remind.setVisibility(View.GONE);
							rl_spike.setVisibility(View.GONE);
							// Times are in seconds; an end 3600 s after now gives a 3,600,000 ms
							// countdown.
							tv_end.start(Long.parseLong(spike.getEndTime())
									* 1000 - getCurTimeLong() * 1000);

							tv_spike_num.setText("已秒杀"
									+ spike.getAlreadySoldNum() + "件,仅剩"
									+ spike.getSurplusNum() + "件");
						} else if (spike.getSpikeStatus() == 2) {
							ll_end.setVisibility(View.GONE);
							ll_qg.setVisibility(View.GONE);
							ll_lj.setVisibility(View.GONE);
							rl_spikeing.setVisibility(View.GONE);

							ll_remind.setVisibility(View.VISIBLE);
							rl_spike.setVisibility(View.VISIBLE);
							// The countdown runs to the start time; its end listener then switches
							// to the in-progress state.
							tv_start.start(Long
									.parseLong(spike.getStartTime())
									* 1000
									- getCurTimeLong() * 1000);

						}
						fillData2();
						setFillEvaluate(wrapper.getData());
					}

					@Override
					public void error(Error error) {
						ToastUtils.showToast(error.info);
						mLoading.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
						if (error.code == 502) {
							iv_no_network.setVisibility(View.VISIBLE);
							iv_error.setVisibility(View.GONE);
							txtNotData.setText("网络君已失联，刷新试试哦");
						} else {
							iv_no_network.setVisibility(View.GONE);
							iv_error.setVisibility(View.VISIBLE);
							txtNotData.setText(error.info);
						}
					}
				});
	}

	public long getCurTimeLong() {
		// Returns whole seconds, so callers that multiply by 1000 drop the sub-second part:
		// 1,234,567 ms becomes 1234 s and then 1,234,000 ms.
		long time = System.currentTimeMillis();// 如果不需要毫秒，可以将最后三位去掉
		return (time / 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded to the share library so its share callbacks complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Only the login request (code 0) that succeeds in ordinary mode, with a session now
		// stored, refreshes favourite and cart.
		if (requestCode == 0
				&& resultCode == RESULT_OK
				&& !XktgApplication.getInstance()
						.getStringSharedPreferences("user_session_id")
						.equals("") && spikedId == null) {
			isFavorite();
			getCarNumber();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets the result, finishes with a slide-out animation and still passes the
		// event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isChangeFavoriteStatus) {
				setResult(RESULT_OK);
			}
			finish();
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_left_out); // 退出平移效果

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Banner adapter that appears to loop forever: getCount reports Integer.MAX_VALUE whenever
	 * banners is non-null, and each position is mapped to an image by taking it modulo the list
	 * size.
	 */
	public class HotImageViewPagerAdapter extends PagerAdapter {
		private ImageView imageView;

		@SuppressLint("NewApi")
		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// With an empty list no page view is created and null is returned.
			if (banners == null || banners.size() == 0)
				return null;
			imageView = new ImageView(ProductActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(imageView);
			// position % banners.size()
			// 表示用position对banners的长度取余数来显示数据
			// 这样就可以重新设置ViewPager的数据来达到无限循环的目的
			final int index = position % banners.size();
			Glide.with(ProductActivity.this).load(banners.get(index).toString())
					.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
					.placeholder(R.color.white).crossFade().into(imageView);
			// 点击每页的ImageView 设置事件
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(ProductActivity.this,
							ImageBrowserActivity.class);
					// The browser opens at the real image index, not the virtual pager position.
					i.putExtra("position", index);
					i.putStringArrayListExtra("arr_url", (ArrayList<String>) banners);

					ProductActivity.this.startActivity(i);
				}
			});

			return imageView;
		}

		@SuppressLint("NewApi")
		@Override
		public int getCount() {
			// Reported as Integer.MAX_VALUE even when the list is empty, as long as it is
			// non-null.
			return banners == null ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@SuppressLint("NewApi")
		public void setImageList(List<String> imageList) {
			// Empties the current list, then adopts the caller's list object directly, so later
			// changes to that list show up in the pager.
			banners.clear();
			banners = imageList;
			notifyDataSetChanged();
		}

		@SuppressLint("NewApi")
		public void refresh() {
			// Empties the shared list in place; the pager then has no images to show.
			banners.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// 进行强制刷新
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private void fillData2() {
		// Renders flash-sale mode like fillData, with these differences: it adds the market price,
		// uses sellNum for the buyer count and skips the maker logo and pre-sale checks.
		if (goods == null)
			return;
		if (goods.getIsShowChangeMemberPrice() != null) {
			if (goods.getIsShowChangeMemberPrice().equals("0")) {
				ll_vip.setVisibility(View.GONE);
			} else {
				ll_vip.setVisibility(View.VISIBLE);
				tv_vip_price.setText("￥" + goods.getChangeMemberPrice());
			}
		}

		banners.clear();
		Collections.addAll(banners, goods.getImgs());
		List<String> mHotImageUris = new ArrayList<>();
		for (int i = 0; i < goods.getImgs().length; i++) {
			mHotImageUris.add(goods.getImgs()[i]);
		}
		topImageAdapter.setImageList(mHotImageUris);
		if (goods.getImgs().length > 0) {
			Glide.with(getApplicationContext()).load(goods.getImgs()[0] + "_thumb").asBitmap().into(target);
		}
		tv_product_name.setText(goods.getGoodsName());
		tv_product_price.setText("￥" + goods.getMemberPrice());
		tv_marketPrice.setText("￥" + goods.getMarketPrice());
		tv_gouma_counts.setText(goods.getSellNum() + "人购买");
		if (goods.getShopName() != null && !goods.getShopName().equals("")) {
			tv_shop_name.setText(goods.getShopName());
		} else {
			tv_shop_name.setText("暂无设置名称");
		}

		loadRecommend();
		productDialog = new ProductTypeDialog(ProductActivity.this);
		productDialog.setData(goods, skus, list_sku);
		favorite_id = goods.getDefaultSubGoodsID();
		// This extra spikedId check makes favourite and cart lookups run only outside flash-sale
		// mode.
		if (!XktgApplication.getInstance()
				.getStringSharedPreferences("user_session_id").equals("")
				&& spikedId == null) {
			isFavorite();
			getCarNumber();
		}
		intWebView();
		if (XktgApplication.getInstance().getStringSharedPreferences("levelId")
				.equals("0")) {
			rl_shop_name.setVisibility(View.GONE);
			findViewById(R.id.view_line02).setVisibility(View.GONE);
		}
		drawIndicator();

	}

	/**
	 * JavaScript bridge for the description page. The default handler answers any message with a
	 * fixed string. The "goodsH5" handler opens a linked page after checking login.
	 */
	public class MyWebViewClient extends WVJBWebViewClient {
		public MyWebViewClient(WebView webView) {
			super(webView, new WVJBWebViewClient.WVJBHandler() {
				@Override
				public void request(Object data, WVJBResponseCallback callback) {
					callback.callback("Response for message from ObjC!");
				}
			});
			enableLogging();

			registerHandler("goodsH5", new WVJBWebViewClient.WVJBHandler() {
				@Override
				public void request(Object data, WVJBResponseCallback callback) {
					if (XktgApplication.getInstance()
							.getStringSharedPreferences("user_session_id")
							.equals("")) {
						Intent intent = new Intent(ProductActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						// The message is JSON whose "action" field is Base64 text. Decoded, that
						// text is JSON holding the "URL" and "title" used to open
						// PublicWebViewActivity.
						L.e("goodsH5", data.toString());
						JSONObject object = JSON.parseObject(data.toString());
						String action_url = object.getString("action");
						action_url = StringUtils.getFromBase64(action_url);
						object = JSON.parseObject(action_url);
						String web_url = object.getString("URL");
						String title = object.getString("title");
						// Assigns the activity's intent field, not a local variable.
						intent = new Intent(ProductActivity.this,
								PublicWebViewActivity.class);
						intent.putExtra("URL", web_url);
						intent.putExtra("Title", title);
						startActivity(intent);
					}
				}
			});

			// Both calls are queued before the page loads and ignore any reply. A malformed JSON
			// literal is caught and only printed.
			send("A string sent from ObjC before Webview has loaded.",
					new WVJBResponseCallback() {
						@Override
						public void callback(Object data) {
						}
					});

			try {
				callHandler("testJavascriptHandler", new org.json.JSONObject(
						"{\"foo\":\"before ready\" }"),
						new WVJBResponseCallback() {
							@Override
							public void callback(Object data) {
							}
						});
			} catch (JSONException exception) {
				exception.printStackTrace();
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	public void requestSpikeRemind(String goodsId, String spikeId) {
		// The empty-string concatenation turns a null id into the text "null" instead of sending a
		// missing parameter.
		HttpUtils
				.post("https://api.shop.example//home/product/spikeRemind")
				.param("goodsId", goodsId + "").param("spikeId", spikeId + "")
				.tag(this).execute(new ResponseCallBack<String>() {
					@Override
					public void success(String s) {
						ToastUtils.showToast("设置提醒成功");
					}

					@Override
					public void error(Error error) {
						ToastUtils.showToast(error.info);
					}
				});
	}

	private void getGiftType() {
		// Parsed with Gson. Only status "200" is acted on. sendGiftType "1" opens the gift screen
		// with goods, skus and list_sku; the list is cast to Serializable for the intent. Other
		// types show giftDialog. Non-200 replies do nothing.
		HttpUtils
				.post("https://api.shop.example//home/gift/getSendGiftType")
				.tag(this).param("session_id",
						XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
				.execute(new ResponseCallBack<String>() {

					@Override
					public void success(String s) {
						Gson gson = new Gson();
						GetGiftType bean = gson.fromJson(s, GetGiftType.class);
						if (bean.status.equals("200")) {
							type = bean.data.sendGiftType;
							if (type.equals("1")) {
								Intent intent = new Intent(ProductActivity.this,GiftActivity.class);
								intent.putExtra("goods", goods);
								intent.putExtra("skus", skus);
								intent.putExtra("list_sku", (Serializable) list_sku);
								startActivity(intent);
								overridePendingTransition(R.anim.dialog_push_up_in, 0);

							} else {
								giftDialog(type);
							}
						}

					}

					@Override
					public void error(Error error) {
						ToastUtils.showToast(error.info);
					}

				});

	}

	private void giftDialog(final String type) {
		// Type "3" shows the suspension notice and hides the content block, and its button just
		// closes the dialog. Any other type asks the user to finish an open gift plan and sends
		// them to MySongliActivity.
		final Dialog dialog = new Dialog(this, R.style.MenuDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.layout_gift_dialog, null);
		dialog.setContentView(layout);
		LinearLayout ll_llContent = (LinearLayout) layout
				.findViewById(R.id.ll_content);
		LinearLayout ll_llAction = (LinearLayout) layout
				.findViewById(R.id.ll_action);
		TextView tv_instruction = (TextView) layout
				.findViewById(R.id.tv_content);
		TextView tv_ok = (TextView) layout.findViewById(R.id.tv_dialog_ok);
		if (type.equals("3")) {
			tv_instruction.setText("抱歉,由于您的送礼订单出现频繁未支付情况,您的送礼权限被暂停使用,3天之后解禁,您可继续使用此功能。");
			ll_llContent.setVisibility(View.GONE);
			tv_ok.setText("知道了");

		} else {
			tv_instruction.setText("抱歉您还有送礼计划未完成,完成后才可开始新的送礼计划!");
			ll_llContent.setVisibility(View.VISIBLE);
			tv_ok.setText("去操作");
		}
		ll_llAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equals("3")) {
					dialog.dismiss();
				} else {
					Intent intent = new Intent(ProductActivity.this,
							MySongliActivity.class);
					startActivity(intent);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check avoids clearing a handle that a newer instance has already replaced.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Returns null after the screen is destroyed, or if none has been created yet.
	 */
	public static ProductActivity getInstance() {
		return instance;
	}
}
