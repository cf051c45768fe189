/*
 * Lists the user's after-sales records from the server, 10 per request, in a list with
 * pull-to-refresh and load-more. A refresh fetches page 1 and replaces productList; load-more
 * fetches `page` and appends to it. On an error a toast is shown, and if the list is empty a
 * no-data panel appears with either a no-network or a generic error image; tv_refresh_data retries
 * with a refresh. Status changes made on other screens come back through onActivityResult and are
 * patched into the list in place, by position.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.MyAfterSalesAdapter;
import com.renrorio.app.model.MySold;
import com.renrorio.app.model.SaleCancelFinish;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;

import java.util.ArrayList;

public class MyAfterSalesActivity extends BaseActivity implements View.OnClickListener{
    private PullRefreshAndLoadMoreListView  listView;
    private MyAfterSalesAdapter adapter;
    private View empty;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    ArrayList<MySold.SalesListBean> productList = new ArrayList<>();
    private View noData;
    private View  mloading;
    /**
     * The last successful page response. Its currentPage and pageCount decide when load-more
     * stops.
     */
    private MySold mySold;
    /**
     * The next page for load-more. It starts at 2 because the first request is a refresh that
     * fetches page 1. Example: a refresh succeeds and page becomes 2; a load-more then fetches
     * page 2, and page becomes 3.
     */
    private int page = 2;
    private int all_page;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_notifiy_activity);
        ((TextView)findViewById(R.id.titleLeft)).setOnClickListener(this);
        ((TextView)findViewById(R.id.titleText)).setText("我的售后");
        mloading = findViewById(R.id.sale_loading);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv);
        adapter = new MyAfterSalesAdapter(this, productList);
        empty = findViewById(R.id.empty);
        listView.setAdapter(adapter);
        noData = findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        txtNotData = (TextView) findViewById(R.id.txtNotData);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                requestData(true);
            }
        });
        listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With currentPage "3" and pageCount "3", both spinners are stopped and no request
                // is sent. Before the first response mySold is null, so a request is always made.
                if (mySold !=null&& Integer.parseInt( mySold.getCurrentPage())>= Integer.parseInt(mySold.getPageCount())){
                    listView.onRefreshComplete();
                    listView.onLoadMoreComplete();
                }else{
                    requestData(false);
                }

            }
        });
        requestData(true);
    }

    public void requestData(final Boolean isRefresh){
        HttpUtils.post("https://api.mall.example/home/Service/afterSalesList").tag(this)
                .param("page",isRefresh?1+"":page+"")
                .param("pageSize","10")
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        TResultWrapper<MySold> tResultWrapper = JSON.parseObject(s, new TypeReference<
                                TResultWrapper<MySold>>() {});
                        mySold=tResultWrapper.getData();
                        // The old rows are cleared only after a successful response, so a failed
                        // refresh keeps what was already shown.
                        if (isRefresh){
                            productList.clear();
                            page=2;
                            listView.onRefreshComplete();
                        }else{
                            page++;
                            listView.onLoadMoreComplete();
                        }
                        mloading.setVisibility(View.GONE);
                        productList.addAll(tResultWrapper.getData().getSalesList());
                        adapter.notifyDataSetChanged();
                        noData.setVisibility(View.GONE);
                        // The empty view is attached only after a response, so it does not flash
                        // before the first load.
                        listView.setEmptyView(empty);

                    }

                    @Override
                    public void error(Error error) {
                        ToastUtils.showToast(error.info);
                        // After a failed refresh, page is rebuilt from the last successful
                        // currentPage plus one; for example, "2" gives 3.
                        if (isRefresh && mySold != null){
                            page = Integer.parseInt(mySold.getCurrentPage()) + 1;
                        }
                        listView.onRefreshComplete();
                        listView.onLoadMoreComplete();
                        listView.setEmptyView(empty);
                        mloading.setVisibility(View.GONE);
                        // The error panel appears only when nothing is loaded; otherwise the toast
                        // is the only feedback.
                        if (productList.size()==0){
                            noData.setVisibility(View.VISIBLE);
                            // 502: 无网络
                            if (error.code== 502){
                                iv_no_network.setVisibility(View.VISIBLE);
                                iv_error.setVisibility(View.GONE);
                                txtNotData.setText("网络君已失联，刷新试试哦");
                            }else{
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                txtNotData.setText(error.info);
                            }
                        }
                    }
                });



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Expects a "position" string and a "SaleResult" object. The position is parsed as an
        // index into the current productList, so it must still be valid there.
        if (resultCode==RESULT_OK&&data!=null){
            String position = data.getStringExtra("position");
            SaleCancelFinish saleCancelFinish = (SaleCancelFinish) data.getSerializableExtra("SaleResult");
            if (position!=null&& saleCancelFinish!=null){
                int i =  Integer.parseInt(position);
                //售后基本信息
                productList.get(i).setStatus(saleCancelFinish.getStatus());
                productList.get(i).setReturnStatus(saleCancelFinish.getReturnStatus());
                productList.get(i).setSendStatus(saleCancelFinish.getSendStatus());
                productList.get(i).setStatusStr(saleCancelFinish.getStatusStr());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titleLeft:
                onBackPressed();
                break;
            // The retry button runs a full refresh from page 1.
            case R.id.tv_refresh_data:
               requestData(true);
                break;
        }
    }
}
