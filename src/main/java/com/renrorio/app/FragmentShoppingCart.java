/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list, with a grid of recommended
 * goods as a footer, and lets the user select items to total, pay for, add to favourites or
 * delete. requestData fetches the cart with the stored session id and refills the shared beanList,
 * which the ShoppingCartAdapter displays and whose checked flags every action reads. The isDelete
 * flag switches between the normal bar with totals and the edit bar with delete and favourite
 * actions. refresh re-fetches only when a stored "Refresh_ShoppingCar" flag is set, and is
 * triggered from onResume, MainActivity and the delete flow.
 */
package com.renrorio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.MainActivity;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.NewActivity.SubmitOrderActivity;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.Util;
import com.renrorio.app.adapter.BlankAdapter3;
import com.renrorio.app.adapter.RecommendAdapter;
import com.renrorio.app.adapter.ShoppingCartAdapter;
import com.renrorio.app.model.RecommendBean;
import com.renrorio.app.model.ShopCart;
import com.renrorio.app.model.TResult;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Setup happens in onViewCreated; the BaseFragment hooks further down are left empty.
 */
public class FragmentShoppingCart extends BaseFragment implements View.OnClickListener{
    private PullToRefreshListView mListView;
    /**
     * The one list object that each ShoppingCartAdapter wraps; requestData clears and refills it
     * in place rather than replacing it, so adapters see new data after notifyDataSetChanged.
     */
    private List<ShopCart.ShopListBean> beanList = new ArrayList<>();
    private ShoppingCartAdapter shoppingCartAdapter;
    private RelativeLayout ll_bootom01;
    private RelativeLayout ll_bootom02;
    private TextView titleRightTextView;
    private ImageView iv_error;
    private TextView txtNotData;
    private ImageView iv_no_network;
    private Animation animation_in;
    private Animation animation_out;
    private TextView tv_all_counts;
    private TextView mAllPrice;
    private CheckBox mAll_checkBox01;
    private CheckBox mAll_checkBox02;
    /**
     * Lets the empty view be attached and the loading indicators be hidden once, on the first
     * successful response.
     */
    private boolean isFirstRequest = true;
    private View empty;
    private View mloading;
    private View circleLoading;
    private View noData;

    /**
     * 推荐商品
     */
    private GridView mGridView_Recommend;
    /**
     * Stays null until the first successful cart response, which carries the recommendations.
     */
    private List<RecommendBean> mList_recommend;
    private RecommendAdapter mRecommendAdapter1;

    private MainActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to MainActivity; attaching it to any other activity throws
        // ClassCastException.
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gouwu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleLeftTextView = view.findViewById(R.id.titleLeft);
        titleLeftTextView.setOnClickListener(this);
        TextView titleTextView = view.findViewById(R.id.titleText);
        titleTextView.setText("购物车");
        titleRightTextView = view.findViewById(R.id.titleRightTextView);
        titleRightTextView.setText("编辑");
        titleRightTextView.setVisibility(View.VISIBLE);
        titleRightTextView.setOnClickListener(this);
        empty = view.findViewById(R.id.empty);
        mloading = view.findViewById(R.id.gouwu_loading);
        circleLoading = view.findViewById(R.id.circleLoading);
        noData = view.findViewById(R.id.nodata);
        view.findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = view.findViewById(R.id.iv_no_network);
        iv_error = view.findViewById(R.id.iv_error);
        txtNotData = view.findViewById(R.id.txtNotData);
        view.findViewById(R.id.tv_add_shop_car1).setOnClickListener(this);

        mListView = view.findViewById(R.id.lv);
        ll_bootom01 = view.findViewById(R.id.ll_bottom_01);
        ll_bootom02 = view.findViewById(R.id.ll_bottom_02);
        mAll_checkBox01 = view.findViewById(R.id.all_chekbox01);
        mAll_checkBox02 = view.findViewById(R.id.all_chekbox02);
        mAllPrice = view.findViewById(R.id.tv_all_price);
        tv_all_counts = view.findViewById(R.id.tv_all_counts);
        TextView tv_go_pay = view.findViewById(R.id.tv_go_pay);
        tv_go_pay.setOnClickListener(this);
        view.findViewById(R.id.add_favorite).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        mAll_checkBox01.setOnClickListener(this);
        mAll_checkBox02.setOnClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        // The adapter is created before the first request, so the response callback always finds
        // shoppingCartAdapter set.
        setListAdapter();
        requestData();
        animation_in = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_bottom_in);
        animation_out = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_bottom_out);
        //供MainActivity调用立即刷新购物车
        mActivity.setOnUpdateShopCarListener(new MainActivity.OnUpdateShopCarListener() {
            @Override
            public void update(boolean update) {
                if (update)
                    refresh();
            }
        });

        // The recommendation grid is inflated separately and added as a list footer, so it scrolls
        // below the cart items.
        View view1 = View.inflate(getActivity(), R.layout.layout_recommend, null);
        mGridView_Recommend = view1.findViewById(R.id.mGridView_recommend);
        mRecommendAdapter1 = new RecommendAdapter(getActivity());
        mGridView_Recommend.setAdapter(mRecommendAdapter1);
        mListView.addFooterView(view1);

        mGridView_Recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                // Position indexes mList_recommend, the same list handed to mRecommendAdapter1 on
                // the last successful response.
                intent.putExtra("goodsId", mList_recommend.get(position).getMainGoodsId());
                startActivity(intent);
            }
        });
    }

    /**
     * Clears the flag before requesting, so one set of the flag yields one reload even if several
     * callers arrive.
     */
    private void refresh() {
        if (XktgApplication.getInstance().getBooleanSharedPreferences("Refresh_ShoppingCar")) {
            XktgApplication.getInstance().saveSharedPreferences("Refresh_ShoppingCar", false);
            requestData();
        }
    }

    /**
     * Builds a fresh adapter each time because requestData may have swapped in BlankAdapter3 for
     * an empty cart. Both callbacks are registered again on the new adapter.
     */
    private void setListAdapter() {
        shoppingCartAdapter = new ShoppingCartAdapter(beanList, getActivity());
        mListView.setAdapter(shoppingCartAdapter);
        shoppingCartAdapter.setNumChangeListener(new ShoppingCartAdapter.NumChangeListener() {
            @Override
            public void change() {
                calculateNum();
            }
        });
        shoppingCartAdapter.setAllSelectListener(new ShoppingCartAdapter.AllSelectListener() {
            @Override
            public void select(boolean isAllSelect) {
                // The normal bar's select-all box always follows the adapter; the edit bar's box
                // follows it only in edit mode.
                mAll_checkBox01.setChecked(isAllSelect);
                if (isDelete) {
                    mAll_checkBox02.setChecked(isAllSelect);
                }
            }
        });
    }

    //获取购物车列表
    private void requestData() {
        // The session id comes from shared preferences and is sent as the only parameter; the
        // request is tagged with this fragment so onDestroy can cancel it.
        String session_id = XktgApplication.getInstance().getStringSharedPreferences("user_session_id");
        HttpUtils.post("https://api.shop.example/home/cart/cartList")
                .tag(this)
                .param("session_id", session_id)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // fastjson needs the anonymous TypeReference subclass to keep the generic
                        // ShopCart type.
                        TResultWrapper<ShopCart> wrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<ShopCart>>() {
                        });
                        // Refilling in place keeps the adapter's reference to beanList valid.
                        beanList.clear();
                        beanList.addAll(wrapper.getData().getShopList());
                        shoppingCartAdapter.notifyDataSetChanged();

                        mList_recommend = wrapper.getData().getRecommend();

                        // An empty cart hides both bottom bars and the edit button, leaves edit
                        // mode, and shows BlankAdapter3, whose back button is passed on to
                        // backListener.
                        if (beanList.size() == 0) {
                            //没有数据
                            ll_bootom01.setVisibility(View.GONE);
                            ll_bootom02.setVisibility(View.GONE);
                            titleRightTextView.setText("编辑");
                            titleRightTextView.setVisibility(View.GONE);
                            BlankAdapter3 blankAdapter = new BlankAdapter3(getActivity());
                            blankAdapter.setBackHomePageListener(new BlankAdapter3.BackHomePageListener() {
                                @Override
                                public void back() {
                                    backListener.back();
                                }
                            });
                            mListView.setAdapter(blankAdapter);
                            isDelete = false;
                        } else {
                            // A new cart adapter replaces BlankAdapter3 if a previous response was
                            // empty; the cart returns to normal, non-edit mode.
                            setListAdapter();
                            ll_bootom01.setVisibility(View.VISIBLE);
                            ll_bootom02.setVisibility(View.GONE);
                            titleRightTextView.setText("编辑");
                            titleRightTextView.setVisibility(View.VISIBLE);
                            isDelete = false;
                        }

                        mRecommendAdapter1.setmList(mList_recommend);
                        mGridView_Recommend.setAdapter(mRecommendAdapter1);

                        // Totals and the select-all box are reset after every load, so the user
                        // selects afresh.
                        mAllPrice.setText("￥0.00");
                        tv_all_counts.setText("(0件)");
                        mAll_checkBox01.setChecked(false);
                        noData.setVisibility(View.GONE);

                        // The empty view is set only once, here or in error; later loads leave
                        // indicators as they are.
                        if (isFirstRequest) {
                            mListView.setEmptyView(empty);
                            noData.setVisibility(View.GONE);
                            mloading.setVisibility(View.GONE);
                            circleLoading.setVisibility(View.GONE);
                            isFirstRequest = false;
                        }

                        // Ends the pull-to-refresh animation in every success case.
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                        mListView.setEmptyView(empty);
                        mListView.onRefreshComplete();
                        mloading.setVisibility(View.GONE);

                        // Code 502 is handled as lost connectivity; the full-page no-data view
                        // appears only if there are also no cart items to show.
                        if (beanList.size() == 0 && error.code == 502) {
                            noData.setVisibility(View.VISIBLE);
                            titleRightTextView.setVisibility(View.GONE);
                        }
                        // The no-data page shows a network icon with a fixed hint for 502,
                        // otherwise an error icon with the server's message.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_favorite:
                addFavorite();
                break;
            // In normal mode the adapter's selection changes first, then totals are recomputed, or
            // zeroed when everything was unselected.
            case R.id.all_chekbox01:
                shoppingCartAdapter.allSelect(mAll_checkBox01.isChecked());
                if (mAll_checkBox01.isChecked())
                    calculateNum();
                else {
                    mAllPrice.setText("￥0.00");
                    tv_all_counts.setText("(0件)");
                }
                break;
            // In edit mode only the selection changes; the edit bar shows no totals.
            case R.id.all_chekbox02:
                shoppingCartAdapter.allSelect(mAll_checkBox02.isChecked());
                break;
            case R.id.titleRightTextView:
                // Pressing the title button while editing returns to normal mode, sliding the
                // normal bar in and the edit bar out.
                if (isDelete) {
                    isDelete = false;
                    titleRightTextView.setText("编辑");
                    ll_bootom01.startAnimation(animation_in);
                    ll_bootom01.setVisibility(View.VISIBLE);
                    ll_bootom02.startAnimation(animation_out);
                    ll_bootom02.setVisibility(View.GONE);
                    //有数据且临时集合为空时重新请求，否则直接结束编辑
                    if (beanList.size() != 0 && shoppingCartAdapter.getTempList().size() == 0)
                        requestData();
                    else {
                        shoppingCartAdapter.editAndFinish(ShoppingCartAdapter.FINISH_MODE);
                        shoppingCartAdapter.checkIsAllSelect(true);
                        calculateNum();
                    }
                } else {
                    // Entering edit mode swaps the bars the other way and unchecks the edit bar's
                    // select-all box.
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
            case R.id.tv_refresh_data:
                requestData();
                break;
            case R.id.tv_delete:
                deleteShoppingCart();
                break;
            case R.id.tv_go_pay:
                //结算文本
                StringBuilder stringBuffer = new StringBuilder();
                for (int i = 0; i < beanList.size(); i++) {
                    for (int j = 0; j < beanList.get(i).getGoodList().size(); j++) {
                        if (beanList.get(i).getGoodList().get(j).getChecked()) {
                            stringBuffer.append(beanList.get(i).getGoodList().get(j).getGoodsId());
                            stringBuffer.append("_");
                            stringBuffer.append(beanList.get(i).getGoodList().get(j).getSubGoodsId());
                            stringBuffer.append("_");
                            stringBuffer.append(beanList.get(i).getGoodList().get(j).getBuyNum());
                            stringBuffer.append("-");
                        }
                    }
                }
                String goodIds = stringBuffer.toString().trim();
                // Returning on an empty string also keeps the substring below from being called
                // with a negative end index.
                if (TextUtils.isEmpty(goodIds)) {
                    ToastUtils.showToast("请先选择要结算的商品");
                    return;
                }
                // trim removes only whitespace, so the trailing "-" is removed here.
                goodIds = goodIds.substring(0, goodIds.length() - 1);
                Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
                intent.putExtra("goodIds", goodIds);
                // Checkout from the cart always passes SpikeId "0".
                intent.putExtra("SpikeId", "0");
                getActivity().startActivity(intent);
                break;
            // The "add to cart" button on the empty page goes home through the same listener as
            // BlankAdapter3.
            case R.id.tv_add_shop_car1:
                if (backListener != null) {
                    backListener.back();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Each return to the fragment checks the reload flag through refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }


    //计算金额
    private void calculateNum() {
        // Sums count and price over checked items in every shop. buyNum must parse as an integer
        // and price as a double, or a NumberFormatException is thrown.
        float allPrice = 0;
        int allAmount = 0;
        for (int i = 0; i < beanList.size(); i++) {
            for (int j = 0; j < beanList.get(i).getGoodList().size(); j++) {
                if (beanList.get(i).getGoodList().get(j).getChecked()) {
                    int itemAmount = Integer.parseInt(beanList.get(i).getGoodList().get(j).getBuyNum());
                    allAmount += Integer.parseInt(beanList.get(i).getGoodList().get(j).getBuyNum());
                    // Each line's contribution is Util.mul of the quantity and the unit price,
                    // added into a float total.
                    allPrice += Util.mul(itemAmount, Double.parseDouble(beanList.get(i).getGoodList().get(j).getPrice()));
                }
            }
        }
        // The total always shows two decimals; a total of 19.8 with count 2 displays "￥19.80" and
        // "(2件)".
        DecimalFormat format = new DecimalFormat("0.00");
        mAllPrice.setText(String.format("￥%s", format.format(allPrice)));
        tv_all_counts.setText("(" + allAmount + "件)");
    }

    //收藏
    private void addFavorite() {
        // Collects the sub-goods ids of checked items as a comma list, e.g. "3,7," which becomes
        // "3,7" below.
        StringBuilder subStringBuffer = new StringBuilder();
        subStringBuffer.delete(0, subStringBuffer.length());
        for (int i = 0; i < beanList.size(); i++) {
            for (int j = 0; j < beanList.get(i).getGoodList().size(); j++) {
                if (beanList.get(i).getGoodList().get(j).getChecked()) {
                    subStringBuffer.append(beanList.get(i).getGoodList().get(j).getSubGoodsId());
                    subStringBuffer.append(",");
                }
            }
        }
        String sbu = subStringBuffer.toString().trim();
        // Nothing is sent when no item is checked.
        if (TextUtils.isEmpty(sbu)) {
            ToastUtils.showToast("请先选择喜欢的商品");
            return;
        }
        sbu = sbu.substring(0, sbu.length() - 1);
        HttpUtils.post("https://api.shop.example/home/collect/addCollect")
                .tag(this)
                .param("itemId", sbu)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // The server's reply is parsed with Gson and only its message is shown.
                        TResult result = new Gson().fromJson(s, TResult.class);
                        ToastUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // A 502 gets a fixed busy message; any other error shows the server's
                        // text.
                        if (error.code == 502) {
                            ToastUtils.showToast("添加失败、服务器有点忙不过来了");
                        } else {
                            ToastUtils.showToast(error.info);
                        }
                    }
                });
    }

    //删除商品
    private void deleteShoppingCart() {
        // Collects the cart ids of checked items as a comma list, e.g. "5,9".
        StringBuilder cartIdsBuffer = new StringBuilder();
        cartIdsBuffer.delete(0, cartIdsBuffer.length());
        for (int i = 0; i < beanList.size(); i++) {
            for (int j = 0; j < beanList.get(i).getGoodList().size(); j++) {
                if (beanList.get(i).getGoodList().get(j).getChecked()) {
                    cartIdsBuffer.append(beanList.get(i).getGoodList().get(j).getCartId());
                    cartIdsBuffer.append(",");
                }
            }
        }
        String cartIds = cartIdsBuffer.toString().trim();
        if (TextUtils.isEmpty(cartIds)) {
            ToastUtils.showToast("请先选择要删除的商品");
            return;
        }
        cartIds = cartIds.substring(0, cartIds.length() - 1);
        HttpUtils.post("https://api.shop.example/home/Cart/delCart")
                .tag(this)
                .param("cartId", cartIds)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // On success the checked items are removed locally by updateData rather
                        // than by fetching the cart again.
                        ToastUtils.showToast("删除购物车成功");
                        updateData();
                        shoppingCartAdapter.notifyDataSetChanged();
                        // If that leaves the cart empty, the bars and edit button are hidden and
                        // edit mode is left. refresh then reloads only if the stored flag is set.
                        if (beanList.size() == 0) {
                            ll_bootom01.setVisibility(View.GONE);
                            ll_bootom02.setVisibility(View.GONE);
                            titleRightTextView.setText("编辑");
                            titleRightTextView.setVisibility(View.GONE);
                            isDelete = false;
                            refresh();
                        }

                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /**
     * Removes checked goods from beanList, and any shop whose goods list becomes empty.
     * Iterator.remove is used so the lists can shrink while being walked.
     */
    private void updateData() {
        Iterator<ShopCart.ShopListBean> shopIterator = beanList.iterator();
        // With no temporary list, only beanList is pruned.
        if (shoppingCartAdapter.getTempList().size() == 0) {
            while (shopIterator.hasNext()) {
                ShopCart.ShopListBean shopCart = shopIterator.next();
                Iterator<ShopCart.ShopListBean.GoodListBean> goodsIterator = shopCart.getGoodList().iterator();
                while (goodsIterator.hasNext()) {
                    ShopCart.ShopListBean.GoodListBean goods = goodsIterator.next();
                    if (goods.getChecked()) {
                        goodsIterator.remove();
                    }
                }
                if (shopCart.getGoodList().size() == 0) {
                    shopIterator.remove();
                }
            }
        } else {
            // Otherwise the adapter's temporary list is walked in step with beanList, and the same
            // positions are removed from both. This relies on both having the same shape; each
            // loop stops at the shorter list.
            Iterator<ShopCart.ShopListBean> newShopIterator = shoppingCartAdapter.getTempList().iterator();
            while (shopIterator.hasNext() && newShopIterator.hasNext()) {
                ShopCart.ShopListBean shopCart = shopIterator.next();
                ShopCart.ShopListBean newShopCart = newShopIterator.next();
                Iterator<ShopCart.ShopListBean.GoodListBean> goodsIterator = shopCart.getGoodList().iterator();
                Iterator<ShopCart.ShopListBean.GoodListBean> newGoodsIterator = newShopCart.getGoodList().iterator();
                while (goodsIterator.hasNext() && newGoodsIterator.hasNext()) {
                    ShopCart.ShopListBean.GoodListBean goods = goodsIterator.next();
                    newGoodsIterator.next();
                    // Only the checked flag in beanList decides removal; the temporary item is
                    // advanced but not inspected.
                    if (goods.getChecked()) {
                        goodsIterator.remove();
                        newGoodsIterator.remove();
                    }
                }
                if (shopCart.getGoodList().size() == 0) {
                    shopIterator.remove();
                    newShopIterator.remove();
                }
            }
        }
    }

    /**
     * True while the edit bar is shown; the select-all callback and the title button read it.
     */
    boolean isDelete = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this fragment, so their callbacks do not run against a
        // destroyed view.
        HttpUtils.cancelRequest(this);
    }

    /**
     * Implemented by the host to leave the cart for the home page. Called from the empty-cart page
     * and from its add-to-cart button.
     */
    public interface BackHomePageListener {
        void back();
    }

    private BackHomePageListener backListener;

    public void setBackHomePageListener(BackHomePageListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Gives this page a white status bar with dark icons, laid out to fit the system windows.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white).init();
    }

    @Override
    protected void onUserVisible() {

    }
}
