/*
 * Shows one order's details, loaded from the server by the order id passed in the Intent, and lets
 * the user submit that order after confirming its cost when the screen is opened with status 1.
 * onCreate calls initView, which reads the extras, shows a progress dialog, registers on the event
 * bus and starts LoadData. LoadData's success callback fills the views and keeps the contract link
 * and the price for later clicks. Confirming the submit dialog runs submit, which on status 200
 * posts bus events 100 and 101 and closes the screen; onDestroy undoes the bus registration.
 */
package com.renrorio.app.NewActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Activity.SubjectEventActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.OrderProductAdapter;
import com.renrorio.app.model.BusEvent;
import com.renrorio.app.model.OrderDetails;
import com.renrorio.app.model.TResult;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.MyListView;
import com.renrorio.app.widget.Titlebar;
import com.renrorio.app.widget.XKDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderDetailsXkyxActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_source;
    private TextView tv_number;
    private TextView tv_status;
    private TextView tv_name, tv_phone;
    private TextView tv_address, tv_submit;
    private TextView tv_pay;
    private TextView tv_time;
    private MyListView mListView;

    private RelativeLayout rl_contract;
    private Titlebar mTitleBar;
    private Dialog dialog;
    /**
     * Read from the Intent extra "orderId" and sent as "totalOrderId" in both the detail request
     * and the submit request.
     */
    private String orderId;
    /**
     * Set only by a successful LoadData and passed to the contract screen as its "URL" extra, so
     * it is null if the row is tapped before the load finishes.
     */
    private String contract;

    private LinearLayout ll_submit;

    private TextView tv_total_price;
    private TextView tv_discount_price;
    private TextView tv_freight_price;
    private TextView tv_order_price;
    private TextView tv_price;
    private TextView tv_profit;
    /**
     * The user's price from the loaded details, quoted in the submit confirmation; string
     * concatenation prints "null" there if nothing has loaded yet.
     */
    private String price;

    /**
     * Launch status from the Intent; 1 shows the submit bar, and any other value hides it.
     */
    private int status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        initView();
    }

    private void initView() {
        tv_source = (TextView) findViewById(R.id.tv_source);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);

        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_discount_price = (TextView) findViewById(R.id.tv_discount_price);
        tv_freight_price = (TextView) findViewById(R.id.tv_freight_price);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_price = (TextView) findViewById(R.id.tv_my_price);
        tv_profit = (TextView) findViewById(R.id.tv_profit);

        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        ll_submit.setOnClickListener(this);

        rl_contract = (RelativeLayout) findViewById(R.id.rl_contract);
        rl_contract.setOnClickListener(this);

        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

        });
        mListView = (MyListView) findViewById(R.id.mListView);

        // A missing "status" extra defaults to 0, so the submit bar stays hidden.
        orderId = getIntent().getStringExtra("orderId");
        status = getIntent().getIntExtra("status", 0);
        if (status == 1) {
            ll_submit.setVisibility(View.VISIBLE);
            // The contract row hidden here can reappear, because LoadData's success callback sets
            // its visibility again from haveContract.
            rl_contract.setVisibility(View.GONE);
        } else {
            ll_submit.setVisibility(View.GONE);
        }
        // Both request callbacks cancel this dialog, so it stays up only while the detail request
        // is running.
        dialog = DialogManager.createProgressDialog(this);
        dialog.show();

        // Registration here is balanced by the unregister call in onDestroy.
        BusProvider.getInstance().register(this);

        LoadData(orderId);
    }

    private void LoadData(String orderId) {

        // Posts the stored session id and the order id, tagged with this activity, and fills the
        // screen from the JSON reply in the success callback.
        HttpUtils.post("https://api.shop.example/home/Order/orderDetail")
                .tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("totalOrderId", orderId)
                .execute(new ResponseCallBack<String>() {

                    @Override
                    public void success(String result) {
                        dialog.cancel();
                        // An empty reply leaves every view blank, but the progress dialog has
                        // already been cancelled above.
                        if (!StringUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            final OrderDetails orderDetails = gson.fromJson(result, OrderDetails.class);
                            tv_source.setText(orderDetails.getData().getShopname());
                            tv_number.setText(orderDetails.getData().getOrderSn());
                            tv_status.setText(orderDetails.getData().orderStatusStr);
                            // ctime arrives as a string of seconds, which times turns into a date
                            // string.
                            tv_time.setText(times(orderDetails.getData().getCtime()));
                            tv_name.setText(orderDetails.getData().getAddress().getConsignee());
                            tv_phone.setText(orderDetails.getData().getAddress().getMobile());
                            tv_address.setText(orderDetails.getData().getAddress().getAddressAll());

                            contract = orderDetails.getData().contract;

                            // Freight is shown with a "+" and the marketing discount with a "-",
                            // so the lines read as additions to and deductions from the total.
                            tv_freight_price.setText("+￥" + orderDetails.getData().getDeliveryFee());
                            tv_total_price.setText("￥" + orderDetails.getData().getTotalPrice());
                            tv_discount_price.setText("-￥" + orderDetails.getData().getMarktingAmount());
                            tv_price.setText("￥" + orderDetails.getData().getMyPrice());
                            price = orderDetails.getData().getMyPrice();
                            tv_order_price.setText("￥" + orderDetails.getData().getFactPrice());

                            tv_profit.setText("￥" + orderDetails.getData().getUngrant());

                            tv_pay.setText(orderDetails.getData().getPayment().paymentName);

                            // Only the exact string "1" shows the contract row; any other value
                            // hides it.
                            if (orderDetails.getData().haveContract.equals("1")) {
                                rl_contract.setVisibility(View.VISIBLE);
                            } else {
                                rl_contract.setVisibility(View.GONE);
                            }

                            mListView.setAdapter(new OrderProductAdapter(OrderDetailsXkyxActivity.this, orderDetails.getData().getShopList()));
                            dialog.cancel();
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        dialog.cancel();
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /**
     * Parses a count of seconds since the epoch and formats it in the device's default time zone.
     * For example, "86400" gives "1970-01-02 00:00:00" when that zone is UTC. Text that is not an
     * int, or a number outside int range, throws NumberFormatException from Integer.parseInt.
     */
    public static String times(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //时间戳转换成时间
        Long.valueOf(time);
        int createtime = Integer.parseInt(time);
        // The cast to long happens before the multiplication, so seconds × 1000 is computed in
        // long and does not wrap at the int limit.
        String d = format.format(new Date((long) createtime * 1000));
        return d;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_submit:
                // This local XKDialog hides the progress dialog field of the same name within this
                // case.
                XKDialog dialog = new XKDialog(this);
                dialog.setTitle("确定提交?");
                dialog.setMessage("此次处理将消耗贷款￥" + price).setConfirmText("确定").setCancelText("取消")
                        .setConfirmClickListener(new XKDialog.ClickListener() {
                            @Override
                            public void click(View view) {
                                submit();
                            }
                        }).show();
                break;
            case R.id.rl_contract:
                // Opens SubjectEventActivity with the stored contract value as "URL" and a fixed
                // title.
                Intent intent = new Intent(this, SubjectEventActivity.class);
                intent.putExtra("URL", contract);
                intent.putExtra("Title", "订单合同");
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts only the order id, with no session id. A 200 status toasts the server message,
     * notifies other screens and closes this one; any other status or a network error only toasts.
     */
    private void submit() {
        HttpUtils.post("https://api.shop.example/home/Order/subOrderToLeader")
                .tag(this)
                .param("totalOrderId", orderId)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        Gson gson = new Gson();
                        TResult tResult = gson.fromJson(result, TResult.class);
                        if (tResult.getStatus() == 200) {
                            ToastUtils.showToast(tResult.getMsg());
                            // OrderManagerActivity reacts to 100 by switching to its pending tab
                            // and to 101 by reloading the batch totals when the shop level is at
                            // least 50.
                            BusProvider.getInstance().post(new BusEvent(100));
                            BusProvider.getInstance().post(new BusEvent(101));
                            finish();
                        } else {
                            ToastUtils.showToast(tResult.getMsg());
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
}
