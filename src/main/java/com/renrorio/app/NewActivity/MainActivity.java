/*
 * Runs the app's main tabbed screen: four fragments (home, category, cart, me) share one container
 * and are switched by hiding every created fragment and then adding or showing the chosen one in a
 * single transaction. A stored theme name picks one of three bottom bars, either the radio-button
 * bar or one of two themed LinearLayout bars, and all of them route clicks through the same
 * onClick. Launch and new intents carry share JSON, ad-style push extras or a numeric notification
 * type, and each of these may open another activity. An empty "user_session_id" preference means
 * logged out throughout: tabs that need an account open the login screen and resume through
 * request codes 2 and 3 in onActivityResult. A floating DragView badge shows task progement as
 * "(finished/total)" and is refreshed from the home endpoint after the task screen returns OK.
 */
package com.renrorio.app.NewActivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Activity.ShareRedPacketsActivity;
import com.renrorio.app.FragmentCategory;
import com.renrorio.app.FragmentHome;
import com.renrorio.app.FragmentHomeChild;
import com.renrorio.app.FragmentMy;
import com.renrorio.app.FragmentShoppingCart;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.AppManager;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.NotifyUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.UpdateVersionUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.HomeData;
import com.renrorio.app.model.ResultModel;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.Theme;
import com.renrorio.app.service.DemoIntentService;
import com.renrorio.app.service.MyPushService2;
import com.renrorio.app.widget.DragView;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Also serves as the click listener for every bottom-bar view. The static instance lets other code
 * reach the live activity.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PERMISSION = 0;
    /**
     * onNewIntent checks an extra under this same key; any non-null value sends the user to the
     * home tab.
     */
    public static final String USER_ID_ERROR = "UserIdError";

    private XktgApplication mXktgApplication;

    private FrameLayout mContainer; //根布局
    private RadioButton mTab1, mTab2, mTab3, mTab4;
    private AlphaAnimation mAdAnimation;
    private TranslateAnimation translateAnimation;
    private FragmentManager mFragmentManager;
    private ImageView mAdSplash;
    private Bitmap disPlayBitmap;
    private RelativeLayout adRelativeLayout;
    private FragmentHome fragmentHome;
    private FragmentMy fragmentMy;
    private FragmentShoppingCart fragmentGouWu;
    private FragmentCategory fragmentCategory;
    private Intent intent;
    private int index;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that activity, so
     * destroying an older instance never wipes a newer one.
     */
    private static MainActivity instance;

    private DragView mDragView;
    private LinearLayout ll_bottom, ll_11_bottom, ll_ny_bottom, ll_home, ll_category, ll_shopcar, ll_mine;
    private RelativeLayout rl_zero_vip;
    private TextView tv_zero_vip_cancle;


    /**
     * True for both the doubleEleven and newYear themes. It tells tabSelected that the ll_* tab
     * views were looked up; in the default theme they stay null.
     */
    private boolean is_11;


    private TextView tvPass;

    /**
     * Returns null before any onCreate and after the matching onDestroy.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_main);
        instance = this;
        mXktgApplication = (XktgApplication) getApplication();
        mFragmentManager = getSupportFragmentManager();
        mContainer = findViewById(R.id.container);

        mTab1 = findViewById(R.id.radio_button001);
        mTab2 = findViewById(R.id.radio_button002);
        mTab3 = findViewById(R.id.radio_button003);
        mTab4 = findViewById(R.id.radio_button004);
        ll_11_bottom = findViewById(R.id.ll_11_bottom);
        ll_ny_bottom = findViewById(R.id.ll_ny_bottom);
        ll_bottom = findViewById(R.id.ll_bottom);
        mDragView = findViewById(R.id.mDragView);
        // Logged-out users go to login. Otherwise the task screen opens with request code 3, and
        // its OK result makes onActivityResult call initTask to refresh this badge.
        mDragView.onClickListener(new DragView.OnClickListener() {
            @Override
            public void onClick() {
                if (XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(MainActivity.this, TodayTaskActivity.class);
                    startActivityForResult(intent, 3);
                }

            }
        });
        // The two themed branches differ only in which bar is visible. Both look up the four ll_*
        // tabs and wire them to onClick; the default branch leaves them null and relies on the
        // radio buttons. themeChange repeats this choice later.
        if (XktgApplication.getInstance().getStringSharedPreferences("themeName").equals("doubleEleven")) {
            is_11 = true;
            ll_bottom.setVisibility(View.GONE);
            ll_11_bottom.setVisibility(View.VISIBLE);
            ll_ny_bottom.setVisibility(View.GONE);
            ll_home = findViewById(R.id.ll_home);
            ll_category = findViewById(R.id.ll_category);
            ll_shopcar = findViewById(R.id.ll_shopcar);
            ll_mine = findViewById(R.id.ll_mine);
            ll_home.setOnClickListener(this);
            ll_category.setOnClickListener(this);
            ll_shopcar.setOnClickListener(this);
            ll_mine.setOnClickListener(this);
        } else if (XktgApplication.getInstance().getStringSharedPreferences("themeName").equals("newYear")) {
            is_11 = true;
            ll_bottom.setVisibility(View.GONE);
            ll_11_bottom.setVisibility(View.GONE);
            ll_ny_bottom.setVisibility(View.VISIBLE);
            ll_home = findViewById(R.id.ll_home);
            ll_category = findViewById(R.id.ll_category);
            ll_shopcar = findViewById(R.id.ll_shopcar);
            ll_mine = findViewById(R.id.ll_mine);
            ll_home.setOnClickListener(this);
            ll_category.setOnClickListener(this);
            ll_shopcar.setOnClickListener(this);
            ll_mine.setOnClickListener(this);
        } else {
            is_11 = false;
            ll_bottom.setVisibility(View.VISIBLE);
            ll_11_bottom.setVisibility(View.GONE);
            ll_ny_bottom.setVisibility(View.GONE);
        }


        adRelativeLayout = findViewById(R.id.ad_layout);
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mTab3.setOnClickListener(this);
        mTab4.setOnClickListener(this);
        // performClick runs onClick synchronously, so themeChange and setSelectFragment(0) run
        // here, before the zero-VIP views are found.
        mTab1.performClick();
        rl_zero_vip = (RelativeLayout) findViewById(R.id.rl_zero_vip01);
        tv_zero_vip_cancle = (TextView) findViewById(R.id.tv_zero_vip_cancle);
        // The zero-VIP overlay is shown or hidden by the home fragment's VisibleVipZeroListener.
        // Cancelling hides it and also clears the application-wide isShowZerovip flag.
        tv_zero_vip_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_zero_vip.setVisibility(View.GONE);
                XktgApplication.getInstance().isShowZerovip = false;
            }
        });
        // The home fragment already exists from the performClick above, so this call takes the
        // show path rather than adding a second copy.
        setSelectFragment(0);
        XktgApplication.getInstance().setmContext(this);

        // Paired with unregister in onDestroy.
        BusProvider.getInstance().register(this);

        // The client id is read right after initialization and stored under "cid" whatever value
        // the push SDK returns at that moment.
        initPush();
        String cid = PushManager.getInstance().getClientid(this);
        XktgApplication.getInstance().saveSharedPreferences("cid", cid);
        L.e(cid + "clientid");
        // These three readers all inspect the launch intent, in this order, and each may start its
        // own activity, so one intent can open more than one screen.
        getScheme();
        getPush();
        pushNotice(getIntent());
    }

    private String action = "";

    /**
     * Handles ad-style pushes. AdType must be a numeric string, or Integer.valueOf throws
     * NumberFormatException; codes other than 0, 1, 2 and 5 are ignored. The URL extra is a web
     * address for 0, a goods id for 1, and "spikeId_goodsId" for 5, while 2 takes its brand id
     * from IosTypeInfo.
     */
    private void getPush() {
        String msgUrl = getIntent().getStringExtra("URL");
        String adtype = getIntent().getStringExtra("AdType");
        String ios_type_info = getIntent().getStringExtra("IosTypeInfo");
        if (adtype != null && !adtype.equals("")) {
            switch (Integer.valueOf(adtype)) {
                case 0:
                    if (XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
                        intent = new Intent(MainActivity.this, LoginActivity.class);
                    } else {
                        intent = new Intent(MainActivity.this, PublicWebViewActivity.class);
                        intent.putExtra("URL", msgUrl);
                    }
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(MainActivity.this, ProductActivity.class);
                    intent.putExtra("goodsId", msgUrl);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(MainActivity.this, BrandDetailActivity.class);
                    intent.putExtra("titleName", "好物商城");
                    intent.putExtra("brandID", ios_type_info);
                    startActivity(intent);
                    break;
                case 5:
                    // Requires an underscore: "12_345" gives spikeId "12" and goodsId "345", while
                    // a URL with no underscore makes s[1] throw ArrayIndexOutOfBoundsException.
                    String[] s = msgUrl.split("_");
                    intent = new Intent(MainActivity.this, ProductActivity.class);
                    intent.putExtra("spikeId", s[0]);
                    intent.putExtra("goodsId", s[1]);
                    startActivity(intent);
                    break;
            }
        }

    }

    /**
     * Expects a JSON object string. A different top-level JSON value fails the cast, and any
     * missing key is passed on as a null extra to the share screen.
     */
    private void shared(String shareContent) {
        JSONObject json = (JSONObject) JSON.parse(shareContent);
        String shareUrl = json.getString("shareUrl");
        String shareTitle = json.getString("shareTitle");
        String shareMsg = json.getString("shareMsg");
        json.getString("topic");
        String shareImg = json.getString("shareImg");
        String type = json.getString("type");
        Intent intent = new Intent(MainActivity.this, ShareRedPacketsActivity.class);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareImg", shareImg);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareMsg", shareMsg);
        intent.putExtra("title", "好物商城");
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * The "key1" extra carries the share JSON; an empty string is ignored. Called from onCreate
     * and again from onNewIntent after setIntent.
     */
    private void getScheme() {
        if (this.getIntent() != null && this.getIntent().getStringExtra("key1") != null) {
            action = this.getIntent().getStringExtra("key1");
            if (action != null && !action.equals("")) {
                shared(action);
            }
        }
    }

    /**************************
     * 处理发送给当前实例的新 Intent
     **********************/
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getScheme, which reads getIntent(), sees this new
        // intent rather than the one that launched the activity.
        setIntent(intent);
        if (intent.getStringExtra("UserIdError") != null) {
            goToHome();
        }
        getScheme();
        pushNotice(intent);
        // The Bid value is dropped if the home fragment has not been created yet.
        String pid = intent.getStringExtra("Bid");
        if (pid != null && fragmentHome != null) {
            fragmentHome.setPid(pid);
        }
        if (intent.getStringExtra("Success") != null) {
            setSelectFragment(0);
        }
    }

    /**
     * Overwritten on each pushNotice call and can become null when an intent has no Type extra.
     */
    private String type = "0";

    /**
     * Routes a notification by its numeric Type. A missing Type returns early, while a non-numeric
     * one throws NumberFormatException; unlisted codes do nothing. The orderId extra is
     * overloaded: an order id for 4, a URL for 5 and a goods id for 6. All extras are read before
     * the parameter is reused for the outgoing intent.
     */
    private void pushNotice(Intent intent) {
        type = intent.getStringExtra("Type");
        String orderId = intent.getStringExtra("orderId");
        String Title = intent.getStringExtra("Title");
        String Body = intent.getStringExtra("Body");
        String spikeId = intent.getStringExtra("SpikeId");
        Log.e("onNewIntent", type + orderId + Title + Body + spikeId);
        if (type == null) {
            return;
        }
        switch (Integer.valueOf(type)) {
            case 1:
                intent = new Intent(MainActivity.this, OrderManagerActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(MainActivity.this, BaseWebviewActivity.class);
                // Type 2 ignores the intent's payload and opens the URL saved under the
                // "MessageUrl" preference.
                intent.putExtra("URL", XktgApplication.getInstance().getStringSharedPreferences("MessageUrl"));
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(MainActivity.this, MyOrderListActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case 4: //订单详情
                intent = new Intent(MainActivity.this, OrderDetailsActivity.class);
                intent.putExtra("totalOrderId", orderId);
                startActivity(intent);
                break;
            case 5: //webView
                intent = new Intent(MainActivity.this, PublicWebViewActivity.class);
                intent.putExtra("URL", orderId);
                intent.putExtra("Title", Title);
                startActivity(intent);
                break;
            case 6: //进商品详情
                intent = new Intent(MainActivity.this, ProductActivity.class);
                intent.putExtra("goodsId", orderId);
                intent.putExtra("spikeId", spikeId);
                startActivity(intent);
                break;
            case 13: //每日任务
                intent = new Intent(MainActivity.this, TodayTaskActivity.class);
                // Uses the same request code 3 as the DragView click, so finishing tasks here also
                // refreshes the badge.
                startActivityForResult(intent, 3);
                break;
            case 15: //代金券
                intent = new Intent(MainActivity.this, CouponActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * Radio-button ids come from the default bar and ll_* ids from the themed bars; both map to
     * the same positions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Re-reads the stored theme on every home tap, so a theme saved in preferences
            // meanwhile takes effect when the user returns home.
            case R.id.radio_button001:
                //切换主题
                themeChange();
                setSelectFragment(0);
                break;
            case R.id.ll_home:
                setSelectFragment(0);
                break;
            case R.id.radio_button002:
                if (onUpdateShopCarListener != null) {
                    onUpdateShopCarListener.update(true);
                }
                setSelectFragment(1);
                mTab1.setChecked(false);
                mTab2.setChecked(true);
                mTab3.setChecked(false);
                mTab4.setChecked(false);
                break;
            case R.id.ll_category:
                setSelectFragment(1);
                break;
            case R.id.radio_button003:
                // The cart listener is told to refresh only when a session exists.
                if (onUpdateShopCarListener != null && !XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
                    onUpdateShopCarListener.update(true);
                }
                setSelectFragment(2);
                mTab1.setChecked(false);
                mTab2.setChecked(false);
                mTab3.setChecked(true);
                mTab4.setChecked(false);
                break;
            case R.id.ll_shopcar:
                setSelectFragment(2);
                break;
            case R.id.radio_button004:
                // The login check happens inside setSelectFragment(3); ll_mine below checks first
                // and never enters that branch when logged out.
                setSelectFragment(3);
                break;
            case R.id.ll_mine:
                if (!XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
                    setSelectFragment(3);
                } else {
                    startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 2);
                }
                break;
            default:
                break;
        }
    }

    public void goToHome() {
        setSelectFragment(0);
    }

    /**
     * mTab2.performClick runs onClick, which notifies the cart listener and calls
     * setSelectFragment(1) a second time; that second call just shows the fragment already added.
     */
    public void goToCategory() {
        setSelectFragment(1);
        mTab2.performClick();
        mTab1.setChecked(false);
        mTab2.setChecked(true);
        mTab3.setChecked(false);
        mTab4.setChecked(false);
    }

    /**
     * Starts at 0 and is set to 1 by the category and cart branches. The "me" branch reads it to
     * restore the check marks when login is needed.
     */
    private int lastPosition = 0;

    /**
     * Fragments are created lazily on first selection and then only hidden or shown, so each keeps
     * its state. commitAllowingStateLoss lets this run after state is saved, for example from
     * onActivityResult, without throwing, at the risk of that change being lost if the activity is
     * restored.
     */
    private void setSelectFragment(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        //控制隐藏所有的Fragment
        hideFragments(transaction);
        switch (position) {
            case 0:
                mDragView.setVisibility(View.VISIBLE);
                if (XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
                    mDragView.setTextNum("");
                }
                // Home draws under the status bar. Every other tab fits system windows with a
                // white bar and dark icons.
                mImmersionBar.fitsSystemWindows(false).init();
                mTab1.setChecked(true);
                mTab2.setChecked(false);
                mTab3.setChecked(false);
                mTab4.setChecked(false);
                tabSelected(ll_home);
                if (fragmentHome == null) {
                    fragmentHome = new FragmentHome(this);
                    fragmentHome.setBackHomePageListener(new FragmentHome.BackHomePageListener() {
                        @Override
                        public void back() {
                            goToCategory();
                        }
                    });

                    fragmentHome.setVisibleVipZeroListener(new FragmentHomeChild.VisibleVipZeroListener() {
                        @Override
                        public void VisibleVipZero(int type) {

                            if (type == 0) {
                                rl_zero_vip.setVisibility(View.VISIBLE);
                            } else {
                                rl_zero_vip.setVisibility(View.GONE);
                            }
                        }
                    });
                    transaction.add(R.id.container, fragmentHome);
                } else {
                    transaction.show(fragmentHome);
                }
                break;
            case 1:
                mDragView.setVisibility(View.GONE);
                mImmersionBar.fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init();
                lastPosition = 1;
                if (fragmentCategory == null) {
                    fragmentCategory = new FragmentCategory();
                    transaction.add(R.id.container, fragmentCategory);
                } else {
                    transaction.show(fragmentCategory);
                }
                tabSelected(ll_category);
                break;
            case 2:
                mDragView.setVisibility(View.GONE);
                mImmersionBar.fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init();
                lastPosition = 1;
                if (fragmentGouWu == null) {
                    fragmentGouWu = new FragmentShoppingCart();
                    transaction.add(R.id.container, fragmentGouWu);
                    fragmentGouWu.setBackHomePageListener(new FragmentShoppingCart.BackHomePageListener() {
                        @Override
                        public void back() {
                            goToHome();
                        }
                    });
                } else {
                    transaction.show(fragmentGouWu);
                }
                tabSelected(ll_shopcar);
                break;
            case 3:
                //我
                mDragView.setVisibility(View.GONE);
                mImmersionBar.fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init();
                // When logged out, nothing is added or shown, so the container stays empty behind
                // the login screen. The request-code-2 result then shows "me" on OK or returns
                // home otherwise.
                if (XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
                    startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 2);
                    if (lastPosition == 0) {
                        mTab1.setChecked(true);
                        mTab2.setChecked(false);
                        mTab3.setChecked(false);
                    } else if (lastPosition == 1) {
                        mTab1.setChecked(false);
                        mTab2.setChecked(true);
                        mTab3.setChecked(false);
                    }
                } else {
                    if (fragmentMy == null) {
                        fragmentMy = new FragmentMy();
                        transaction.add(R.id.container, fragmentMy);
                        fragmentMy.setBackHomePageListener(new FragmentMy.BackHomePageListener() {
                            @Override
                            public void back() {
                                goToHome();
                            }
                        });
                    } else {
                        transaction.show(fragmentMy);
                    }
                }
                tabSelected(ll_mine);
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Code 1 resumes the cart and code 2 resumes "me" after login, and any other result goes home.
     * In both, performClick already selects the fragment, so the explicit setSelectFragment call
     * that follows only re-shows it. Code 3 refreshes task progress.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: //登录后，更新购物车数据
                if (resultCode == RESULT_OK) {
                    mTab1.setChecked(false);
                    mTab2.setChecked(false);
                    mTab3.setChecked(true);
                    mTab3.performClick();
                    setSelectFragment(2);
                } else {
                    goToHome();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    mTab1.setChecked(false);
                    mTab2.setChecked(false);
                    mTab4.setChecked(true);
                    mTab4.performClick();
                    setSelectFragment(3);
                } else {
                    goToHome();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    if (mDragView != null) {
                        initTask();
                    }
                }

        }
    }

    /**
     * Null checks are needed because each fragment exists only after its tab was first selected.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragmentHome != null) {
            transaction.hide(fragmentHome);
        }
        if (fragmentGouWu != null) {
            transaction.hide(fragmentGouWu);
        }
        if (fragmentCategory != null) {
            transaction.hide(fragmentCategory);
        }
        if (fragmentMy != null) {
            transaction.hide(fragmentMy);
        }
    }

    /**
     * Holds a single listener; each call to the setter replaces the previous one, and the field
     * stays null until something registers.
     */
    public interface OnUpdateShopCarListener {
        void update(boolean isUpdate);
    }

    public OnUpdateShopCarListener onUpdateShopCarListener;

    public void setOnUpdateShopCarListener(OnUpdateShopCarListener onUpdateShopCarListener) {
        this.onUpdateShopCarListener = onUpdateShopCarListener;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Clears posted notifications through NotifyUtils before leaving the event bus.
        NotifyUtils notifyUtils = new NotifyUtils(MainActivity.this, 2);
        notifyUtils.clear();
        BusProvider.getInstance().unregister(this);
    }

    private long exitTime = 0;

    /**
     * Double-press exit. Starting from exitTime 0, the first press always shows the toast. For
     * example, a press at 10000 ms stores 10000, and a second press at 11500 ms (1500 ≤ 2000)
     * closes every activity and ends the process, while a press at 12500 ms toasts again and
     * restarts the window. Returning true stops the default back action from finishing only this
     * screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showLongToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.finishAllActivity();
                finish();
                //杀死该应用进程
                android.os.Process.killProcess(android.os.Process.myPid());
                android.os.Process.killProcess(android.os.Process.myTid());
                android.os.Process.killProcess(android.os.Process.myUid());
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * UpdateVersionUtils.init runs immediately on every API level. On API 23+, a grant for request
     * 10009 runs it again through updateApk.
     */
    public void install() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android M 及以上版本动态申请权限
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES};
            PermissionGen.needPermission(this, 10009, permissions);
        }

        UpdateVersionUtils.init(this);
    }

    /**
     * PermissionGen calls this when request 10009 is granted, after onRequestPermissionsResult
     * hands the result on.
     */
    @PermissionSuccess(requestCode = 10009)
    private void updateApk() {
        UpdateVersionUtils.init(this);
    }

    /**
     * PermissionGen calls the two failure handlers for request codes 10001 and 10002; both show
     * the same settings dialog.
     */
    @PermissionFail(requestCode = 10001)
    private void showTip1() {

        showDialog();
    }

    @PermissionFail(requestCode = 10002)
    private void showTip2() {

        showDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result, including request code 0 from requestPermission, is handed to
        // PermissionGen, which dispatches to the annotated methods by request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * The positive button opens the system settings screen for this package through
     * ACTION_MANAGE_WRITE_SETTINGS; the negative button only closes the dialog.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("权限申请");
        builder.setMessage("在设置-应用-好物商城-权限  存储权限，才能正常使用功能");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Public entry point for home data loaded elsewhere. It needs getData() and showCoupon to be
     * non-null, and "1" opens the coupon dialog. With finishTaskNum 2 and a total of 5, the badge
     * reads "(2/5)"; when logged out it is cleared.
     */
    public void setmDragView(TResultWrapper<HomeData> o) {
        if (o.getData().showCoupon.equals("1")) {
            showCouponDialog();
        }
        if (XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
            mDragView.setTextNum("");
        } else {
            mDragView.setTextNum("(" + o.getData().taskInfo.finishTaskNum + "/" + o.getData().taskInfo.getTotalTaskNum() + ")");
        }
    }

    /**
     * Same handling as setmDragView, but it loads the data itself. The fastjson TypeReference
     * keeps the generic HomeData type when parsing. Errors are ignored, so the badge keeps its old
     * text.
     */
    private void initTask() {
        HttpUtils.post("https://api.shop.example/home/index/index")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String response) {
                        TResultWrapper<HomeData> result = JSON.parseObject(response, new TypeReference<TResultWrapper<HomeData>>() {
                        });
                        if (result.getData().showCoupon.equals("1")) {
                            showCouponDialog();
                        }
                        if (XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
                            mDragView.setTextNum("");
                        } else {
                            mDragView.setTextNum("(" + result.getData().taskInfo.finishTaskNum + "/" + result.getData().taskInfo.getTotalTaskNum() + ")");
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                    }
                });
    }

    /**
     * The is_11 guard keeps this off the null ll_* views of the default theme. It clears all four
     * selections, then marks the chosen tab.
     */
    private void tabSelected(LinearLayout layout) {
        if (is_11) {
            ll_home.setSelected(false);
            ll_category.setSelected(false);
            ll_shopcar.setSelected(false);
            ll_mine.setSelected(false);
            layout.setSelected(true);
        }
    }

    /**
     * Service class passed to PushManager.initialize when permissions allow.
     */
    private Class userPushService = MyPushService2.class;
    private boolean isMovedTop = false;

    /**
     * The "luckEvent" theme uses a one-button variant. The custom layout is set on the window
     * after show(), because the dialog installs its default content when it is first shown and
     * would replace an earlier layout.
     */
    private void showCouponDialog() {
        if (XktgApplication.getInstance().getStringSharedPreferences("themeName").equals("luckEvent")) {
            showCouponDialog2();
        } else {
            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this, R.style.normal_dialog).create();
            alertDialog.show();

            // Only outside taps are blocked; the back key can still cancel the dialog.
            alertDialog.setCanceledOnTouchOutside(false);  //点击外部空白处不能退出
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.layout_coupon_dialog);
            window.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCoupon();
                    alertDialog.dismiss();
                }
            });
            window.findViewById(R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }

    }

    /**
     * This variant has one action view that claims the coupon, and no cancel button.
     */
    private void showCouponDialog2() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this, R.style.normal_dialog).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        alertDialog.setCanceledOnTouchOutside(false);  //点击外部空白处不能退出
        window.setContentView(R.layout.layout_coupon_dialog02);
        window.findViewById(R.id.view_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCoupon();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Claims the coupon and toasts the server's message parsed with Gson. A failed request shows
     * nothing.
     */
    private void getCoupon() {
        HttpUtils.post("https://api.shop.example//Home/Index/couponReceive")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String response) {
                        ResultModel Data = new Gson().fromJson(response, ResultModel.class);
                        ToastUtils.showToast(Data.getMsg());
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                    }
                });
    }

    /**
     * Push initialization needs write-storage on API 23+ and phone-state on every level. If either
     * is missing, both are requested and initialize is skipped on this pass; otherwise the SDK
     * starts with userPushService. The intent service is registered in both cases.
     */
    private void initPush() {
        PackageManager packageManager = getPackageManager();
        boolean permissionStorage = (PackageManager.PERMISSION_GRANTED ==
                packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()));
        boolean permissionPhoneState = (PackageManager.PERMISSION_GRANTED ==
                packageManager.checkPermission("android.permission.READ_PHONE_STATE", getPackageName()));
        // SDK 初始化
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionStorage)
                || !permissionPhoneState) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this, userPushService);
        }

        PushManager.getInstance().registerPushIntentService(this, DemoIntentService.class);
        new File(getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so");


    }

    private void requestPermission() {
        // Request code 0 matches REQUEST_PERMISSION, and the result reaches PermissionGen through
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
    }

    /**
     * Repeats onCreate's bar choice and also posts a Theme event on the bus so subscribers can
     * restyle: 2 for doubleEleven, 3 for newYear and 1 for any other stored name.
     */
    private void themeChange() {
        XktgApplication.getInstance().is_show_return();
        if (XktgApplication.getInstance().getStringSharedPreferences("themeName").equals("doubleEleven")) {
            BusProvider.getInstance().post(new Theme(2));
            is_11 = true;
            ll_bottom.setVisibility(View.GONE);
            ll_11_bottom.setVisibility(View.VISIBLE);
            ll_ny_bottom.setVisibility(View.GONE);
            ll_home = findViewById(R.id.ll_home);
            ll_category = findViewById(R.id.ll_category);
            ll_shopcar = findViewById(R.id.ll_shopcar);
            ll_mine = findViewById(R.id.ll_mine);
            ll_home.setOnClickListener(this);
            ll_category.setOnClickListener(this);
            ll_shopcar.setOnClickListener(this);
            ll_mine.setOnClickListener(this);
        } else if (XktgApplication.getInstance().getStringSharedPreferences("themeName").equals("newYear")) {
            BusProvider.getInstance().post(new Theme(3));
            is_11 = true;
            ll_bottom.setVisibility(View.GONE);
            ll_11_bottom.setVisibility(View.GONE);
            ll_ny_bottom.setVisibility(View.VISIBLE);
            ll_home = findViewById(R.id.ll_home);
            ll_category = findViewById(R.id.ll_category);
            ll_shopcar = findViewById(R.id.ll_shopcar);
            ll_mine = findViewById(R.id.ll_mine);
            ll_home.setOnClickListener(this);
            ll_category.setOnClickListener(this);
            ll_shopcar.setOnClickListener(this);
            ll_mine.setOnClickListener(this);
        } else {
            is_11 = false;
            ll_bottom.setVisibility(View.VISIBLE);
            ll_11_bottom.setVisibility(View.GONE);
            ll_ny_bottom.setVisibility(View.GONE);
            BusProvider.getInstance().post(new Theme(1));
        }
    }
}
