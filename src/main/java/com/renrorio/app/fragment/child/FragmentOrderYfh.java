/*
 * Shows the orders whose status filter is "3" in a pull-to-refresh list, ten per page, fetched
 * from the order-list endpoint. requestData loads the page held in page and replaces the shown
 * rows, while updateData loads a later page and appends it. Both read the shared fields page,
 * search and all_page, so callers set page before calling. all_page is set only by a non-empty
 * first-page response, so load-more sends nothing until one arrives. A progress dialog shown when
 * the view is built is cancelled by whichever callback returns.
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
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.OrderDclAdapter;
import com.renrorio.app.model.OrderList;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrderYfh extends Fragment {

    /**
     * Cast from the attaching activity and passed to the adapter; attaching to any other activity
     * type throws ClassCastException here.
     */
    private OrderManagerActivity mActivity;
    private PullRefreshAndLoadMoreListView mListView;
    /**
     * Rows behind the adapter. requestData swaps in the server's list object and hands it to the
     * adapter, and updateData appends to whichever list is current, so both always work on the
     * list the adapter holds.
     */
    private List<OrderList.DataBean.OrderListBean> mList = new ArrayList<>();
    private OrderDclAdapter mAdapter;
    private TextView tv_empty;
    /**
     * Status filter sent as orderStatus with every request; it never changes for this fragment.
     */
    private String status = "3";
    /**
     * 1-based page number sent as currentPage; refresh and search reset it to 1, and load-more
     * raises it before requesting.
     */
    int page =1;
    /**
     * Page count from the last non-empty first-page response; it stays 0 before that, so page <
     * all_page is false and load-more only stops the spinners.
     */
    private int all_page;
    private String orderId;
    private Dialog dialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (OrderManagerActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview,null);
        mListView = (PullRefreshAndLoadMoreListView)view.findViewById(R.id.mListView);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        mAdapter = new OrderDclAdapter(mActivity,mList);
        mAdapter.setStatus(0);
        mListView.setAdapter(mAdapter);
        //刷新
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so requestData replaces the rows instead of stacking a second
                // copy.
                page=1;
                requestData(status);
            }
        });
        //加载更多
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: all_page 3 and page 2 gives page 3 and a request; at page 3 nothing is
                // sent and only the loading indicators are closed.
                if (page< all_page){
                    page= page+1;
                    //记载更多数据
                    updateData(status);
                }else {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
            }
        });
        //item点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),OrderDetailsXkyxActivity.class);
                // List positions run one ahead of mList, so row 1 opens mList[0].
                intent.putExtra("orderId",mList.get(position-1).getTotalOrderId());
                intent.putExtra("status",0);
                startActivity(intent);
            }
        });

        // Created before the first request because every callback, including later refreshes,
        // calls dialog.cancel().
        dialog= DialogManager.createProgressDialog(getActivity());
        dialog.show();//显示进度条
        requestData(status);
        return view;

    }

    /**
     * Search text sent with every request; empty until onActivityResult supplies one, and kept for
     * later pages and refreshes.
     */
    private String search = "";

    /** The order manager hands the searched word to the list that shows, which loads with it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Page reset to 1 so the filtered result replaces the current rows.
        search = data.getStringExtra("text");
        page = 1;
        requestData(status);
    }

    /**
     * 第一次加载数据
     * @param orderStatus
     */
    private void requestData(final String orderStatus) {


        // Asks for ten rows of page page with audit status "1"; tagging with this fragment lets
        // the requests be cancelled by that key.
        HttpUtils.post("https://api.mall.example/home/Order/orderList")
                .tag(this)
                .param("currentPage",""+ page)
                .param("pageSize","10")
                .param("auditstatus","1")
                .param("search",search)
                .param("orderStatus",orderStatus)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                // Indicators are closed first, so they end even when the body is empty or has no
                // data.
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                dialog.cancel();
                if (!StringUtils.isEmpty(s)){
                    Gson gson = new Gson();
                    OrderList orderList = gson.fromJson(s, OrderList.class);
                    // With no data object nothing on screen changes apart from the closed
                    // spinners.
                    if (orderList.getData()!=null){//判断是否为空
                        // An empty page shows the empty label and hides the list; all_page and
                        // mList keep their old values.
                        if (orderList.getData().getOrderList().size()<=0){
                            tv_empty.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }else {
                            tv_empty.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            // pageCount arrives as a string; a non-numeric value makes parseInt
                            // throw NumberFormatException.
                            all_page=Integer.parseInt(orderList.getData().getPageCount());
                            mList=orderList.getData().getOrderList();
                            mAdapter.setmList(mList);
                            // The adapter is set again so the list rebinds to the new rows.
                            mListView.setAdapter(mAdapter);
                        }
                    }
                }

            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error e) {
                dialog.cancel();
                // Any failure shows the empty label, while the list keeps its earlier rows.
                tv_empty.setVisibility(View.VISIBLE);
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                ToastUtils.showToast(e.info);
            }
        });
    }

    /**
     * 加载更多数据
     * @param orderStatus
     */
    private void updateData(final String orderStatus) {
        HttpUtils.post("https://api.mall.example/home/Order/orderList")
                .tag(this)
                .param("currentPage",""+ page)
                .param("pageSize","10")
                .param("auditstatus","1")
                .param("search",search)
                .param("orderStatus",orderStatus)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                L.e("dfh---"+s);
                dialog.cancel();
                if (!StringUtils.isEmpty(s)){
                    Gson gson = new Gson();
                    OrderList orderList = gson.fromJson(s, OrderList.class);
                    if (orderList.getData()!=null){//判断是否为空
                        // Rows of the new page are appended; unlike requestData, all_page is not
                        // updated and an empty page adds nothing.
                        mList.addAll(orderList.getData().getOrderList());
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error e) {
                // Rolls page back so the next scroll asks for the same page: page 2 fails, page
                // goes back to 1, and the next load-more requests 2 again.
                page = page - 1;
                dialog.cancel();
                // The empty label shows only if no rows are held.
                tv_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                ToastUtils.showToast(e.info);
            }
        });
    }


}
