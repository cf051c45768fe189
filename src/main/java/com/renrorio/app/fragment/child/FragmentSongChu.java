/*
 * Lists the gifts the signed-in user has sent, ten per page, in a RecyclerView inside a
 * SmartRefreshLayout. loadData is the single fetch path. Pull-to-refresh, the retry button and the
 * adapter's refresh callback reset currentPage to 1 before calling it, while load-more raises
 * currentPage first. The success callback branches on currentPage: page 1 replaces the adapter
 * data and switches the empty panel, and later pages append or mark the end. On failure
 * currentPage is stepped back, and first_request decides whether the full-screen error panel
 * shows. Requests are tagged with the fragment and cancelled in onDestroy.
 */
package com.renrorio.app.fragment.child;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.FragmentShouLiAdapter;
import com.renrorio.app.adapter.OrderDetailParentAdapter;
import com.renrorio.app.fragment.FragmentProductBase;
import com.renrorio.app.model.Gift;
import com.renrorio.app.model.GiftData;
import com.renrorio.app.model.ParentCategory;
import com.renrorio.app.model.TResultWrapper;

import java.util.ArrayList;
import java.util.List;

public class FragmentSongChu extends FragmentProductBase implements View.OnClickListener, FragmentShouLiAdapter.RefreshDataListener {
    /**
     * Read from the "ID" argument as an int in onCreate.
     */
    private int            orderStatus;
    /**
     * Loading overlay, hidden by either callback and shown again by the retry button.
     */
    private RelativeLayout mLoading;//岁加载数据
    private RelativeLayout nodata;
    private ImageView      iv_empty;
    private RecyclerView                 recyclerView;
    private OrderDetailParentAdapter     mAdapter;
    private RelativeLayout               rl_empty;
    private List<ParentCategory>         categories;
    private XktgApplication              mXktgApplication;
    /**
     * 1-based page sent with each request; raised before a load-more request and lowered again if
     * it fails.
     */
    private int                          currentPage     = 1;//当前请求页
    /**
     * True until the first successful response; the retry button sets it again, and while it is
     * true a failure shows the full-screen nodata panel.
     */
    private boolean                      first_request   = true; //判断是否是第一次请求数据
    private boolean                      is_loading      = true; //判断滚到底部是否还要加载数据
    private int                          all_page;//总页数
    private SmartRefreshLayout           smartRefreshLayout;
    private TextView                     txtNotData;
    private ImageView                    iv_no_network;
    private ImageView                    iv_error;
    private LinearLayout                 ll_songchu_empty;
    private FragmentShouLiAdapter        fragmentShouLiAdapter;
    /**
     * Initial list given to the adapter; each success reassigns it to the rows just received.
     */
    private List<Gift>                   gifts           = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments orderStatus keeps its default of 0.
        if (getArguments() != null) {
            orderStatus = getArguments().getInt("ID");
        }
    }

    public static FragmentSongChu newInstance(String ID) {
        FragmentSongChu fragmentAll = new FragmentSongChu();
        Bundle bundle = new Bundle();
        bundle.putString("ID", ID);
        fragmentAll.setArguments(bundle);
        return fragmentAll;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.songchu_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
        nodata = (RelativeLayout) view.findViewById(R.id.nodata);
        mLoading = (RelativeLayout) view.findViewById(R.id.mloading);
        nodata = (RelativeLayout) view.findViewById(R.id.nodata);
        View tv_refresh = view.findViewById(R.id.tv_refresh_data);
        tv_refresh.setOnClickListener(this);
        iv_no_network = (ImageView) view.findViewById(R.id.iv_no_network);
        iv_error = (ImageView) view.findViewById(R.id.iv_error);
        txtNotData = (TextView) view.findViewById(R.id.txtNotData);
        rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        ll_songchu_empty = (LinearLayout) view.findViewById(R.id.ll_songchu_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // Gift rows use the gift_item layout; registering this fragment as the refresh listener
        // lets the adapter trigger refresh().
        fragmentShouLiAdapter = new FragmentShouLiAdapter(R.layout.gift_item, gifts);
        fragmentShouLiAdapter.setFragmentActivity(getActivity());
        recyclerView.setAdapter(fragmentShouLiAdapter);
        fragmentShouLiAdapter.setRefreshDataListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.sm_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                L.e("setOnRefreshListener");
                // Refresh restarts from page 1 so the success branch replaces the data.
                currentPage = 1;
                loadData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                L.e("setOnLoadMoreListener");
                // Page raised before the fetch; the error callback lowers it again.
                currentPage = currentPage + 1;
                loadData();
            }
        });
        // First load once views exist; mLoading stays visible until a callback hides it.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean isVisible = getUserVisibleHint();
    }

    private void loadData() {
        // The session id is read from the application's shared preferences on each call, so a new
        // session takes effect on the next request.
        HttpUtils
                .post("https://api.mall.example//home/gift/mySendGiftList")
                .tag(this)
                .param("session_id",
                        XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("currentPage", "" + currentPage)
                .param("pageSize", "10")
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String data) {
                // Both indicators are finished whichever gesture started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // fastjson's TypeReference keeps the generic GiftData type, so giftList and
                // pageCount come back typed.
                TResultWrapper<GiftData> wrapper = JSON.parseObject(data, new TypeReference<TResultWrapper<GiftData>>() {
                });
                gifts = wrapper.getData().giftList;
                int pageCount = wrapper.getData().getPageCount();
                mLoading.setVisibility(View.GONE);
                first_request = false;
                // Page 1 replaces the adapter contents; later pages go to the else branch.
                if (currentPage == 1) {
                    // With no gifts the empty panel shows and both pull gestures are turned off,
                    // so further reloads come only from the retry button or refresh().
                    if (gifts.size() <= 0) {
                        fragmentShouLiAdapter.setNewData(gifts);
                        ll_songchu_empty.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setEnableLoadMore(false);
                        smartRefreshLayout.setEnableRefresh(false);
                        iv_no_network.setVisibility(View.GONE);
                    } else {
                        ll_songchu_empty.setVisibility(View.GONE);
                        smartRefreshLayout.setEnableLoadMore(true);
                        smartRefreshLayout.setEnableRefresh(true);
                        fragmentShouLiAdapter.setNewData(gifts);
                    }
                } else {
                    // Example: pageCount 3 and currentPage 4 marks the list as having no more data
                    // and adds nothing; with currentPage 3, the rows are appended.
                    if (pageCount < currentPage) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // Only non-empty pages are appended to the adapter.
                        if (gifts.size() > 0) {
                            fragmentShouLiAdapter.addData(gifts);
                        }
                    }
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error e) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Rolled back but never below 1: a failed load-more from page 2 returns to 1, and
                // a failed page 1 stays 1.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                mLoading.setVisibility(View.GONE);
                // The full-screen panel shows only before any success; later failures hide it so
                // the current rows stay visible.
                if (first_request) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // Code 502 is treated as no network connection and shows a fixed retry hint; any
                // other code shows the server's info text with the general error image.
                if (e.code == 502) {
                    //没连接上网络
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，刷新试试哦");
                } else {//其他错误
                    iv_no_network.setVisibility(View.GONE);
                    iv_error.setVisibility(View.VISIBLE);
                    txtNotData.setText(e.info);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data://点击刷新页面
                // Resetting first_request makes a repeated failure show the panel again, while the
                // loading overlay covers the screen until a callback hides it.
                first_request = true;
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                currentPage = 1;
                loadData();// 加载数据
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this fragment in loadData.
        HttpUtils.cancelRequest(this);
    }

    @Override
    public void refresh() {
        currentPage = 1;
        loadData();
    }
}
