/*
 * Lists the items of one order that can go to after-sale. Ids and sum come from the extras, and
 * the order number is shown in tv_order_sn. On every onResume the list is fetched again and parsed
 * with Gson into SaleListBean. Its data goes to a new AfterSalesListAdapter along with
 * totalOrderId, orderId and sum.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.AfterSalesListAdapter;
import com.renrorio.app.model.SaleListBean;
import com.renrorio.app.widget.Titlebar;

/**
 * 申请售后：列出一个订单里可申请售后的商品，每行进入售后申请表
 */
public class AfterSalesListActivity extends BaseActivity {

    private ListView lv_after_sales;
    /**
     * Kept from the extras to send in each fetch and hand on to the adapter.
     */
    private String totalOrderId, orderId, sum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_list);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        totalOrderId = getIntent().getStringExtra("totalOrderId");
        orderId = getIntent().getStringExtra("orderId");
        sum = getIntent().getStringExtra("sum");
        ((TextView) findViewById(R.id.tv_order_sn)).setText("订单编号：" + getIntent().getStringExtra("orderSn"));
        // The adapter is set only after the first reply; until then the list is empty.
        lv_after_sales = (ListView) findViewById(R.id.lv_after_sales);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 申请过的商品回来后不再可申请，所以每次回到本页都重新取
        requestData();
    }

    private void requestData() {
        // No loading dialog, so the refresh on each return is silent.
        HttpUtils.post("https://api.shop.example/home/Service/getAftersaleById")
                .tag(this)
                .param("totalOrderId", totalOrderId)
                .param("orderId", orderId)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        SaleListBean saleListBean = new Gson().fromJson(result, SaleListBean.class);
                        // A new adapter replaces the whole list on each reply.
                        lv_after_sales.setAdapter(new AfterSalesListAdapter(AfterSalesListActivity.this, saleListBean.data, totalOrderId, orderId, sum));
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // A failed refresh keeps whatever list is already shown.
                        ToastUtils.showToast(error.info);
                    }
                });
    }
}
