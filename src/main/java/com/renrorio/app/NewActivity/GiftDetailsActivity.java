/*
 * Shows the per-recipient breakdown of one gift order, named by the "giftOrderId" intent extra, as
 * a paged RecyclerView under a header that describes the goods and a countdown. onCreate wires the
 * adapter, header, refresh and load-more listeners and click handlers, then calls loadData. Each
 * successful response goes through fillData for the header, then is merged into the adapter
 * according to currentPage. The shared fields totalPrice and selectNum hold the sum and count of
 * selected rows; they are rebuilt on adapter selection changes and on each response, and the pay
 * action reads them when it builds the intent for OrderPayActivity. A second countdown decides
 * whether the bottom pay bar shows and how much bottom margin the list keeps.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.GiftDetailsAdapter;
import com.renrorio.app.model.GiftDetail;
import com.renrorio.app.model.Receive;
import com.renrorio.app.model.ReceiveInfo;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.CountdownView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GiftDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Backing list first handed to the adapter; loadData later reassigns it to each page's rows,
     * so selection and pay code read rows through giftDetailsAdapter.getData() instead.
     */
    List<Receive> receiveList = new ArrayList<>();
    private GiftDetailsAdapter giftDetailsAdapter;
    private TextView tv_gift_number, tv_product_title, tv_product_price, tv_product_type, tv_product_count;
    private ImageView iv_product_img;
    private CountdownView tv_down_time;
    private TextView tv_time_finsh;
    /**
     * True until a response succeeds; the error callback shows the full-screen nodata layout only
     * while it is true, and the retry button sets it back.
     */
    private boolean first_request = true;

    /**
     * 1-based page sent as the currentPage parameter; load-more raises it before the request and
     * the error callback lowers it again.
     */
    private int currentPage = 1;
    /**
     * Page size sent with every request as the pageCount parameter; it is never changed.
     */
    private int pageCount = 10;

    private RelativeLayout mLoading;

    private String giftOrderId;

    /**
     * Payload of the last successful response; the pay click reads its order code and gift order
     * id from it.
     */
    private GiftDetail giftDetail;
    // 网络加载失败
    private RelativeLayout nodata;

    //暂无数据
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    private TextView tv_total_money;
    private TextView tv_total_number;

    private CountdownView tv_pay_down_time;

    /**
     * Sum of payPrice over selected rows, shown with two decimals and sent to the payment screen.
     */
    private float totalPrice = 0.00f;
    /**
     * Number of selected rows; the pay action refuses to proceed while it is 0.
     */
    private int selectNum = 0;
    private LinearLayout ll_pay;
    private RelativeLayout rl_empty;
    /**
     * An empty first page empties the list, installs the empty view and turns off load-more; a
     * further empty first page leaves them as they are until a first page with rows comes.
     */
    boolean empty_flag = true;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_details);
        giftOrderId = getIntent().getStringExtra("giftOrderId");
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        final TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("领取明细");
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        mLoading = (RelativeLayout) findViewById(R.id.mloading);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        txtNotData = (TextView) findViewById(R.id.txtNotData);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_total_number = (TextView) findViewById(R.id.tv_total_number);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay_view);
        ll_pay.setOnClickListener(this);
        findViewById(R.id.ll_pay_alction).setOnClickListener(this);
        tv_pay_down_time = (CountdownView) findViewById(R.id.tv_pay_down_time);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // The adapter starts on receiveList; later pages replace or extend its data through
        // setNewData and addData.
        giftDetailsAdapter = new GiftDetailsAdapter(R.layout.gift_detail_item, receiveList);
        giftDetailsAdapter.setFragmentActivity(this);
        recyclerView.setAdapter(giftDetailsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Inflated without a parent and added as an adapter header, so it scrolls with the rows;
        // its child views are looked up further down.
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.gift_detail_header, null);
        giftDetailsAdapter.addHeaderView(headView);
        // Totals are rebuilt from scratch over every adapter row on each selection change, e.g.
        // selected rows priced 12.5 and 7.5 give "20.00" and "(2份)".
        giftDetailsAdapter.setGiftDetailsAdapterSelect(new GiftDetailsAdapter.GiftDetailsAdapterSelect() {
            @Override
            public void onSelceted() {
                totalPrice = 0.00f;
                selectNum = 0;
                List<Receive> data = giftDetailsAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isSelect()) {
                        float payPrice = data.get(i).getPayPrice();
                        totalPrice = totalPrice + payPrice;
                        selectNum = selectNum + 1;
                    }
                }
                // With pattern "0.00" the integer part is never empty, so 0.5 prints as "0.50".
                DecimalFormat df = new DecimalFormat("0.00");
                String money = df.format(totalPrice);

                tv_total_money.setText("" + money);
                tv_total_number.setText("(" + selectNum + "份)");
            }
        });
        giftDetailsAdapter.setGiftDetailRefresh(new GiftDetailsAdapter.GiftDetailRefresh() {
            @Override
            public void onRefresh() {
                // Adapter-triggered reload restarts at page 1, so the response replaces the list
                // and resets the totals.
                currentPage = 1;
                loadData();
            }
        });
        tv_gift_number = (TextView) headView.findViewById(R.id.tv_gift_number);
        tv_product_title = (TextView) headView.findViewById(R.id.tv_product_title);
        tv_product_price = (TextView) headView.findViewById(R.id.tv_product_price);
        tv_product_type = (TextView) headView.findViewById(R.id.tv_product_type);
        tv_product_count = (TextView) headView.findViewById(R.id.tv_product_count);
        iv_product_img = (ImageView) headView.findViewById(R.id.iv_product_img);
        tv_down_time = (CountdownView) headView.findViewById(R.id.tv_down_time);
        tv_time_finsh = (TextView) headView.findViewById(R.id.tv_time_finsh);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.sm_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                L.e("setOnRefreshListener");
                // Pull-to-refresh also restarts at page 1.
                currentPage = 1;
                loadData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                L.e("setOnLoadMoreListener");
                // The page is advanced before the request; if it fails, the error callback steps
                // it back so the next load-more asks for the same page.
                currentPage = currentPage + 1;
                loadData();
            }
        });

        loadData();
    }


    /**
     * Fills the header from the response: when isFinish is 1 only the finished text shows;
     * otherwise a positive surplusTime starts the countdown and anything else shows zeros plus the
     * ended text. It runs on every successful page, so the header is refreshed with each load.
     */
    public void fillData(TResultWrapper<GiftDetail> giftDetail) {
        if (giftDetail.getData().getIsFinish() == 1) {
            tv_time_finsh.setVisibility(View.VISIBLE);
            tv_down_time.setVisibility(View.GONE);
            tv_time_finsh.setText("送礼完成");
        } else {
            tv_time_finsh.setText("已结束");
            if (giftDetail.getData().getSurplusTime() > 0) {
                tv_down_time.setmTimeTextColor();
                // surplusTime is in seconds and the countdown takes milliseconds, e.g. 90 becomes
                // 90000.
                tv_down_time.start(giftDetail.getData().getSurplusTime() * 1000);
                tv_down_time.setVisibility(View.VISIBLE);
                tv_time_finsh.setVisibility(View.GONE);
                //设置结束监听
                tv_down_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        //倒计时结束回调
                        tv_down_time.stop();
                        tv_down_time.allShowZero();
                        tv_time_finsh.setVisibility(View.VISIBLE);
                        tv_down_time.setVisibility(View.GONE);
                    }
                });
            } else {
                tv_down_time.stop();
                tv_down_time.allShowZero();
                tv_time_finsh.setVisibility(View.VISIBLE);
                tv_down_time.setVisibility(View.GONE);
            }
        }
        // Two fixed decimals, e.g. a price of 9.9 is shown as "9.90".
        DecimalFormat df = new DecimalFormat("0.00");
        String price = df.format(giftDetail.getData().getPrice());
        tv_gift_number.setText(giftDetail.getData().getOrderCode());
        tv_product_title.setText(giftDetail.getData().getGoodsName());
        tv_product_price.setText("￥" + price);
        tv_product_type.setText(giftDetail.getData().getGoodsSkuStr());
        tv_product_count.setText(giftDetail.getData().getPersonNum() + "/人");
        Glide.with(this).load(giftDetail.getData().getGoodsImg()).crossFade().into(iv_product_img);
    }

    /**
     * Posts the stored session id, the gift order id and the paging values, tagged with this
     * activity; exactly one of success or error then runs on the callback.
     */
    private void loadData() {
        HttpUtils.post("https://api.mall.example//home/gift/receiveDetail")
                .tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("giftOrderId", giftOrderId)
                .param("currentPage", "" + currentPage)
                .param("pageCount", "" + pageCount)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String data) {
                // Both indicators are finished whichever gesture started the request, so neither
                // is left spinning.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                mLoading.setVisibility(View.GONE);
                first_request = false;
                L.e("GiftDetailsActivity" + data);
                TResultWrapper<GiftDetail> giftDetail;
                // The TypeReference keeps the generic GiftDetail type so getData() returns a typed
                // object.
                giftDetail = JSON.parseObject(data, new TypeReference<TResultWrapper<GiftDetail>>() {
                });
                GiftDetailsActivity.this.giftDetail = giftDetail.getData();
                // The adapter learns the freight flag before it receives this page's rows.
                giftDetailsAdapter.setIsMeFreight(GiftDetailsActivity.this.giftDetail.getIsMeFreight());
                fillData(giftDetail);
                ReceiveInfo receiveInfo = giftDetail.getData().getReceiveInfo();
                // Server-reported number of pages, compared with currentPage below to detect the
                // end of the list.
                int pageCount1 = receiveInfo.getPageCount();
                Receive[] receiveList1 = receiveInfo.getReceiveList();
                // Page 1 restarts these totals, and each page adds its rows whose payStatus is "1",
                // which start selected.
                if (currentPage == 1) {
                    totalPrice = 0.00f;
                    selectNum = 0;
                }
                // Example: page 1 rows with payStatus "1" at 10.0 and 5.5 give 15.50 for 2 rows;
                // page 2 rows are added to those totals.
                for (int i = 0; i < receiveList1.length; i++) {
                    if (receiveList1[i].getPayStatus().equals("1")) {
                        receiveList1[i].setSelect(true);
                        float payPrice = receiveList1[i].getPayPrice();
                        totalPrice = totalPrice + payPrice;
                        selectNum = selectNum + 1;
                    }
                }


                DecimalFormat df = new DecimalFormat("0.00");
                String money = df.format(totalPrice);

                tv_total_money.setText("" + money);
                tv_total_number.setText("(" + selectNum + "份)");

                // Page 1 replaces the adapter's rows; later pages append.
                if (currentPage == 1) {
                    if (receiveList1.length > 0) {
                        receiveList = new ArrayList<>(Arrays.asList(receiveList1));
                        giftDetailsAdapter.setNewData(receiveList);
                        empty_flag = true;
                        // Counts rows with payStatus "1"; the pay bar shows only if at least one
                        // exists.
                        int flag = 0;
                        for (int i = 0; i < receiveList.size(); i++) {
                            if(receiveList.get(i).getPayStatus().equals("1")){
                                flag+=1;
                            }
                        }
                        if(flag ==0){
                            ll_pay.setVisibility(View.GONE);
                        } else {
                            ll_pay.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (empty_flag) {
                            receiveList = new ArrayList<>();
                            giftDetailsAdapter.setNewData(receiveList);
                            empty_flag = false;
                            View view = getLayoutInflater().inflate(R.layout.gift_detail_empty, null);
                            giftDetailsAdapter.setEmptyView(view);
                            // Keeps the header visible above the empty view.
                            giftDetailsAdapter.setHeaderAndEmpty(true);
                            // With no rows there is nothing further to page through.
                            smartRefreshLayout.setEnableLoadMore(false);
                            ll_pay.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A page past the server's page count ends paging and its rows are dropped,
                    // e.g. pageCount1 = 3 with currentPage = 4.
                    if (pageCount1 < currentPage) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (receiveList1.length > 0) {
                            receiveList = Arrays.asList(receiveList1);
                            giftDetailsAdapter.addData(receiveList);
                        }
                    }
                }

                // The cast requires the refresh layout's parent to be a LinearLayout.
                LinearLayout.LayoutParams recy_lp = (LinearLayout.LayoutParams) smartRefreshLayout.getLayoutParams();
                // surplusPayTime is in seconds: when positive, the pay countdown runs and the list
                // keeps a 240-pixel bottom margin for the pay bar, both removed when it ends;
                // otherwise the bar is hidden even if the branch above showed it.
                if (giftDetail.getData().getSurplusPayTime() > 0) {
                    tv_pay_down_time.setmTimeTextColor();
                    tv_pay_down_time.start(giftDetail.getData().getSurplusPayTime() * 1000);
                    tv_pay_down_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            ll_pay.setVisibility(View.GONE);
                            LinearLayout.LayoutParams recy_lp = (LinearLayout.LayoutParams) smartRefreshLayout.getLayoutParams();
                            recy_lp.bottomMargin = 0;
                            smartRefreshLayout.setLayoutParams(recy_lp);
                        }
                    });
                    recy_lp.bottomMargin = 240;
                    smartRefreshLayout.setLayoutParams(recy_lp);
                } else {
                    recy_lp.bottomMargin = 0;
                    ll_pay.setVisibility(View.GONE);
                    smartRefreshLayout.setLayoutParams(recy_lp);
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                mLoading.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }

                // The full-screen error layout appears only before the first success; later
                // failures keep the rows already shown.
                if (first_request) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // Code 502 gets the no-network image and a fixed message; any other code shows the
                // server's error.info.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            // Retry resets first_request so a repeated failure shows the error layout again, and
            // restarts at page 1.
            case R.id.tv_refresh_data:
                first_request = true;
                currentPage = 1;
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                loadData();
                break;
            case R.id.ll_pay_alction:
                // Pay is blocked with a toast while no row is selected.
                if (selectNum == 0) {
                    ToastUtils.showToast("请选择要送礼的人");
                    return;
                }
                List<Receive> data = giftDetailsAdapter.getData();
                String oidStr = "";
                // Joins the receive ids of selected rows with commas and strips the trailing one,
                // e.g. ids 7 and 9 give "7,9".
                for (int j = 0; j < data.size(); j++) {
                    if(data.get(j).isSelect()){
                        oidStr = oidStr+ data.get(j).getReceiveId()+",";
                    }
                }
                if (oidStr.endsWith(",")){
                    oidStr = oidStr.substring(0, oidStr.length() - 1);
                }


                Intent intent = new Intent(GiftDetailsActivity.this, OrderPayActivity.class);
                // Order code and gift order id come from the last successful response; the amount
                // is the float totalPrice.
                intent.putExtra("totalOrderSn", giftDetail.getOrderCode());
                intent.putExtra("PayPrice", totalPrice);
                intent.putExtra("Songli",1);
                intent.putExtra("giveId",giftDetail.getGiftOrderId());
                intent.putExtra("oidStr",oidStr);
                startActivity(intent);
                // 支付处理

                break;
        }
    }
}
