/*
 * Shows the user's orders for one status, taken from the "ID" argument, with isGiftOrder choosing
 * between regular and gift orders and their empty layouts. loadData fetches the page held in page
 * and rebuilds the adapter around the returned list, while updata fetches a later page and appends
 * it to that same list. Pull-to-refresh, the retry button and bus events of type 200 or 201 each
 * reset to page 1 and call loadData. Load-more advances page only below all_page and only while
 * is_loading is true; since all_page stays 0 until a loadData success, load-more does nothing
 * before then. The fragment registers on the Otto bus in onViewCreated, and in onDestroy it
 * unregisters and cancels its tagged requests.
 */
package com.renrorio.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.squareup.otto.Subscribe;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.OrderDetailParentAdapter;
import com.renrorio.app.model.OrderListEvent;
import com.renrorio.app.model.OrderListXktg;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrder extends FragmentProductBase implements View.OnClickListener {

    private RelativeLayout mLoading;
    private PullRefreshAndLoadMoreListView moreListView;
    private XktgApplication mXktgApplication;
    private OrderDetailParentAdapter mAdapter;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    /**
     * Page of the latest request; loadData reads it directly, and updata receives it as an
     * argument.
     */
    private int page = 1;
    /**
     * True for the first load and for retry-button loads, false after a pull-to-refresh; it
     * decides whether a loadData error shows the nodata panel.
     */
    private boolean first_request = true;
    /**
     * pageCount from the latest loadData success; it stays 0 until then, which blocks load-more.
     */
    private int all_page;
    /**
     * True means a load-more may start; updata clears it when it starts and both of its callbacks
     * set it back, so a second load-more is ignored in between.
     */
    private boolean is_loading = true;
    private RelativeLayout rl_empty;
    private LinearLayout rl_shouli_empty;//送礼的空布局
    /**
     * Sent as the orderStatus parameter and also passed to the adapter.
     */
    private int orderStatus;
    /**
     * A value of 1 selects the gift-order empty layout; it is also sent as a request parameter.
     */
    private int isGiftOrder = 0;
    /**
     * Backing list shared with mAdapter: loadData replaces it, and updata appends to it and
     * notifies the adapter.
     */
    private List<OrderListXktg.OrderListBean> list;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, orderStatus and isGiftOrder keep their default of 0; Bundle.getInt
        // also gives 0 for a missing key.
        if (getArguments() != null) {
            orderStatus = getArguments().getInt("ID");
            isGiftOrder = getArguments().getInt("isGiftOrder");
        }
    }

    public FragmentOrder() {
    }

    /**
     * CatId must be a decimal integer string, since Integer.parseInt throws otherwise; "3" gives
     * orderStatus 3. isGiftOrder is not set here, so it reads as 0.
     */
    public static FragmentOrder newInstance(String CatId) {
        FragmentOrder fragment = new FragmentOrder();
        Bundle args = new Bundle();
        args.putInt("ID", Integer.parseInt(CatId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        moreListView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.lv);
        nodata = (RelativeLayout) view.findViewById(R.id.nodata);
        mLoading = (RelativeLayout) view.findViewById(R.id.mloading);
        nodata = (RelativeLayout) view.findViewById(R.id.nodata);
        view.findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = (ImageView) view.findViewById(R.id.iv_no_network);
        iv_error = (ImageView) view.findViewById(R.id.iv_error);
        txtNotData = (TextView) view.findViewById(R.id.txtNotData);
        rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        rl_shouli_empty = (LinearLayout) view.findViewById(R.id.ll_shouli_empty);
        XktgApplication.getInstance().is_show_return();
        // The first load runs with page 1 and first_request still true.
        loadData();

        moreListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // With this false, a failed pull-to-refresh keeps the list visible instead of
                // showing the nodata panel.
                first_request = false;
                loadData();
            }
        });
        moreListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With all_page 3, pages 2 and 3 load, and after that further pulls only end the
                // loading indicators.
                if (page < all_page) {
                    if (is_loading) {
                        page++;
                        is_loading = false;
                        updata(page);
                    }
                } else {
                    moreListView.onRefreshComplete();
                    moreListView.onLoadMoreComplete();
                }
            }
        });
        // Registers once the views exist, because bus events call loadData, which updates views.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    /**
     * Sends the same request as loadData but for pageNumber, and its rows are appended to list, so
     * list and mAdapter must come from an earlier loadData success.
     */
    private void updata(int pageNumber) {
        HttpUtils.post("https://api.shop.example//home/Order/userCenterOrderList").tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("pageSize", "10").param("orderStatus", orderStatus + "").param("currentPage", pageNumber + "").param("isGiftOrder", isGiftOrder + "")
                .execute(new ResponseCallBack<String>() {

            @Override
            public void success(String response) {
                TResultWrapper<OrderListXktg> tResultWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<OrderListXktg>>() {
                });
                list.addAll(tResultWrapper.getData().getOrderList());
                mAdapter.notifyDataSetChanged();
                moreListView.onRefreshComplete();
                moreListView.onLoadMoreComplete();
                is_loading = true;
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // Undoes the increment from onLoadMore so the same page can be requested again.
                page--;
                is_loading = true;
                moreListView.onRefreshComplete();
                moreListView.onLoadMoreComplete();
            }
        });
    }

    /**
     * Builds a new adapter on every success, so a refresh or a bus event drops the pages added
     * earlier.
     */
    private void loadData() {

        HttpUtils.post("https://api.shop.example//home/Order/userCenterOrderList").tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("pageSize", "10").param("orderStatus", orderStatus + "").param("currentPage", page + "").param("isGiftOrder", isGiftOrder + "")
                .execute(new ResponseCallBack<String>() {

            @Override
            public void success(String response) {
                L.e("1111---" + response);
                TResultWrapper<OrderListXktg> tResultWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<OrderListXktg>>() {
                });
                mLoading.setVisibility(View.GONE);
                all_page = tResultWrapper.getData().pageCount;
                list = tResultWrapper.getData().getOrderList();
                if (list != null && list.size() > 0) {
                    mAdapter = new OrderDetailParentAdapter(getActivity(), orderStatus);
                    mAdapter.setGiftOrder(isGiftOrder);
                    mAdapter.setProductList(list);
                    moreListView.setAdapter(mAdapter);
                } else {
                    // A null or empty result gets a fresh list so later updata calls have
                    // something to append to; the empty view shown depends on gift mode.
                    list = new ArrayList<>();
                    mAdapter = new OrderDetailParentAdapter(getActivity(), orderStatus);
                    mAdapter.setGiftOrder(isGiftOrder);
                    moreListView.setAdapter(mAdapter);
                    if (isGiftOrder == 1) {
                        moreListView.setEmptyView(rl_shouli_empty);
                    } else {
                        moreListView.setEmptyView(rl_empty);
                    }
                }
                moreListView.onRefreshComplete();
                moreListView.onLoadMoreComplete();
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                mLoading.setVisibility(View.GONE);
                // The nodata panel shows only for first loads and retry loads; a failed
                // pull-to-refresh leaves the current list showing.
                if (first_request) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // Code 502 shows the no-network image with a fixed message, while any other code
                // shows the error image with the server's info text.
                if (error.code == 502) {
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，刷新试试哦");
                } else {
                    iv_no_network.setVisibility(View.GONE);
                    iv_error.setVisibility(View.VISIBLE);
                    txtNotData.setText(error.info);
                }
                moreListView.onRefreshComplete();
                moreListView.onLoadMoreComplete();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                // A retry counts as a first request, so another failure shows the panel again.
                first_request = true;
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                page = 1;
                loadData();
                break;
        }

    }

    @Subscribe
    public void updateOrderList(OrderListEvent orderListEvent) {
        // Event types 200 and 201 both reload page 1; any other type only resets page.
        page = 1;
        if (orderListEvent.type == 200) {
            loadData();
        } else if (orderListEvent.type == 201) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this fragment and undoes the bus registration made in
        // onViewCreated.
        HttpUtils.cancelRequest(this);
        BusProvider.getInstance().unregister(this);
    }
}
