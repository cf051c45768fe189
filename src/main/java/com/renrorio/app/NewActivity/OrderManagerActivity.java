/*
 * Order management screen with two tabs, pending ("dcl") and processed ("ycl"), each held as a
 * fragment in mFrameLayout, plus a batch-process button (tv_pcl). onCreate reuses fragments
 * restored by tag, and initView wires the clicks, shows the pending tab when the network is up,
 * registers on the bus and fetches the shop info. A shop level of 50 or more triggers requestData,
 * which records the pending-order count and totals. The batch button appears only when is_show_p
 * is set, the level is at least 50, there are pending orders and the processed tab is not showing.
 * Confirming the batch dialog runs pHandle, and bus events from other screens keep the tabs and
 * the button in step.
 */
package com.renrorio.app.NewActivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.NetworkUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.fragment.OrderDclFragment;
import com.renrorio.app.fragment.OrderYclFragment;
import com.renrorio.app.model.BusEvent;
import com.renrorio.app.model.OrderEvent;
import com.renrorio.app.model.OrderList;
import com.renrorio.app.model.ShopInfo;
import com.renrorio.app.model.TResult;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.XKDialog;

public class OrderManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public so other code can reach it; checkAll sets its state.
     */
    public CheckBox mCheckbox;

    private TextView tv_dcl, tv_ycl;
    private LinearLayout ll_back;
    private TextView tv_pcl;
    private TextView tv_price;
    private LinearLayout ll_bottom;

    private FrameLayout mFrameLayout;
    private RelativeLayout rl_search;

    private FragmentManager mFragmentManager;

    private OrderDclFragment mOrderDclFragment;
    private OrderYclFragment mOrderYclFragment;

    private RelativeLayout nodata;

    /**
     * Stays 0 until getShopInfo succeeds, which keeps every level-50 check false until then.
     */
    private int shop_level;
    /**
     * Number of entries on the first page of pending orders, reset to 0 after a successful batch.
     */
    private int data_size;

    /**
     * Server-supplied totals, kept as strings and quoted in the batch confirmation dialog.
     */
    private String order_num;
    private String order_price;

    private boolean is_cl = true;
    /**
     * Starts true, is set from each OrderEvent and is cleared after a successful batch;
     * requestData can show the button only while it is true.
     */
    private boolean is_show_p = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        mFragmentManager = this.getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager already holds the tagged fragments;
        // finding them here makes setSelectFragment show them rather than add duplicates.
        mOrderDclFragment = (OrderDclFragment) mFragmentManager.findFragmentByTag("dcl");
        mOrderYclFragment = (OrderYclFragment) mFragmentManager.findFragmentByTag("ycl");
        initView();

        nodata = (RelativeLayout) findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);

        // Shows the no-data overlay when offline; its refresh button retries the tab selection.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            nodata.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        tv_dcl = (TextView) findViewById(R.id.tv_dcl);
        tv_dcl.setOnClickListener(this);

        tv_ycl = (TextView) findViewById(R.id.tv_ycl);
        tv_ycl.setOnClickListener(this);

        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);

        mFrameLayout = (FrameLayout) findViewById(R.id.mFrameLayout);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_pcl = (TextView) findViewById(R.id.tv_pcl);
        tv_pcl.setOnClickListener(this);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom.setOnClickListener(this);

        mCheckbox = (CheckBox) findViewById(R.id.mCheckBox);
        mCheckbox.setOnClickListener(this);

        tv_price = (TextView) findViewById(R.id.tv_price);

        // When offline, no tab is selected until the refresh button succeeds, although getShopInfo
        // below still runs.
        if (NetworkUtils.isNetworkAvailable(this)) {
            weichuli();
        }

        BusProvider.getInstance().register(this);

        getShopInfo();
    }

    /**
     * Selects the pending tab and restyles the two headers. On the first call from initView,
     * shop_level and data_size are still 0, so the button is not shown here; requestData shows it
     * later.
     */
    private void weichuli() {
        setSelectFragment(0);

        if (is_show_p && shop_level >= 50 && data_size > 0) {
            tv_pcl.setVisibility(View.VISIBLE);
        }

        tv_dcl.setBackground(getResources().getDrawable(R.drawable.title_text_selected_l));
        tv_dcl.setTextColor(getResources().getColor(R.color.white));
        tv_ycl.setBackground(getResources().getDrawable(R.drawable.title_text_normal_r));
        tv_ycl.setTextColor(getResources().getColor(R.color.new_title_bg));

    }

    /**
     * setBackground(Drawable) needs API 16, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                // Request code 100 is the only one onActivityResult forwards.
                startActivityForResult(new Intent(OrderManagerActivity.this, SearchActivity.class), 100);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_refresh_data:
                // The overlay stays visible if the network is still unavailable.
                if (NetworkUtils.isNetworkAvailable(OrderManagerActivity.this)) {
                    nodata.setVisibility(View.GONE);
                    weichuli();
                }
                break;
            case R.id.tv_dcl:
                weichuli();
                break;
            case R.id.tv_ycl:
                // The processed tab always hides the batch button, whatever the counts are.
                setSelectFragment(1);
                tv_pcl.setVisibility(View.GONE);
                tv_dcl.setBackground(getResources().getDrawable(R.drawable.title_text_normal_l));
                tv_dcl.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_ycl.setBackground(getResources().getDrawable(R.drawable.title_text_selected_r));
                tv_ycl.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_pcl:
                showDialog();
                break;
            case R.id.mCheckBox:
                // The click only posts event 105 for bus subscribers; code outside the click sets
                // the box's state through checkAll.
                BusProvider.getInstance().post(new BusEvent(105));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || requestCode != 100) {
            return;
        }
        // The searched word goes to the order list that shows.
        for (Fragment tab : mFragmentManager.getFragments()) {
            for (Fragment list : tab.getChildFragmentManager().getFragments()) {
                if (!tab.isHidden() && !list.isHidden()) {
                    list.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * setChecked does not fire the click listener, so calling this posts no event 105.
     */
    public void checkAll(boolean isCheck) {
        mCheckbox.setChecked(isCheck);
    }

    /**
     * Hides both tabs, then adds the chosen one on first use or shows it otherwise: 0 is pending
     * and 1 is processed, and any other index leaves both hidden. commitAllowingStateLoss lets
     * this run after state is saved, for example from a bus event, at the risk of the change being
     * lost on restore.
     */
    private void setSelectFragment(int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        //首先隐藏所有Fragment
        hideFragments(transaction);
        switch (index) {
            case 0://待处理
                if (mOrderDclFragment == null) {
                    mOrderDclFragment = new OrderDclFragment();
                    // The tag lets onCreate find this fragment again after recreation.
                    transaction.add(R.id.mFrameLayout, mOrderDclFragment, "dcl");
                } else {
                    transaction.show(mOrderDclFragment);
                }
                break;
            case 1://已处理
                if (mOrderYclFragment == null) {
                    mOrderYclFragment = new OrderYclFragment();
                    transaction.add(R.id.mFrameLayout, mOrderYclFragment, "ycl");
                } else {
                    transaction.show(mOrderYclFragment);
                }
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mOrderDclFragment != null) {
            transaction.hide(mOrderDclFragment);
        }
        if (mOrderYclFragment != null) {
            transaction.hide(mOrderYclFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void selectFragment(BusEvent busEvent) {
        // Event 100, posted after a single order is submitted, brings the pending tab to the
        // front.
        if (busEvent.type == 100) {
            tv_dcl.setBackground(getResources().getDrawable(R.drawable.title_text_selected_l));
            tv_dcl.setTextColor(getResources().getColor(R.color.white));
            tv_ycl.setBackground(getResources().getDrawable(R.drawable.title_text_normal_r));
            tv_ycl.setTextColor(getResources().getColor(R.color.new_title_bg));
            setSelectFragment(0);
        }
        // An order processed on its own changes what the batch would take.
        if (busEvent.type == 101 && shop_level >= 50) {
            requestData();
        }
    }

    @Subscribe
    public void getPrice(OrderEvent orderEvent) {
        if (orderEvent.is_show() && shop_level >= 50 && data_size > 0) {
            tv_pcl.setVisibility(View.VISIBLE);
            is_show_p = true;
        } else {
            tv_pcl.setVisibility(View.GONE);
            is_show_p = false;
        }
    }

    private void getShopInfo() {
        HttpUtils.post("https://api.shop.example/home/Shop/getShopInfo")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        // The TypeReference keeps the generic ShopInfo type for fastjson. Null
                        // data returns early, leaving shop_level at 0.
                        ShopInfo shopInfo = JSON.parseObject(result, new TypeReference<TResultWrapper<ShopInfo>>() {
                        }).getData();
                        if (shopInfo == null) return;
                        shop_level = shopInfo.getShoplevel();

                        // Below level 50 no pending orders are requested, so the batch button
                        // never appears.
                        if (shopInfo.getShoplevel() >= 50) {
                            requestData();
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /**
     * Requests page 1 with page size 10 and auditstatus 0, and records the count of entries
     * returned on that page along with the server's order and money totals.
     */
    private void requestData() {
        HttpUtils.post("https://api.shop.example/home/Order/orderList")
                .tag(this)
                .param("currentPage", "1")
                .param("pageSize" + "", "10")
                .param("auditstatus", "0")
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        if (!StringUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            OrderList orderList = gson.fromJson(result, OrderList.class);
                            if (orderList.getData() != null) {
                                data_size = orderList.getData().getOrderList().size();
                                order_num = orderList.getData().totalOrderNums;
                                order_price = orderList.getData().totalOrderMoney;

                                // For example, three pending orders while the processed tab is
                                // visible still keep the button hidden.
                                if (is_show_p && orderList.getData().getOrderList().size() > 0
                                        && (mOrderYclFragment == null || mOrderYclFragment.isHidden())) {
                                    tv_pcl.setVisibility(View.VISIBLE);
                                } else {
                                    tv_pcl.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /**
     * Shows the totals from the last requestData and runs pHandle when the user confirms.
     */
    private void showDialog() {
        new XKDialog(this)
                .setMessage("共计处理" + order_num + "笔订单\n共计消耗货款¥" + order_price)
                .setConfirmText("确定").setCancelText("取消")
                .setConfirmClickListener(new XKDialog.ClickListener() {
                    @Override
                    public void click(View view) {
                        pHandle();
                    }
                })
                .show();
    }

    /**
     * Sends only the session id, so the server decides which orders the batch covers. On status
     * 200 the local button state is reset; any other status changes nothing and shows nothing, and
     * a network error only toasts.
     */
    private void pHandle() {
        HttpUtils.post("https://api.shop.example//home/Order/upMoreOrders")
                .tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        Gson gson = new Gson();
                        TResult tResult = gson.fromJson(result, TResult.class);
                        if (tResult.getStatus() == 200) {
                            tv_pcl.setVisibility(View.GONE);
                            is_show_p = false;
                            data_size = 0;

                            // This activity also receives the 101 it posts and calls requestData
                            // again; with is_show_p now false, the button stays hidden.
                            BusProvider.getInstance().post(new OrderEvent(200));
                            BusProvider.getInstance().post(new BusEvent(101));
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }
}
