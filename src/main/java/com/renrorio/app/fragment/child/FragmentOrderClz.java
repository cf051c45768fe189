/*
 * Shows one group of orders in a pull-to-refresh, load-more list, fetching ten orders per page
 * from the order list endpoint with orderStatus 2 and auditstatus 0. onCreateView wires the list
 * and starts the first request behind a progress dialog. Refresh and search reset page to 1 and
 * call requestData, which replaces the whole list; load-more advances page and calls requestData1,
 * which appends. The fields page, all_page and mList are shared by every callback, so the page
 * counter moves before a request and steps back when an append fails.
 */
package com.renrorio.app.fragment.child;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.OrderDetailsXkyxActivity;
import com.renrorio.app.NewActivity.OrderManagerActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.OrderDclAdapter;
import com.renrorio.app.model.OrderList;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrderClz extends Fragment {

    private PullRefreshAndLoadMoreListView mListView;
    private OrderDclAdapter mAdapter;

    /**
     * Starts empty so the adapter has a list before the first reply; requestData later swaps in
     * the reply's own list object.
     */
    private List<OrderList.DataBean.OrderListBean> mList = new ArrayList<>();
    /**
     * Page count from the last non-empty first-page reply; load-more stops once page reaches it.
     */
    private int all_page;
    private Dialog dialog;

    private OrderManagerActivity mactivity;
    private String orderId;
    private TextView tv_empty;
    private String status = "2";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an OrderManagerActivity, or this cast throws ClassCastException.
        mactivity = (OrderManagerActivity) activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, null);
        mListView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.mListView);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        mAdapter = new OrderDclAdapter(mactivity, mList);
        mAdapter.setStatus(0);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailsXkyxActivity.class);
                // The row position is shifted down by one before indexing mList, so row position 1
                // opens the order at index 0.
                intent.putExtra("orderId", mList.get(position - 1).getTotalOrderId());
                intent.putExtra("status", 0);
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // requestData sends whatever page holds and replaces the list, so page must go
                // back to 1 first to reload from the top.
                page = 1;
                requestData();
            }
        });
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with all_page 3, pulling at page 2 loads page 3; pulling again at page
                // 3 only ends the indicators, so no request goes past the last page.
                if (page < all_page) {
                    page++;
                    requestData1(page);
                } else {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
            }
        });
        // Whichever callback of the first request fires cancels this dialog.
        dialog = DialogManager.createProgressDialog(getActivity());
        dialog.show();
        requestData();
        return view;
    }

    int page = 1;

    private String search = "";

    /** The order manager hands the searched word to the list that shows, which loads with it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search word is sent with every later request until replaced, and page returns to 1
        // because the result set changes.
        search = data.getStringExtra("text");
        page = 1;
        requestData();
    }

    /**
     * Loads the page held in page with the current search word and replaces the shown list with
     * the result.
     */
    private void requestData() {
        HttpUtils.post("https://api.vendor.example/home/Order/orderList").tag(this)
                .param("currentPage", page + "")
                .param("pageSize", "10")
                .param("auditstatus", "0")
                .param("search", search)
                .param("orderStatus", "2")
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // Both indicators are ended on every reply, because this one method serves
                        // the first load, refresh and search.
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        L.e("111---SMC_PARTNER" + s);
                        dialog.cancel();
                        Gson gson = new Gson();
                        OrderList orderList = gson.fromJson(s, OrderList.class);
                        // A reply without a data block leaves the list, label and page count as
                        // they were.
                        if (orderList.getData() != null) {
                            // An empty page hides the list and shows the empty label in its place.
                            if (orderList.getData().getOrderList().size() <= 0) {
                                tv_empty.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                tv_empty.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                // pageCount arrives as text and must parse as an int, or
                                // Integer.parseInt throws NumberFormatException.
                                all_page = Integer.parseInt(orderList.getData().getPageCount());
                                mList = orderList.getData().getOrderList();
                                mAdapter.setmList(mList);
                                mListView.setAdapter(mAdapter);
                            }
                        }

                    }


                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                        dialog.cancel();
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        ToastUtils.showToast(e.info);
                    }
                });
    }

    /**
     * The parameter page hides the field; the request sends the value passed in, which the
     * load-more listener has already incremented.
     */
    private void requestData1(int page) {
        HttpUtils.post("https://api.vendor.example/home/Order/orderList").tag(this)
                .param("currentPage", page + "")
                .param("pageSize", "10")
                .param("auditstatus", "0")
                .param("search", search)
                .param("orderStatus", "2")
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        dialog.cancel();
                        Gson gson = new Gson();
                        OrderList orderList = gson.fromJson(s, OrderList.class);
                        if (orderList.getData() != null) {
                            // Appends into the same list object the adapter was given by its
                            // constructor or by setmList, so a change notification is enough to
                            // show the new rows.
                            mList.addAll(orderList.getData().getOrderList());
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                        // Qualified with the outer class because the parameter page hides the
                        // field; stepping back lets the next load-more ask for the same page
                        // again.
                        FragmentOrderClz.this.page--;
                        dialog.cancel();
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        ToastUtils.showToast(e.info);
                    }
                });
    }
}
