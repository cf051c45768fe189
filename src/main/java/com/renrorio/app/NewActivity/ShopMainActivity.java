/*
 * The shop owner's home screen. onCreate inflates the layout, wires the views and grid, then
 * fetches shop info and the promotion QR address once. Each onStart reloads the dashboard figures,
 * scrolls to the top, and checks the unread-message flag and the recharge limit. Every request
 * goes through HttpUtils with a ResponseCallBack, is parsed by fastjson into a TResultWrapper, and
 * is written to views and to shared preferences through XktgApplication. The fields homeIndex,
 * ewmUrl, levelLimitMoney and selfCode are filled by those callbacks and read later by click
 * handlers, so some taps do nothing until the matching response has arrived.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.renrorio.app.FragmentMy;
import com.renrorio.app.Http.OkHttpUtils;
import com.renrorio.app.Http.callback.FileCallback;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.NetworkUtils;
import com.renrorio.app.Utils.NotifyUtils;
import com.renrorio.app.Utils.ScreenUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.HomeGridViewAdapter;
import com.renrorio.app.model.ErUrl;
import com.renrorio.app.model.HomeIndex;
import com.renrorio.app.model.LevelLimitMoney;
import com.renrorio.app.model.MessgeType;
import com.renrorio.app.model.ProjectList;
import com.renrorio.app.model.ShopInfo;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.MyGridView;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

/*  首页面 */
public class ShopMainActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Tapping this icon finishes the activity rather than opening a profile.
	 */
	private ImageView iv_userIcon;
	/*	内容*/
	private TextView tv_total_assets,	//店铺营收总和
			tv_income_price,				//已发放金额
			tv_back_money,				//未发放金额
			tv_cjl,						//成交量
			tv_ys;						//营收
	private RelativeLayout rl_data;		//数据统计
	private MyGridView gv;
	private SlidingMenu menu1;
	private FragmentMy fragmentMy;

	private long exitTime;
	/**
	 * Null until the first home data response; replaced on every onStart refresh. openHongbao and
	 * the message click check it first, while other handlers pass it on as it is.
	 */
	private HomeIndex homeIndex;	//返回店铺信息实体类
	private LinearLayout ll_cotent;
	private RelativeLayout rl_cotent;
	private ScrollView mScrollView;
	private HomeGridViewAdapter adapter;
	private ImageView img_message_null;	//消息为0
	private ImageView img_messages;	//消息列表
	/**
	 * Set once by getNativeImg; the QR-code option in the promotion dialog ignores taps while this
	 * is null.
	 */
	private TResultWrapper<ErUrl> ewmUrl;
	private Dialog hongbaodialog;
	private ImageView mAdSplash;			//广告
	private TextView tv_countDown;			//倒计时
	/**
	 * The last parsed level-limit response; levelLimitMoney holds its payload.
	 */
	private TResultWrapper<LevelLimitMoney> data;
	/**
	 * Holds the most recently built recharge dialog, so the next level-limit response can dismiss
	 * it before deciding whether to open a new one.
	 */
	private Dialog chongZhidialog;			//充值提示框
	private ImageView iv_dialog_center_info;	//打开充值提示框
	private LevelLimitMoney levelLimitMoney;	//充值提示实体
	/**
	 * Replaced from each home data response and appended as the selfCode query parameter to the
	 * red-packet and share promotion URLs.
	 */
	private String selfCode = "";	//用户的code码
	/**
	 * Reused by the grid's web-page item and by the message click; other branches build local
	 * intents instead.
	 */
	private Intent intent;	//跳转

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before loadViews, because loadViews looks every view up by id in
		// it.
		setContentView(R.layout.main2);
		instance=this;
		loadViews();
		getShopInfo();
		getNativeImg();
	}


	/**
	 * Holds the latest created activity for getInstance callers; onDestroy clears it only if it
	 * still points to this activity, so destroying an older instance after a newer one exists
	 * keeps the newer reference.
	 */
	static ShopMainActivity instance;

	public static ShopMainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Shows a full-screen update prompt. When k is 1 the prompt is forced: the 24-hour check is
	 * skipped, the dialog can't be cancelled, and closing it finishes the given activity. For
	 * other values the prompt is suppressed for 86,400,000 ms (24*60*60*1000) after the last time
	 * the user closed it. For example, if it was closed at time T, a call at T plus three hours
	 * returns at once, and a call at T plus 25 hours shows it again.
	 */
	private void showUpdateDialog(String string,
	                              final String filepath, int k, final Activity context) {
		String time =XktgApplication.getInstance().getStringSharedPreferences("Update_Time");
		if (!TextUtils.isEmpty(time) && k!=1) {
			if(System.currentTimeMillis()<(Long.valueOf(time)+24*60*60*1000)){

				return;
			}
		}
		// The dialog is created and shown before its size and content are set, so the later window
		// calls act on the window that is on screen.
		int typek = k;
		final AlertDialog mDialogs = new AlertDialog.Builder(context,
				R.style.update_dialog).create();
		mDialogs.show();
		if (typek == 1) {
			mDialogs.setCancelable(false);
		}
		// The height is the full screen height from ScreenUtils, and the width comes from the
		// display metrics, so the dialog covers the screen.
		int h = 0;
		int s = ScreenUtils.getScreenHeight(context);
		h = s;
		DisplayMetrics dm = new DisplayMetrics();
		Window window = mDialogs.getWindow();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		window.setLayout(dm.widthPixels, h);
		LinearLayout update_ll = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.layout_dialog_update, null);
		window.setContentView(update_ll);

		ImageView img = (ImageView) update_ll.findViewById(R.id.img_bg);
		TextView content_tv = (TextView) update_ll
				.findViewById(R.id.tv_content);
		content_tv.setText(string);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// dip2px converts 6 dp to pixels for the image's left margin.
		ll.leftMargin = ScreenUtils.dip2px(6, context);
		img.setLayoutParams(ll);
		View update_close_iv = update_ll.findViewById(R.id.close);
		// In forced mode close ends the whole activity, so the user can't go on without updating;
		// otherwise it only dismisses the dialog.
		if (typek == 1) {
			update_close_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.finish();
				}
			});
		} else {
			update_close_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialogs.dismiss();
					// Saving the close time starts the 24-hour suppression window checked at the
					// top of this method.
					XktgApplication.getInstance().saveSharedPreferences("Update_Time",System.currentTimeMillis()+"");
				}
			});
		}

		TextView update_sure = (TextView) update_ll
				.findViewById(R.id.btn_update);

		update_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// apk_path is stored after a successful download, so a second tap installs the
				// saved file instead of downloading it again.
				String path = XktgApplication.getInstance().getStringSharedPreferences("apk_path");
				if (!StringUtils.isEmpty(path)) {
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.fromFile(new File(XktgApplication.getInstance().getStringSharedPreferences("apk_path")));
					it.setDataAndType(uri, "application/vnd.android.package-archive");
					context.startActivity(it);
				} else {
					// Downloads the package from filepath. The download saves its own path and
					// launches the package installer view when it finishes.
					OkHttpUtils.get(filepath).tag(this).execute(new FileCallback() {
						@Override
						public void onSuccess(File file, Call call, Response response) {
							Intent it = new Intent();
							it.setAction(Intent.ACTION_VIEW);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// Remembering the file path lets the branch above skip the download
							// next time.
							XktgApplication.getInstance().saveSharedPreferences("apk_path",file.getAbsolutePath());
							Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
							it.setDataAndType(uri, "application/vnd.android.package-archive");
							context.startActivity(it);
						}

						@Override
						public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
							super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							NotifyUtils notifyUtils = new NotifyUtils(context, 2);
							notifyUtils.notify_progress(contentIntent, R.drawable.app_icon, "星咖优选新版本", "星咖优选", "正在下载中", progress);
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							// A failed download only shows a toast; apk_path stays unset, so the
							// next tap tries the download again.
							ToastUtils.showToast("网络异常,请检查网络");
						}
					});
				}
			}
		});
	}


	/**
	 * Never changed in this class, so every progress PendingIntent uses request code 0, and
	 * FLAG_UPDATE_CURRENT updates that same one.
	 */
	private static int requestCode = 0;

	private void getShopInfo(){
		// Caches the shop's name, logo, level icon, branch, WeChat and main-business fields in
		// shared preferences for other screens. Errors are ignored.
		HttpUtils.post("https://api.store.example/home/Shop/getShopInfo").tag(this).execute(new ResponseCallBack<String>() {
			@Override
			public void success(String s) {
				TResultWrapper<ShopInfo> data = JSON.parseObject(s, new TypeReference<TResultWrapper<ShopInfo>>() {
				});
				// A missing body or payload leaves every cached shop value as it was.
				if (data == null || data.getData() == null) return;
				ShopInfo infos=data.getData();
				XktgApplication.getInstance().saveSharedPreferences("ShopName", infos.getShopname());
				// The logo is saved only when it is non-empty, so a blank logo in a response does
				// not overwrite a previously cached one.
				if (infos.getShoplogo() != null && !infos.getShoplogo().equals("")) {
					XktgApplication.getInstance().saveSharedPreferences("ShopIcon", infos.getShoplogo());
				}
				XktgApplication.getInstance().saveSharedPreferences("levelIcon", infos.getLevelIcon());
				XktgApplication.getInstance().saveSharedPreferences("Shopbranch", infos.getShopbranch());
				XktgApplication.getInstance().saveSharedPreferences("shopWechat", infos.getShopWechat());
				XktgApplication.getInstance().saveSharedPreferences("shopMain", infos.getShopMain());
			}

			@Override
			public void error(Error error) {

			}
		});
	}

	private void initSlidingMenu(){
		// Builds a side menu that hosts FragmentMy; each time the menu finishes opening, the
		// fragment reloads its data.
		menu1 = new SlidingMenu(ShopMainActivity.this);
		menu1.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				if (fragmentMy != null)
					fragmentMy.refreshData();
			}
		});
		menu1.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
			}
		});
		// With margin touch mode, the menu opens only on swipes that start near the screen edge.
		menu1.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu1.setShadowWidthRes(R.dimen.shadow_width);
		menu1.setShadowDrawable(R.drawable.shadow);
		menu1.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu1.setFadeDegree(0.35f);
		menu1.setSecondaryShadowDrawable(R.drawable.shadow);
		menu1.attachToActivity(ShopMainActivity.this, SlidingMenu.SLIDING_CONTENT);
		menu1.setMenu(R.layout.menu_frame);// 左侧栏布局
		fragmentMy = new FragmentMy();
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, fragmentMy).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		requestData();
		// Posting defers the scroll until after the pending layout pass, so the reset to the top
		// is applied after the view has been laid out.
		mScrollView.post(new Runnable() {
			public void run() {
				mScrollView.fullScroll(ScrollView.FOCUS_UP);
				mScrollView.scrollTo(0, 0);
			}
		});
		isNotMessage();
		isOpenChongZhi();
	}

	/* 更新adapter */
	private void initGridViewAdapter() {
		// The adapter is cleared and then refilled, so repeated refreshes replace the grid items
		// instead of appending. If the data or its project list is null, the grid keeps its
		// previous items.
		if (homeIndex == null) {
			return;
		}
		if (homeIndex.getProjectList() == null) {
			return;
		}
		adapter.refreshProductList();
		adapter.addProductListResult(Arrays.asList(homeIndex.getProjectList()));
	}

	/* 获取首页数据  */
	private void requestData() {
		// Loads the dashboard data: it fills the figure views, caches several account flags and
		// amounts in preferences, rebuilds the grid, and records which special project entry is
		// present.
		HttpUtils.post("https://api.store.example/home/userOther/index").tag(this).execute(new ResponseCallBack<String>() {
			@Override
			public void success(String s) {
				TResultWrapper<HomeIndex> data = JSON.parseObject(s, new TypeReference<TResultWrapper<HomeIndex>>() {
				});
				// The whole HomeIndex is kept, because the grid, the message and revenue clicks
				// and the promotion dialog read it later.
				homeIndex = data.getData();

				tv_total_assets.setText(data.getData().getStoreSales());
				tv_income_price.setText(data.getData().getSentBalance());
				tv_back_money.setText(data.getData().getUngrant());
				tv_cjl.setText(data.getData().getCountOrderNum());
				tv_ys.setText(data.getData().getSumProfits());
				selfCode = homeIndex.getSelfCode();

				XktgApplication.getInstance().saveSharedPreferences("isMakeSecret", homeIndex.getIsMakeSecret());
				XktgApplication.getInstance().saveSharedPreferences("IsUseWeb", homeIndex.getIsUseWeb());
				XktgApplication.getInstance().saveSharedPreferences("levelId", homeIndex.getLevelId());
				XktgApplication.getInstance().saveSharedPreferences("MessageUrl", homeIndex.getMessageUrl());
				// Is_show_return is read from the nested button configuration rather than from
				// HomeIndex itself.
				XktgApplication.getInstance().saveSharedPreferences("Is_show_return",homeIndex.getButton_config().getIs_show_return());
				XktgApplication.getInstance().saveSharedPreferences("Integral", homeIndex.getIntegral());
				XktgApplication.getInstance().saveSharedPreferences("Balance",homeIndex.getTotBalance());
				// The grid is rebuilt after the preferences are saved and before the project scan
				// below.
				initGridViewAdapter();

				// Projects are scanned in order and the first one of type "1" or "10" decides the
				// outcome. For example, with types "0", "10", "1", the second item wins:
				// GOFavorite becomes false and that item's URL, title and share fields are saved,
				// while the later "1" is never reached. If neither type is present, GOFavorite
				// keeps its earlier stored value.
				if (homeIndex.getProjectList() != null && homeIndex.getProjectList().length > 0) {
					for (int i = 0; i < homeIndex.getProjectList().length; i++) {
						if(homeIndex.getProjectList()[i].getType().equals("1")){
							XktgApplication.getInstance().saveSharedPreferences("GOFavorite", true);
							break;
						}else if(homeIndex.getProjectList()[i].getType().equals("10")){
							XktgApplication.getInstance().saveSharedPreferences("GOFavorite", false);
							XktgApplication.getInstance().saveSharedPreferences("URL",homeIndex.getProjectList()[i].getUrl());
							XktgApplication.getInstance().saveSharedPreferences("Title",homeIndex.getProjectList()[i].getTitle());
							XktgApplication.getInstance().saveSharedPreferences("ShareTitle", homeIndex.getProjectList()[i].getShare().getTitle());
							XktgApplication.getInstance().saveSharedPreferences("ShareUrl", homeIndex.getProjectList()[i].getShare().getUrl());
							XktgApplication.getInstance().saveSharedPreferences("ShareContent", homeIndex.getProjectList()[i].getShare().getContent());
							XktgApplication.getInstance().saveSharedPreferences("ShareImg", homeIndex.getProjectList()[i].getShare().getImg());
							break;

						}
					}
				}
			}

			@Override
			public void error(Error error) {
				// Only the home data request reports failures to the user, using the server's
				// error text.
				ToastUtils.showToast(error.info);
			}
		});
	}


	private void isOpenChongZhi(){
		// Fetches the recharge requirement for the shop's level. When isLimit is "1" it shows the
		// recharge dialog and the floating icon that reopens it; for any other value it hides the
		// icon.
		String url = "https://api.store.example/home/UserOther/getLevelLimitMoney";
		HttpUtils.post(url).tag(this).execute(new ResponseCallBack<String>() {
			@Override
			public void success(String s) {
				L.e(s);
				data = JSON.parseObject(s, new TypeReference<TResultWrapper<LevelLimitMoney>>() {});
				levelLimitMoney = data.getData();
				if (null != chongZhidialog) {
					// Dismissing the earlier dialog first keeps a restart of the activity from
					// stacking a second dialog over the first.
					DialogManager.dismiss(chongZhidialog);
				}
				if (levelLimitMoney.getIsLimit().equals("1")) {
					openChongZhi(levelLimitMoney);
					// The icon is shown only after levelLimitMoney has been set from this
					// response, so its click handler always has data to pass to openChongZhi.
					iv_dialog_center_info.setVisibility(View.VISIBLE);
				}else {
					iv_dialog_center_info.setVisibility(View.GONE);
				}
			}

			@Override
			public void error(Error error) {

			}
		});
	}
	/**
	 * 获取推广二维码地址
	 */
	private void getNativeImg() {
		// Runs once, from onCreate. The whole wrapper is stored, and the QR address is read from
		// it only when the promotion dialog's QR option is tapped.
		String url = "https://api.store.example/Home/shop/nativeImg";
		HttpUtils.post(url).tag(this).execute(new ResponseCallBack<String>() {
			@Override
			public void success(String s) {
				ewmUrl = JSON.parseObject(s, new TypeReference<TResultWrapper<ErUrl>>() {
				});
			}

			@Override
			public void error(Error error) {

			}
		});
	}

	private void isNotMessage() {
		String url = "https://api.store.example//Home/Shop/noSendMessgeType";
		// Chooses which of the two message icons to show: type "0" shows the empty icon, and any
		// other value shows the list icon. Both icons lead to the same click handler.
		HttpUtils.post(url).tag(this).execute(new ResponseCallBack<String>() {
			@Override
			public void success(String s) {
				TResultWrapper<MessgeType> data = JSON.parseObject(s, new TypeReference<TResultWrapper<MessgeType>>() {});
				MessgeType msg = data.getData();
				if (msg.getMessgeType().equals("0")) {
					img_message_null.setVisibility(View.VISIBLE);
					img_messages.setVisibility(View.GONE);
				} else {
					img_message_null.setVisibility(View.GONE);
					img_messages.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void error(Error error) {

			}
		});

	}


	/* 加载页面  */
	private void loadViews() {
		// Looks up every view and attaches its listeners. It must run before any request is sent,
		// because the callbacks write to these fields.
		mScrollView = (ScrollView) findViewById(R.id.personal_scrollView);

		iv_dialog_center_info=(ImageView) findViewById(R.id.iv_dialog_center_info);
		iv_dialog_center_info.setOnClickListener(this);

		iv_userIcon = (ImageView) findViewById(R.id.iv_icon);
		iv_userIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.rl_action).setOnClickListener(this);
		findViewById(R.id.ll_dianpuyingshou).setOnClickListener(this);	//店铺营收

		tv_total_assets = (TextView) findViewById(R.id.tv_total_assets);
		tv_income_price = (TextView) findViewById(R.id.tv_income_price);
		tv_back_money = (TextView) findViewById(R.id.tv_back_money);

		rl_data = (RelativeLayout) findViewById(R.id.rl_data);
		rl_data.setOnClickListener(this);
		tv_cjl=(TextView)findViewById(R.id.tv_cjl);
		tv_ys=(TextView)findViewById(R.id.tv_ys);
		rl_cotent = (RelativeLayout) findViewById(R.id.rl_content);
		ll_cotent = (LinearLayout) findViewById(R.id.ll_content);

		mAdSplash = (ImageView)findViewById(R.id.ad_splash);
		mAdSplash.setOnClickListener(this);

		tv_countDown = (TextView)findViewById(R.id.tv_countdown);
		tv_countDown.setOnClickListener(this);

		gv= (MyGridView) findViewById(R.id.gv);
		// The grid is made non-focusable, so it does not take focus inside the scroll view.
		gv.setFocusable(false);
		gv.setFocusableInTouchMode(false);
		/*grid 更新*/
		adapter= new HomeGridViewAdapter(ShopMainActivity.this);

		gv.setAdapter(adapter);

		img_message_null= (ImageView) findViewById(R.id.img_message_null);	//消息
		img_messages= (ImageView) findViewById(R.id.img_messages);	//消息

		img_message_null.setOnClickListener(this);	//消息
		img_messages.setOnClickListener(this);	//消息

		/* grid 点击 */
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item type is a numeric string mapped to a destination. For example, "5"
				// opens the account balance screen with homeIndex attached. A null type is
				// ignored, and numbers outside 0 to 10 fall to default and do nothing.
				ProjectList pl = (ProjectList) gv.getItemAtPosition(position);
				String k = pl.getType();
				if(k==null) return;
				switch (Integer.valueOf(k)) {
					// Web-page items check the network before opening, so the user gets a toast
					// instead of an empty page when offline.
					case 0:{	//网页
						if (!NetworkUtils.isNetworkAvailable(ShopMainActivity.this)) {
							ToastUtils.showToast(getString(R.string.newwork_error));
							return;
						}
						intent = new Intent(ShopMainActivity.this, PromoteActivity.class);
						intent.putExtra("URL", pl.getUrl());
						intent.putExtra("Title", pl.getTitle());
						startActivity(intent);
						break;
					}
					case 1:{	//我的店铺
						startActivity(new Intent(ShopMainActivity.this, MyShopActivity.class));
						break;
					}
					case 2:{	//订单管理
						startActivity(new Intent(ShopMainActivity.this, OrderManagerActivity.class));
						break;
					}
					case 3:{	//我的分店
						startActivity(new Intent(ShopMainActivity.this, MyBranchActivity.class));
						break;
					}
					// Type 4 opens the promotion dialog, which does nothing while homeIndex is
					// still null.
					case 4:{	//推广
						openHongbao();
						break;
					}
					case 5:{	//账户余额
						Intent intent = new Intent(ShopMainActivity.this, AccountBalanceActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("HomeIndex", homeIndex);
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					}
					case 6:{	//管理客户
						startActivity(new Intent(ShopMainActivity.this, CustomerManageActivity.class));
						break;
					}
					case 7:{		//数据分析
						startActivity(new Intent(ShopMainActivity.this, DataStatisticsActivity.class));
						break;
					}
					case 8:{		//我的积分
						startActivity(new Intent(ShopMainActivity.this, MyIntegralActivity.class));
						break;
					}
					case 9:{			//我的分数
						startActivity(new Intent(ShopMainActivity.this, MyscoreActivity.class));
						break;
					}
					// Shareable pages also receive the item's share object, so the web view can
					// build a share.
					case 10:{		//可分享的网页
						if (!NetworkUtils.isNetworkAvailable(ShopMainActivity.this)) {
							ToastUtils.showToast(getString(R.string.newwork_error));
							return;
						}
						Intent intent = new Intent(ShopMainActivity.this, PublicWebViewActivity.class);
						intent.putExtra("URL", pl.getUrl());
						intent.putExtra("Title", pl.getTitle());
						Bundle bundle2 = new Bundle();
						bundle2.putSerializable("ShareProduct", pl.getShare());
						intent.putExtras(bundle2);
						startActivity(intent);
						break;
					}
					default:
						break;
				}
			}
		});
	}


	/* 店铺推广 ： 红包 */
	private void openHongbao(){
		// Builds a full-width dialog pinned to the bottom of the screen, offering red-packet,
		// share and QR promotion. It returns early because getCanShareTicket is read from
		// homeIndex.
		if(homeIndex == null)return;
		hongbaodialog = new Dialog(ShopMainActivity.this,R.style.ListDialog);
		hongbaodialog.setContentView(R.layout.select_tuiguanghongbao_dialog);
		hongbaodialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		hongbaodialog.getWindow().setGravity(Gravity.BOTTOM);
		hongbaodialog.show();
		TextView hb = (TextView) hongbaodialog.findViewById(R.id.tv_select_hongbao_tuiguang);
		TextView ewm=(TextView) hongbaodialog.findViewById(R.id.tv_select_share_erweima);
		ewm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until getNativeImg has stored a response; the dialog stays open
				// until the link is opened.
				if (null!=ewmUrl) {
					if (!NetworkUtils.isNetworkAvailable(ShopMainActivity.this)) {
						ToastUtils.showToast(getString(R.string.newwork_error));
						return;
					}
					String url = ewmUrl.getData().getErUrl();
					Intent intent = new Intent(ShopMainActivity.this, PromoteActivity.class);
					intent.putExtra("URL", url);
					intent.putExtra("Title", "我要推广");
					startActivity(intent);
					DialogManager.dismiss(hongbaodialog);
				}
			}
		});
		//是否可以红包推广
		if(homeIndex.getCanShareTicket().equals("0")){
			hb.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.hongbaotuiguang_alphe),null,null);
			hb.setTextColor(getResources().getColor(R.color.new_text_color04));
		}else{
			hb.setTextColor(getResources().getColor(R.color.new_text_color01));
			hb.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.hongbaotuiguang),null,null);
		}

		TextView sx=(TextView) hongbaodialog.findViewById(R.id.tv_select_share_tuiguang);
		hb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(homeIndex.getCanShareTicket().equals("1")){
					if (!NetworkUtils.isNetworkAvailable(ShopMainActivity.this)) {
						ToastUtils.showToast(getString(R.string.newwork_error));
						return;
					}
					Intent intent = new Intent(ShopMainActivity.this, PromoteActivity.class);
					// The red-packet promotion page is identified to the server by the shop's
					// selfCode.
					String url= "http://api.store.example/index.php?m=Home&c=Ticket&a=index&selfCode="+selfCode;
					intent.putExtra("URL", url);
					intent.putExtra("Title", "红包推广");
					startActivity(intent);
					DialogManager.dismiss(hongbaodialog);
				}
			}
		});

		sx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(ShopMainActivity.this)) {
					ToastUtils.showToast(getString(R.string.newwork_error));
					return;
				}
				Intent intent = new Intent(ShopMainActivity.this, PromoteActivity.class);
				// Share promotion needs no ticket check, only a network connection.
				String url= "http://api.store.example/index.php?m=Home&c=Share&a=index&selfCode="+selfCode;
				intent.putExtra("URL", url);
				intent.putExtra("Title", "分享推广");
				startActivity(intent);
				DialogManager.dismiss(hongbaodialog);
			}
		});
		hongbaodialog.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.dismiss(hongbaodialog);
			}
		});
	}

	/**
	 * Shows a centered dialog with the level name, the level icon, the message, the required
	 * amount, and the amounts recharged and still needed. Its recharge button passes need_money to
	 * the recharge screen as "Money".
	 */
	private void openChongZhi(final LevelLimitMoney data){
		chongZhidialog = new Dialog(ShopMainActivity.this,R.style.ListDialog3);
		chongZhidialog.setContentView(R.layout.home_chongzhi_dialog);
		chongZhidialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		chongZhidialog.getWindow().setGravity(Gravity.CENTER);
		chongZhidialog.show();

		TextView others = (TextView) chongZhidialog.findViewById(R.id.money_other_info);
		TextView msg= (TextView) chongZhidialog.findViewById(R.id.tv_msg);
		TextView need_money=(TextView) chongZhidialog.findViewById(R.id.tv_money);
		TextView shopname=(TextView) chongZhidialog.findViewById(R.id.tv_shop_vip);
		ImageView levelicon= (ImageView) chongZhidialog.findViewById(R.id.iv_shop_level);
		need_money.setText(data.getMoney());
		shopname.setText(data.getLevelName());
		msg.setText(data.getMsg());
		// For example, a recharge_money of "100" and a need_money of "200" display as "
		// (已充100,还需充200)".
		others.setText(" (已充"+data.getRecharge_money()+",还需充"+data.getNeed_money()+")");
		// The SOURCE strategy stores the original downloaded image in the disk cache.
		Glide.with(ShopMainActivity.this).load(data.getLevelIcon()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(levelicon);
		chongZhidialog.findViewById(R.id.tv_chongzhi).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent=new Intent(ShopMainActivity.this, AccountRechargeActivity.class);
				intent.putExtra("Money", data.getNeed_money());
				startActivity(intent);
				DialogManager.dismiss(chongZhidialog);
			}
		});


		chongZhidialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.dismiss(chongZhidialog);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_data:	//数据统计
				startActivity(new Intent(ShopMainActivity.this, DataStatisticsActivity.class));
				break;
			case R.id.ll_dianpuyingshou:{	//店铺营收
				Intent intent = new Intent(ShopMainActivity.this, StoreSurplusActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("HomeIndex", homeIndex);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
			case R.id.img_message_null:
			case R.id.img_messages:{	//消息
				// Message taps are ignored until the home data has supplied the message URL.
				if (homeIndex == null) break;
				intent = new Intent(ShopMainActivity.this, BaseWebviewActivity.class);
				intent.putExtra("URL", homeIndex.getMessageUrl());
				startActivity(intent);
				break;
			}
			// This icon is visible only after isOpenChongZhi has set levelLimitMoney, so the
			// dialog has data to show.
			case R.id.iv_dialog_center_info:{
				openChongZhi(levelLimitMoney);
				break;
			}
			default:
				break;
		}
	}
}
