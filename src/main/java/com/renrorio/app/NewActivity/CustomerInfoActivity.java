/*
 * Shows one customer, identified by the mobile extra, as a header of totals above a paged list of
 * that customer's orders. requestData posts the current page number with a page size of 10.
 * Pull-to-refresh resets page to 1, load-more increments it, and a failed request moves it back so
 * the same page is asked for again. The header is filled from the first successful reply only,
 * tracked by isFlag. List rows are replaced on page 1 and appended on later pages, and tapping a
 * row opens that order's details.
 */
package com.renrorio.app.NewActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.BlankAdapter;
import com.renrorio.app.adapter.CustomerInfoAdapter;
import com.renrorio.app.model.TCustomerInfo;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;

public class CustomerInfoActivity extends BaseActivity implements View.OnClickListener {
    private PullRefreshAndLoadMoreListView mListView;
    private String mobile;
    private Dialog dialog;
    private CustomerInfoAdapter customerInfoAdapter;
    private TextView tv_customer_info_name;
    private TextView tv_customer_info_phone;
    private TextView tv_customer_info_address;
    private TextView tv_deal_total_money;
    private TextView tv_deal_total_number;
    private TextView tv_empty;
    /**
     * One-based page sent as currentPage; set by the refresh and load-more listeners before each
     * request and decremented on error.
     */
    int page = 1;
    /**
     * True until the first successful reply fills the header; later pages and refreshes leave the
     * header text unchanged.
     */
    boolean isFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custormer_info);
        mobile = getIntent().getStringExtra("mobile");
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        tv_empty =(TextView) findViewById(R.id.tv_empty);
        titleText.setText("客户信息");
        View headerView = View.inflate(this, R.layout.custormer_info_header, null);

        mListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.loadListview);
        customerInfoAdapter = new CustomerInfoAdapter(this);
        mListView.setAdapter(customerInfoAdapter);
        mListView.addHeaderView(headerView);

        tv_customer_info_name = (TextView) headerView.findViewById(R.id.tv_customer_info_name);
        tv_customer_info_phone = (TextView) headerView.findViewById(R.id.tv_customer_info_phone);
        tv_customer_info_address = (TextView) headerView.findViewById(R.id.tv_customer_info_address);
        tv_deal_total_money = (TextView) headerView.findViewById(R.id.tv_deal_total_money);
        tv_deal_total_number = (TextView) headerView.findViewById(R.id.tv_deal_total_number);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TCustomerInfo.DataBean.CustomerListBean itemAtPosition = (TCustomerInfo.DataBean.CustomerListBean) mListView.getItemAtPosition(position);
                // The header added with addHeaderView(View) carries no data object, so taps on it
                // return here.
                if (itemAtPosition == null) {
                    return;
                }
                Intent intent = new Intent(CustomerInfoActivity.this, OrderDetailsXkyxActivity.class);
                intent.putExtra("status", 0);
                intent.putExtra("orderId", itemAtPosition.getTotalOrderId());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }
        });
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestData();
            }
        });
        // Shown only before the first request; both callbacks cancel it, so it also goes away when
        // the request fails.
        dialog = DialogManager.createProgressDialog(this);
        dialog.show();
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
        }
    }

    private void requestData() {
        HttpUtils.post("https://api.shop.example/home/Shop/getCustomerDetail")
                .tag(this)
                .param("currentPage", page + "")
                .param("pageSize", "10")
                .param("mobile", mobile + "")
                .execute(new ResponseCallBack<String>() {

                    @Override
                    public void success(String s) {
                        L.e("Customer" + s);
                        // Both indicators are stopped on every reply, since the callback does not
                        // know whether a refresh or a load-more started it.
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        dialog.cancel();
                        TCustomerInfo tCustomerInfo = new Gson().fromJson(s, TCustomerInfo.class);


                        customerInfo = tCustomerInfo.getData().getCustomer();
                        if (isFlag == true) {
                            isFlag = false;
                            tv_customer_info_name.setText(customerInfo.getConsignee());
                            tv_customer_info_phone.setText(customerInfo.getMobile());
                            tv_customer_info_address.setText(customerInfo.getAddress());
                            // An empty total price shows ￥0.0 instead of a bare currency sign;
                            // likewise an empty count reads as zero trades below.
                            if(customerInfo.getOrderTotalPrice().equals("")){
                                tv_deal_total_money.setText("￥0.0");
                            }else{
                                tv_deal_total_money.setText("￥" + customerInfo.getOrderTotalPrice());
                            }
                            if(customerInfo.getOrderTotalNum().equals("")){
                                tv_deal_total_number.setText("总共交易0笔");
                            }else{
                                tv_deal_total_number.setText("总共交易" + customerInfo.getOrderTotalNum() + "笔");
                            }

                        }
                        if (tCustomerInfo.getData().getCustomerList() != null) {
                            // On page 1 the adapter is reset first. An empty list swaps in
                            // BlankAdapter, while a non-empty one puts customerInfoAdapter back,
                            // so a later refresh that finds orders replaces the blank view.
                            if(page ==1){
                                customerInfoAdapter.refreshProductList();
                                if (tCustomerInfo.getData().getCustomerList().size() <= 0){
                                    BlankAdapter blankAdapter = new BlankAdapter(CustomerInfoActivity.this);
                                    mListView.setAdapter(blankAdapter);
                                } else {
                                    mListView.setAdapter(customerInfoAdapter);
                                }
                            }
                            String pageCount = tCustomerInfo.getData().getPageCount();
                            // Without a page count the rows from this reply are not added at all.
                            if (pageCount.equals("")) {
                                return;
                            }
                            // Rows are appended only while page does not exceed the server's page
                            // count: with pageCount "3", pages 1 to 3 append, and a load-more that
                            // asks for page 4 adds nothing.
                            if (page <= Integer.valueOf(pageCount)) {
                                customerInfoAdapter.addProductListResult(tCustomerInfo.getData().getCustomerList());
                            }
                        }
                    }

                    @Override
                    public void error(Error error) {
                        dialog.cancel();
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        ToastUtils.showToast(error.info);
                        // Undoes the increment made by load-more so the next attempt requests the
                        // same page; page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        int code = error.code;
                    }

                });
    }

    /**
     * Customer summary from the latest reply, read by the header code only on the first success.
     */
    private TCustomerInfo.DataBean.CustomerBean customerInfo;
}
