/*
 * Shows the user's shopping cart loaded from a server and lets them select goods, see a running
 * total, check out, add goods to favorites or delete them. requestData posts the stored session
 * id, refills beanList in place, rebuilds the list adapter, and resets the bottom bars, the title
 * button and the totals. Recommended goods from the same response fill a grid added as the list
 * footer. The title-right button toggles isDelete between the checkout bar (ll_bootom01) and the
 * edit bar (ll_bootom02). Checkout, favorite and delete each walk beanList for checked goods and
 * join their ids into one string. The static instance points to the live activity and is cleared
 * in onDestroy only if it still points to this one.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.Util;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.BlankAdapter2;
import com.renrorio.app.adapter.RecommendAdapter;
import com.renrorio.app.adapter.ShoppingCartAdapter;
import com.renrorio.app.model.RecommendBean;
import com.renrorio.app.model.ShopCart;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShopCarActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mListView;
    private View empty;
    private View mloading;
    private View circleLoading;
    /**
     * Shops, each holding its goods. Each ShoppingCartAdapter built here is given this list, and
     * loads clear and refill it rather than reassign it, so it stays the object handed to the
     * adapter.
     */
    private List<ShopCart.ShopListBean> beanList = new ArrayList<>();
    private ShoppingCartAdapter shoppingCartAdapter;
    private RelativeLayout ll_bootom01;
    private RelativeLayout ll_bootom02;
    private CheckBox mAll_checkBox01;
    private CheckBox mAll_checkBox02;
    private TextView mAllPrice;
    private TextView tv_all_counts;
    private TextView titleRightTextView;
    private GridView mGridView;
    private RecommendAdapter mRecommendAdapter;
    private RecommendAdapter mRecommendAdapter1;
    private Animation animation_in;
    private Animation animation_out;
    private View noData;
    private TextView txtNotData;
    private ImageView iv_error, iv_no_network;
    private LinearLayout layout_recommend;
    private GridView mGridView_Recommend;
    /**
     * Recommended goods from the last successful load, null before the first one. Footer item
     * clicks index into it by grid position.
     */
    private List<RecommendBean> mList_recommend;
    private BackHomePageListener backListener;

    /**
     * Returns the activity most recently created, or null when no such activity is alive.
     */
    public static ShopCarActivity getInstance() {
        return instance;
    }

    private int all_page;
    /**
     * Set near the end of onCreate and read through getInstance().
     */
    static ShopCarActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcar);

        TextView backTextView = (TextView) findViewById(R.id.titleLeft);
        backTextView.setOnClickListener(this);
        backTextView.setVisibility(View.VISIBLE);
        TextView titleTextView = (TextView) findViewById(R.id.titleText);
        titleTextView.setText("购物车");
        titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
        titleRightTextView.setText("编辑");
        titleRightTextView.setVisibility(View.VISIBLE);
        titleRightTextView.setOnClickListener(this);
        empty = findViewById(R.id.empty);
        mloading = findViewById(R.id.gouwu_loading);
        circleLoading = findViewById(R.id.circleLoading);
        noData = findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        txtNotData = (TextView) findViewById(R.id.txtNotData);
        findViewById(R.id.tv_add_shop_car1).setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        ll_bootom01 = (RelativeLayout) findViewById(R.id.ll_bottom_01);
        ll_bootom02 = (RelativeLayout) findViewById(R.id.ll_bottom_02);
        mAll_checkBox01 = (CheckBox) findViewById(R.id.all_chekbox01);
        mAll_checkBox02 = (CheckBox) findViewById(R.id.all_chekbox02);
        mAllPrice = (TextView) findViewById(R.id.tv_all_price);
        tv_all_counts = (TextView) findViewById(R.id.tv_all_counts);
        TextView goPay = (TextView) findViewById(R.id.tv_go_pay);
        goPay.setOnClickListener(this);
        findViewById(R.id.add_favorite).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        mAll_checkBox01.setOnClickListener(this);
        mAll_checkBox02.setOnClickListener(this);

        // Pulling the list down reloads the whole cart from the server.
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }
        });
        mGridView = (GridView) findViewById(R.id.mGridView_recommend);
        setListAdapter();
        animation_in = AnimationUtils.loadAnimation(ShopCarActivity.this, R.anim.activity_bottom_in);
        animation_out = AnimationUtils.loadAnimation(ShopCarActivity.this, R.anim.activity_bottom_out);

        // Recommendations sit in a separately inflated layout that becomes the list footer, so
        // they scroll below the cart rows.
        View view = View.inflate(ShopCarActivity.this, R.layout.layout_recommend, null);
        mGridView_Recommend = (GridView) view.findViewById(R.id.mGridView_recommend);

        mRecommendAdapter1 = new RecommendAdapter(ShopCarActivity.this);
        mGridView_Recommend.setAdapter(mRecommendAdapter1);

        mListView.addFooterView(view);
        // Opens the product page for the tapped recommendation. The position matches
        // mList_recommend because the footer adapter is given that same list on each load.
        mGridView_Recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopCarActivity.this, ProductActivity.class);
                intent.putExtra("goodsId", mList_recommend.get(position).getMainGoodsId());
                startActivity(intent);
            }
        });
        // Assigned before the first request is sent.
        instance = this;
        requestData();

    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points here, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Builds a new cart adapter over beanList and wires its callbacks. Quantity or selection
     * changes recompute the totals. The all-selected signal is mirrored to the checkout checkbox,
     * and to the edit checkbox only while in edit mode. It runs from onCreate and after every
     * non-empty load, so each load replaces the adapter and its listeners.
     */
    private void setListAdapter() {
        shoppingCartAdapter = new ShoppingCartAdapter(beanList, ShopCarActivity.this);
        mListView.setAdapter(shoppingCartAdapter);
        shoppingCartAdapter.setNumChangeListener(new ShoppingCartAdapter.NumChangeListener() {
            @Override
            public void change() {
                calculateNum();
            }
        });
        shoppingCartAdapter.setAllSelectListener(new ShoppingCartAdapter.AllSelectListener() {
            @Override
            public void select(boolean is) {
                mAll_checkBox01.setChecked(is);
                if (isDelete) {
                    mAll_checkBox02.setChecked(is);
                }
            }
        });

    }

    /**
     * Makes the first successful load attach the empty view and hide the initial loading
     * indicators, once.
     */
    private boolean isFirstRequest = true;
    private int page = 1;

    /**
     * The request is tagged with this activity, and the session id comes from shared preferences.
     */
    private void requestData() {
        HttpUtils.post("https://api.shop.example/home/cart/cartList")
                .tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                // Both the shop list and the recommendations are read from the data of the parsed
                // TResultWrapper<ShopCart>.
                TResultWrapper<ShopCart> wrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<ShopCart>>() {
                });
                beanList.clear();
                beanList.addAll(wrapper.getData().getShopList());
                shoppingCartAdapter.notifyDataSetChanged();

                mList_recommend = wrapper.getData().getRecommend();

                // For an empty cart, both bottom bars and the edit button are hidden, and the list
                // shows a BlankAdapter2 in place of the cart adapter.
                if (beanList.size() == 0) {
                    ll_bootom01.setVisibility(View.GONE);
                    ll_bootom02.setVisibility(View.GONE);
                    titleRightTextView.setText("编辑");
                    titleRightTextView.setVisibility(View.GONE);
                    BlankAdapter2 adapter2 = new BlankAdapter2(ShopCarActivity.this);
                    mListView.setAdapter(adapter2);
                    isDelete = false;
                } else {
                    // For a non-empty cart, a fresh adapter is built and the checkout bar is
                    // shown. Both branches end with edit mode off.
                    setListAdapter();
                    ll_bootom01.setVisibility(View.VISIBLE);
                    ll_bootom02.setVisibility(View.GONE);
                    titleRightTextView.setText("编辑");
                    titleRightTextView.setVisibility(View.VISIBLE);
                    isDelete = false;
                }

                mRecommendAdapter1.setmList(mList_recommend);
                mGridView_Recommend.setAdapter(mRecommendAdapter1);
                //商品数量降为0
                mAllPrice.setText("￥0.00");
                tv_all_counts.setText("(0件)");

                mAll_checkBox01.setChecked(false);
                noData.setVisibility(View.GONE);

                // Runs only on the first successful load. Later loads leave the empty view and
                // indicators as they are.
                if (isFirstRequest) {
                    mListView.setEmptyView(empty);
                    noData.setVisibility(View.GONE);
                    mloading.setVisibility(View.GONE);
                    circleLoading.setVisibility(View.GONE);
                    isFirstRequest = false;
                }
                // Ends the pull-to-refresh indicator on success, as the error path also does.
                mListView.onRefreshComplete();
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error e) {
                // On failure, the toast shows the server's info text, the loading view is hidden
                // and the empty view is attached.
                ToastUtils.showToast(e.info);
                mListView.setEmptyView(empty);
                mListView.onRefreshComplete();
                mloading.setVisibility(View.GONE);
                // Code 502 with an empty cart shows the no-data panel and hides the edit button.
                if (beanList.size() == 0) {
                    if (e.code == 502) {
                        noData.setVisibility(View.VISIBLE);
                        titleRightTextView.setVisibility(View.GONE);
                    }
                }
                // Code 502 shows the no-network image and a fixed message. Any other code shows
                // the error image with e.info.
                if (e.code == 502) {
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，刷新试试哦");
                } else {
                    iv_no_network.setVisibility(View.GONE);
                    iv_error.setVisibility(View.VISIBLE);
                    txtNotData.setText(e.info);
                }
            }
        });
    }

    /**
     * True while the edit bar (select-all, favorite, delete) is shown in place of the checkout
     * bar.
     */
    boolean isDelete = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_favorite:
                addFavorite();
                break;
            case R.id.all_chekbox01:
                // In checkout mode, select-all toggles every good. Checking it recomputes the
                // totals, and unchecking writes zeros directly.
                shoppingCartAdapter.allSelect(mAll_checkBox01.isChecked());
                if (mAll_checkBox01.isChecked()) {
                    calculateNum();
                } else {
                    mAllPrice.setText("￥0.00");
                    tv_all_counts.setText("(0件)");
                }
                break;
            case R.id.all_chekbox02:
                // In edit mode, select-all only toggles selection and leaves the totals untouched.
                shoppingCartAdapter.allSelect(mAll_checkBox02.isChecked());
                break;
            case R.id.titleLeft:
                finish();
                break;
            case R.id.titleRightTextView:
                // Leaving edit mode animates the checkout bar in and the edit bar out.
                if (isDelete) {
                    isDelete = false;
                    titleRightTextView.setText("编辑");
                    ll_bootom01.startAnimation(animation_in);
                    ll_bootom01.setVisibility(View.VISIBLE);
                    ll_bootom02.startAnimation(animation_out);
                    ll_bootom02.setVisibility(View.GONE);
                    // With items but an empty temp list, reload from the server; the return skips
                    // editAndFinish(FINISH_MODE), since the reload rebuilds the adapter.
                    if (beanList.size() != 0 && shoppingCartAdapter.getTempList().size() == 0) {
                        requestData();
                        return;
                    } else {
                        // Otherwise the adapter returns to finish mode and select-all state is
                        // rechecked.
                        shoppingCartAdapter.editAndFinish(ShoppingCartAdapter.FINISH_MODE);
                        shoppingCartAdapter.checkIsAllSelect(true);
                    }
                } else {
                    // Entering edit mode swaps the bars the other way, puts the adapter in edit
                    // mode and starts with the edit select-all unchecked.
                    isDelete = true;
                    titleRightTextView.setText("完成");
                    ll_bootom01.startAnimation(animation_out);
                    ll_bootom01.setVisibility(View.GONE);
                    ll_bootom02.startAnimation(animation_in);
                    ll_bootom02.setVisibility(View.VISIBLE);
                    shoppingCartAdapter.editAndFinish(ShoppingCartAdapter.EDIT_MODE);
                    mAll_checkBox02.setChecked(false);
                }
                break;
            case R.id.tv_delete:
                deleteShoppingCart();
                break;
            case R.id.tv_go_pay:
                // Each checked good becomes goodsId_subGoodsId_buyNum followed by "-". For
                // example, goods (5,12,2) and (7,3,1) give "5_12_2-7_3_1-", and the last character
                // is cut to give "5_12_2-7_3_1".
                StringBuilder select_result = new StringBuilder();
                for (int i = 0; i < beanList.size(); i++) {
                    for (int j = 0; j < beanList.get(i).getGoodList().size(); j++) {
                        if (beanList.get(i).getGoodList().get(j).getChecked()) {
                            select_result.append(beanList.get(i).getGoodList().get(j).getGoodsId());
                            select_result.append("_");
                            select_result.append(beanList.get(i).getGoodList().get(j).getSubGoodsId());
                            select_result.append("_");
                            select_result.append(beanList.get(i).getGoodList().get(j).getBuyNum());
                            select_result.append("-");
                        }
                    }
                }
                String goodIds = select_result.toString().trim();
                // This check must come before the substring, because substring(0, -1) on an empty
                // string throws.
                if (TextUtils.isEmpty(goodIds)) {
                    ToastUtils.showToast("请先选择要结算的商品");
                    return;
                }
                goodIds = goodIds.substring(0, goodIds.length() - 1);//去掉尾部分隔符
                Intent intent = new Intent(this, SubmitOrderActivity.class);
                intent.putExtra("goodIds", goodIds);
                // The order page is always opened with SpikeId "0" from the cart.
                intent.putExtra("SpikeId", "0");
                startActivity(intent);
                break;
            case R.id.tv_refresh_data:
                requestData();
                break;
        }

    }


    /**
     * Sums buyNum over checked goods and buyNum × price through Util.mul, then formats the total
     * to two decimals. For example, buyNum "3" and price "9.90" give "￥29.70" and "(3件)". A
     * non-numeric buyNum or price throws NumberFormatException.
     */
    private void calculateNum() {
        float all_money = 0.00f;
        int all_counts = 0;
        for (int i = 0; i < beanList.size(); i++) {
            for (int j = 0; j < beanList.get(i).getGoodList().size(); j++) {
                if (beanList.get(i).getGoodList().get(j).getChecked()) {
                    int price_total = Integer.parseInt(beanList.get(i).getGoodList().get(j).getBuyNum());
                    all_counts += Integer.parseInt(beanList.get(i).getGoodList().get(j).getBuyNum());
                    all_money += Util.mul(price_total, Double.parseDouble(beanList.get(i).getGoodList().get(j).getPrice()));
                }
            }
        }

        DecimalFormat df = new DecimalFormat("0.00");
        mAllPrice.setText(String.format("￥%s", df.format(all_money)));
        tv_all_counts.setText("(" + all_counts + "件)");
    }

    //收藏
    private void addFavorite() {
        // Joins the subGoodsId of each checked good with commas, for example "12,3". The result is
        // sent as itemId after the trailing comma is cut.
        StringBuilder select_result = new StringBuilder();
        select_result.delete(0, select_result.length());
        for (int i = 0; i < beanList.size(); i++) {
            for (int j = 0; j < beanList.get(i).getGoodList().size(); j++) {
                if (beanList.get(i).getGoodList().get(j).getChecked()) {
                    select_result.append(beanList.get(i).getGoodList().get(j).getSubGoodsId());
                    select_result.append(",");
                }
            }
        }
        String goodIds = select_result.toString().trim();
        if (TextUtils.isEmpty(goodIds)) {
            ToastUtils.showToast("请先选择喜欢的商品");
            return;
        }
        goodIds = goodIds.substring(0, goodIds.length() - 1);//去掉尾部逗号

        HttpUtils.post("https://api.shop.example/home/collect/addCollect")
                .tag(this)
                .param("itemId", goodIds)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                ToastUtils.showToast("添加成功");
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error e) {
                // 502 gets a fixed busy message, and other errors show the server's info.
                if (e.code == 502) {
                    ToastUtils.showToast("添加失败、服务器有点忙不过来了");
                } else {
                    ToastUtils.showToast(e.info);
                }
            }
        });
    }

    //删除购物车
    private void deleteShoppingCart() {
        // Joins the cartId of each checked good with commas and sends them as cartId.
        StringBuilder select_result = new StringBuilder();
        select_result.delete(0, select_result.length());
        for (int i = 0; i < beanList.size(); i++) {
            for (int j = 0; j < beanList.get(i).getGoodList().size(); j++) {
                if (beanList.get(i).getGoodList().get(j).getChecked()) {
                    select_result.append(beanList.get(i).getGoodList().get(j).getCartId());
                    select_result.append(",");
                }
            }
        }
        String goodIds = select_result.toString().trim();
        if (TextUtils.isEmpty(goodIds)) {
            ToastUtils.showToast("请先选择要删除的商品");
            return;
        }
        goodIds = goodIds.substring(0, goodIds.length() - 1);//去掉尾部逗号

        HttpUtils.post("https://api.shop.example/home/Cart/delCart")
                .tag(this)
                .param("cartId", goodIds)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                ToastUtils.showToast("删除购物车成功");
                // On success, the checked goods are removed locally instead of being reloaded, and
                // the list is redrawn.
                updateData();

                shoppingCartAdapter.notifyDataSetChanged();
                // If that empties the cart, the activity leaves edit mode and reloads so the empty
                // state and recommendations come from the server.
                if (beanList.size() == 0) {
                    ll_bootom01.setVisibility(View.GONE);
                    ll_bootom02.setVisibility(View.GONE);
                    titleRightTextView.setText("编辑");
                    titleRightTextView.setVisibility(View.GONE);
                    isDelete = false;
                    requestData();
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error e) {
                ToastUtils.showToast(e.info);
            }
        });
    }

    /**
     * Removes every checked good from beanList, and any shop left with no goods. When the
     * adapter's temp list is non-empty, both lists are walked in lockstep by position, and the
     * same positions are removed from each so they keep matching. That walk stops at the end of
     * the shorter list.
     */
    private void updateData() {
        Iterator<ShopCart.ShopListBean> iterator1 = beanList.iterator();
        if (shoppingCartAdapter.getTempList().size() == 0) {
            while (iterator1.hasNext()) {
                ShopCart.ShopListBean next1 = iterator1.next();
                Iterator<ShopCart.ShopListBean.GoodListBean> iterator3 = next1.getGoodList().iterator();
                while (iterator3.hasNext()) {
                    if (iterator3.next().getChecked()) {
                        iterator3.remove();
                    }
                }
                if (next1.getGoodList().size() == 0) {
                    iterator1.remove();

                }
            }
        } else {
            Iterator<ShopCart.ShopListBean> iterator2 = shoppingCartAdapter.getTempList().iterator();
            while (iterator1.hasNext() && iterator2.hasNext()) {
                ShopCart.ShopListBean next1 = iterator1.next();
                ShopCart.ShopListBean next2 = iterator2.next();
                Iterator<ShopCart.ShopListBean.GoodListBean> iterator3 = next1.getGoodList().iterator();
                Iterator<ShopCart.ShopListBean.GoodListBean> iterator4 = next2.getGoodList().iterator();
                while (iterator3.hasNext() && iterator4.hasNext()) {
                    ShopCart.ShopListBean.GoodListBean next3 = iterator3.next();
                    // Advances the temp-list iterator to keep positions paired. Only beanList's
                    // checked flag decides removal.
                    iterator4.next();
                    if (next3.getChecked()) {
                        iterator3.remove();
                        iterator4.remove();
                    }
                }

                if (next1.getGoodList().size() == 0) {
                    iterator1.remove();
                    iterator2.remove();
                }
            }
        }
    }

    /**
     * Stores the listener in backListener.
     */
    public void setBackHomePageListener(BackHomePageListener backListener) {
        this.backListener = backListener;
    }

    public interface BackHomePageListener {
        void back();
    }

}
