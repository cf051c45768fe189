/*
 * Shows one order's details from the server and offers only the actions its status allows.
 * onCreate inflates the layout, and loadViews binds the views, reads totalOrderId, orderId and
 * isGift from the launching intent and starts loadData. loadData's success callback stores the
 * parsed order in orderdetails and shows or hides buttons by status code. Most click handlers read
 * that stored order, so they rely on a load having succeeded. Cancel, delete and confirm-receipt
 * each go through a confirmation dialog, post to the server and finish the screen on status 200;
 * an unpaid order's countdown ends by posting the same cancel request.
 */
package com.renrorio.app.NewActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.OkHttpUtils;
import com.renrorio.app.Http.callback.FileCallback;
import com.renrorio.app.Http.callback.StringCallback;
import com.renrorio.app.Http.model.HttpParams;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.Http.request.BaseRequest;
import com.renrorio.app.Http.request.GetRequest;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.SDCardUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.OrderDetailsPriceAdapter;
import com.renrorio.app.adapter.OrderDetailsProductAdapter;
import com.renrorio.app.model.MyOrderDetails;
import com.renrorio.app.model.TResult;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.CountdownView;
import com.renrorio.app.widget.ListViewForScrollView;
import com.renrorio.app.widget.MyScrollView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the click listener itself, so every tappable view bound in loadViews is routed
 * through the single onClick switch by view ID.
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_title;
    private RelativeLayout rl_invoice_open;
    private MyScrollView mScrollView;
    private TextView tv_order_status, tv_djs_time,
            tv_order_number, tv_express_address, tv_express_time, tv_user_name_phone, tv_user_address,tv_qjd_name;
    private ImageView img_status;
    /**
     * Sent with orderId and the stored session id on every order request here; set once from the
     * launch intent in loadViews.
     */
    private String totalOrderId;
    private String orderId;
    private String isAfaterSale;
    private TextView tv_cancle_order, tv_pay_order, tv_delete_order, tv_recive, tv_pay_again, tv_after_sale, tv_refund;
    private ListViewForScrollView lv;
    /**
     * Holds the data of the last successful detail load; it stays null until loadData's success
     * callback assigns it, and most onClick branches dereference it.
     */
    private MyOrderDetails orderdetails;
    private LinearLayout ll_wl;
    /**
     * Countdown for unpaid orders; its end listener, set in loadViews, posts the cancel request
     * with no confirmation dialog.
     */
    private CountdownView tv_time;
    private TextView tv_see;
    private TextView tv_invoice_type, tv_invoice_header, tv_invoice_info;

    private TextView tv_product_total_commodity, tv_discount, tv_freight, tv_real_payment, tv_order_time, tv_lenving_message;
    private RelativeLayout mLoading;
    private LinearLayout ll_content, ll_bottom
            , ll_kefu;

    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    private RelativeLayout nodata;
    /**
     * Directory under the SD card path given by SDCardUtils, where downLoadPdf stores downloaded
     * PDFs.
     */
    private String SAVE_PATH = SDCardUtils.getSdCardPath() + "/" + "DemoShop/download/";//文件下载存储的路径
    //加载框
    private ProgressDialog mProgressDialog;
    private String url;
    private TextView tv_pay_type;//支付方式
    private TextView tv_pay_time;//支付时间
    private TextView tv_ps_type;//配送方式
    /**
     * Read from the isGift intent extra with default 0; the value 1 changes the status-1 text,
     * hides the countdown and hides the whole bottom action bar while the order is unpaid.
     */
    private int isGift;//是否是礼金订单
    private ListViewForScrollView mListView_price;
    private OrderDetailsPriceAdapter orderDetailsPriceAdapter;
    /**
     * Each dialog is rebuilt every time it is shown, and its button listeners dismiss whatever
     * instance the field holds at that moment.
     */
    private AlertDialog orderDialog, exitDialog, reciveDialog;
    private LinearLayout ll_fp, ll_pay;
    /**
     * Written in onCreate and cleared in onDestroy only while it still points at the screen being
     * destroyed.
     */
    private static OrderDetailsActivity instance = null;

    /**
     * Each onCreate replaces the static reference and onDestroy clears it, so this returns the
     * most recently created detail screen while it lives, else null.
     */
    public static OrderDetailsActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details02);
        // Assigned before the views load, so code calling getInstance can reach this screen while
        // its first request is still running.
        instance = this;
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.titleText);
        tv.setText("订单详情");
        loadViews();
    }


    /**
     * Must run after setContentView, because each findViewById searches the layout inflated there.
     * Binds each view, registers this activity as listener on the action views, then starts the
     * first load from the intent extras.
     */
    private void loadViews() {
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_djs_time = (TextView) findViewById(R.id.tv_djs_time);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_express_address = (TextView) findViewById(R.id.tv_express_address);
        tv_express_time = (TextView) findViewById(R.id.tv_express_time);
        tv_user_name_phone = (TextView) findViewById(R.id.tv_user_name_phone);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        tv_qjd_name = (TextView) findViewById(R.id.tv_qjd_name);
        tv_time = (CountdownView) findViewById(R.id.tv_time);
        tv_invoice_type = (TextView) findViewById(R.id.tv_invoice_type);
        tv_invoice_header = (TextView) findViewById(R.id.tv_invoice_header);
        tv_invoice_info = (TextView) findViewById(R.id.tv_invoice_info);
        tv_product_total_commodity = (TextView) findViewById(R.id.tv_product_total_commodity);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_real_payment = (TextView) findViewById(R.id.tv_real_payment);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        img_status = (ImageView) findViewById(R.id.img_status);
        tv_cancle_order = (TextView) findViewById(R.id.tv_cancle_order);
        tv_cancle_order.setOnClickListener(this);
        tv_pay_order = (TextView) findViewById(R.id.tv_pay_order);
        tv_pay_order.setOnClickListener(this);
        tv_delete_order = (TextView) findViewById(R.id.tv_delete_order);
        tv_delete_order.setOnClickListener(this);
        tv_recive = (TextView) findViewById(R.id.tv_recive);
        tv_recive.setOnClickListener(this);
        tv_pay_again = (TextView) findViewById(R.id.tv_pay_again);
        tv_pay_again.setOnClickListener(this);
        tv_after_sale = (TextView) findViewById(R.id.tv_after_sale);
        tv_after_sale.setOnClickListener(this);
        tv_refund = (TextView) findViewById(R.id.tv_refund);
        tv_refund.setOnClickListener(this);
        lv = (ListViewForScrollView) findViewById(R.id.lv);
        ll_wl = (LinearLayout) findViewById(R.id.ll_wl);
        ll_wl.setOnClickListener(this);
        tv_see = (TextView) findViewById(R.id.tv_see);
        tv_see.setOnClickListener(this);
        mLoading = (RelativeLayout) findViewById(R.id.mloading);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_fp = (LinearLayout) findViewById(R.id.ll_fp);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_ps_type = (TextView) findViewById(R.id.tv_ps_type);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        txtNotData = (TextView) findViewById(R.id.txtNotData);
        ll_kefu = (LinearLayout) findViewById(R.id.ll_kefu);
        rl_invoice_open = (RelativeLayout) findViewById(R.id.rl_invoice_open);
        ll_kefu.setOnClickListener(this);
        mScrollView = (MyScrollView) findViewById(R.id.mScrollView);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        mListView_price = (ListViewForScrollView) findViewById(R.id.mListView_price);


        Intent intent = getIntent();
        // With no intent both IDs stay null and no request is sent.
        if (intent != null) {
            totalOrderId = intent.getStringExtra("totalOrderId");
            orderId = intent.getStringExtra("orderId");
            isGift = intent.getIntExtra("isGift", 0);
            loadData(totalOrderId, orderId);
        }

        // When the countdown reaches zero the order is cancelled directly; on status 200
        // cancel_order shows a toast and finishes this screen.
        tv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                cancel_order(totalOrderId, orderId);
            }
        });

        // One progress dialog, reused by every PDF download.
        mProgressDialog = new ProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        // The back, refresh, PDF, cancel, delete and receipt branches use only the stored IDs or
        // url. The customer-service, logistics, pay, buy-again, after-sale and refund branches
        // read orderdetails.
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.ll_kefu:
                // Opens the Unicorn customer-service chat with a product card built from the
                // order: the order number as title, consignee, phone and full address as
                // description, and the picture of the first item in the first shop.
                ConsultSource source = new ConsultSource(null, "示例商城", null);
                ProductDetail.Builder builder = new ProductDetail.Builder();
                builder.setTitle("订单号:" + orderdetails.getOrderSn());
                builder.setDesc("收货人信息" + orderdetails.getAddress().getConsignee() + "   " + orderdetails.getAddress().getMobile() + orderdetails.getAddress().getAddressAll());
                builder.setAlwaysSend(false);
                builder.setPicture(orderdetails.getShopList().get(0).getItems().get(0).getGoodsPicSrc());
                builder.setShow(1);
                source.productDetail = builder.create();
                Unicorn.openServiceActivity(this, "示例商城", source);
                break;
            case R.id.ll_wl:
                // Opens the logistics screen only when tracking entries exist. The list is passed
                // as a Serializable extra, so the cast throws unless its runtime type is
                // serializable.
                if (orderdetails.deliveryInfo.info.size() > 0) {
                    Intent intent = new Intent(this, LogisticsActivity.class);
                    intent.putExtra("name", orderdetails.deliveryInfo.deliveryName);
                    intent.putExtra("number", orderdetails.deliveryInfo.deliverySn);
                    intent.putExtra("list", (Serializable) orderdetails.deliveryInfo.info);
                    startActivity(intent);
                }
                break;
            case R.id.tv_refresh_data:
                // Reverses what the error callback did, showing the loading overlay and hiding the
                // error panel, then repeats the same request.
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                loadData(totalOrderId, orderId);
                break;
            case R.id.tv_see:
                downLoadPdf(url);
                break;
            case R.id.tv_cancle_order:
                showCancelDialog(totalOrderId, orderId);
                break;
            case R.id.tv_delete_order:
                showDeleteDialog(totalOrderId, orderId);
                break;
            case R.id.tv_recive://确认收货
                showreciveDialog();
                break;
            case R.id.tv_pay_order:
                // Payment screen gets the total order ID under the OrderId key and factPrice as
                // the amount to pay.
                Intent intent = new Intent(this, OrderPayActivity.class);
                intent.putExtra("OrderId", totalOrderId);
                intent.putExtra("PayPrice", orderdetails.factPrice);
                intent.putExtra("totalOrderSn", orderdetails.getOrderSn());
                startActivity(intent);
                break;
            case R.id.tv_pay_again:
                // Buy-again starts a fresh order submission from the order's goods IDs, with
                // SpikeId fixed at "0".
                Intent intent1 = new Intent(this, SubmitOrderActivity.class);
                intent1.putExtra("goodIds", orderdetails.getGoodsIds());
                intent1.putExtra("SpikeId", "0");
                startActivity(intent1);
                break;
            case R.id.tv_after_sale:
                Intent intent2 = new Intent();
                intent2.setClass(this, AfterSalesListActivity.class);
                intent2.putExtra("orderSn", orderdetails.getOrderSn());
                intent2.putExtra("totalOrderId", totalOrderId);
                intent2.putExtra("orderId", orderId);
                // Passes the sum of the first shop entry only.
                intent2.putExtra("sum", orderdetails.getShopList().get(0).sum);
                startActivity(intent2);
                break;
            case R.id.tv_refund:
                // loadData reads the same isRefund field to label this button, so any nonzero
                // value here opens the refund details rather than a new application.
                if (orderdetails.isRefund == 0) {
                    //没有退货数据的情况,跳到退款申请页面
                    Intent intent3 = new Intent(this, ApplyRefundActivity.class);
                    intent3.putExtra("totalOrderId", totalOrderId);
                    intent3.putExtra("orderId", orderId);
                    startActivity(intent3);
                } else {
                    //有退款数据的情况,跳到退款详情页面
                    Intent intent4 = new Intent(this, RefundDetailActivity.class);
                    intent4.putExtra("totalOrderId", totalOrderId);
                    intent4.putExtra("orderId", orderId);
                    startActivity(intent4);
                }
                break;

        }
    }

    private void loadData(String totalOrderId, String orderId) {
        // Posts both IDs plus the stored session id, tagged with this activity. The body is parsed
        // twice: first as a plain TResult to check the status, then as a typed wrapper to get the
        // order data.
        HttpUtils.post("https://api.shop.example/home/Order/userCenterOrderDetail")
                .tag(this)
                .param("totalOrderId", totalOrderId)
                .param("orderId", orderId)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {

                    @Override
                    public void success(String response) {
                        TResult tResult = JSON.parseObject(response, TResult.class);
                        // Any status other than 200 only toasts the server message and leaves the
                        // views as they were.
                        if (tResult.getStatus() == 200) {
                            TResultWrapper<MyOrderDetails> tResultWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<MyOrderDetails>>() {
                            });
                            orderdetails = tResultWrapper.getData();
                            tv_order_number.setText(tResultWrapper.getData().getOrderSn());
                            // Handles status codes 1, 2, 3, 4 and 10. Each case hides the buttons
                            // that don't apply, and any button a case leaves alone keeps its
                            // current visibility; any other code changes no buttons.
                            switch (orderdetails.getOrderStatus()) {
                                case 1://等待买家付款
                                    if (isGift == 1) {
                                        tv_order_status.setText("待送礼人支付");
                                        tv_time.setVisibility(View.GONE);
                                    } else {
                                        tv_order_status.setText("等待买家付款");
                                        // Remaining time in ms is 20 minutes minus the seconds
                                        // elapsed between ctime and ntime. For example, ctime 1000
                                        // and ntime 1300 give 1,200,000 + 1,000,000 − 1,300,000 =
                                        // 900,000 ms, or 15 minutes left.
                                        tv_time.start(1000 * 60 * 20 + 1000 * Long.parseLong(orderdetails.getCtime()) - 1000 * Long.parseLong(orderdetails.getNtime()));
                                    }
                                    tv_djs_time.setVisibility(View.GONE);
                                    ll_wl.setVisibility(View.GONE);
                                    tv_pay_again.setVisibility(View.GONE);
                                    tv_delete_order.setVisibility(View.GONE);
                                    ll_fp.setVisibility(View.GONE);

                                    img_status.setImageDrawable(getResources().getDrawable(R.drawable.img_order_dzf));
                                    break;
                                case 2://等待卖家发货
                                    tv_order_status.setText("等待卖家发货");
                                    tv_djs_time.setVisibility(View.GONE);
                                    tv_time.setVisibility(View.GONE);
                                    tv_pay_order.setVisibility(View.GONE);
                                    ll_wl.setVisibility(View.GONE);
                                    tv_refund.setVisibility(View.GONE);
                                    tv_recive.setVisibility(View.GONE);
                                    tv_pay_again.setVisibility(View.GONE);
                                    tv_cancle_order.setVisibility(View.GONE);
                                    img_status.setImageDrawable(getResources().getDrawable(R.drawable.img_order_dfh));
                                    ll_pay.setVisibility(View.VISIBLE);
                                    // paytime is in seconds and is multiplied by 1000 for the
                                    // millisecond formatter; Long.parseLong throws if it is null
                                    // or not numeric.
                                    tv_pay_time.setText(StringUtils.unixTimestampToYMH(Long.parseLong(orderdetails.getPayment().getPaytime()) * 1000));
                                    tv_pay_type.setText(orderdetails.getPayment().getPaymentName());
                                    break;
                                case 3://卖家已发货
                                    tv_order_status.setText("卖家已发货");
                                    tv_djs_time.setText("努力运输中...");
                                    tv_time.setVisibility(View.GONE);
                                    tv_delete_order.setVisibility(View.GONE);
                                    tv_pay_again.setVisibility(View.GONE);
                                    tv_pay_order.setVisibility(View.GONE);
                                    tv_cancle_order.setVisibility(View.GONE);
                                    tv_recive.setVisibility(View.VISIBLE);
                                    tv_express_address.setText(orderdetails.deliveryInfo.deliveryName);

                                    // Shows the time of the first tracking entry, and falls back
                                    // to deliveryTime when the tracking list is empty.
                                    if (orderdetails.deliveryInfo.info.size() > 0) {
                                        tv_express_time.setText(orderdetails.deliveryInfo.info.get(0).getTime());
                                    } else {
                                        tv_express_time.setText(orderdetails.deliveryInfo.deliveryTime);
                                    }
                                    img_status.setImageDrawable(getResources().getDrawable(R.drawable.img_order_yfh));
                                    ll_pay.setVisibility(View.VISIBLE);
                                    // Same seconds-to-milliseconds conversion as the status-2
                                    // case.
                                    tv_pay_time.setText(StringUtils.unixTimestampToYMH(Long.parseLong(orderdetails.getPayment().getPaytime()) * 1000));
                                    tv_pay_type.setText(orderdetails.getPayment().getPaymentName());
                                    break;
                                case 4://交易成功
                                    tv_order_status.setText("交易成功");
                                    tv_djs_time.setVisibility(View.GONE);
                                    tv_time.setVisibility(View.GONE);
                                    tv_pay_again.setVisibility(View.VISIBLE);
                                    tv_delete_order.setVisibility(View.VISIBLE);
                                    tv_cancle_order.setVisibility(View.GONE);
                                    tv_pay_order.setVisibility(View.GONE);
                                    tv_after_sale.setVisibility(View.VISIBLE);
                                    tv_express_address.setText(orderdetails.deliveryInfo.deliveryName);

                                    // Same tracking-time choice as the shipped case.
                                    if (orderdetails.deliveryInfo.info.size() > 0) {
                                        tv_express_time.setText(orderdetails.deliveryInfo.info.get(0).getTime());
                                    } else {
                                        tv_express_time.setText(orderdetails.deliveryInfo.deliveryTime);
                                    }
                                    img_status.setImageDrawable(getResources().getDrawable(R.drawable.img_order_cg));
                                    ll_pay.setVisibility(View.VISIBLE);
                                    tv_pay_time.setText(StringUtils.unixTimestampToYMH(Long.parseLong(orderdetails.getPayment().getPaytime()) * 1000));
                                    tv_pay_type.setText(orderdetails.getPayment().getPaymentName());
                                    // sale equal to "1" hides after-sale; equals is called on
                                    // sale, so the server must send a non-null value here.
                                    if (orderdetails.sale.equals("1")) {
                                        tv_after_sale.setVisibility(View.GONE);
                                    } else {
                                        tv_after_sale.setVisibility(View.VISIBLE);
                                    }
                                    // Only orderType 0 allows buy-again; every other type hides
                                    // it, overriding the VISIBLE set at the top of this case.
                                    if (tResultWrapper.getData().orderType==0){
                                        tv_pay_again.setVisibility(View.VISIBLE);
                                    }else {
                                        tv_pay_again.setVisibility(View.GONE);
                                    }
                                    break;
                                case 10://交易关闭
                                    tv_order_status.setText("交易关闭");
                                    tv_djs_time.setText("已取消订单");
                                    ll_wl.setVisibility(View.GONE);
                                    tv_time.setVisibility(View.GONE);
                                    tv_pay_again.setVisibility(View.VISIBLE);
                                    tv_pay_order.setVisibility(View.GONE);
                                    tv_cancle_order.setVisibility(View.GONE);
                                    tv_delete_order.setVisibility(View.VISIBLE);
                                    img_status.setImageDrawable(getResources().getDrawable(R.drawable.img_order_ygb));
                                    break;

                            }

                            // The shared preference Is_show_return set to "0" hides the refund
                            // button whatever isRefund says; any other value must be non-null
                            // because equals is called on it.
                            if (XktgApplication.getInstance().getStringSharedPreferences("Is_show_return").equals("0")) {//1是要显示 0是不显示任何
                                tv_refund.setVisibility(View.GONE);
                            } else {
                                // isRefund 0 to 4 show the button, with 1 and 2 both labelled as
                                // in progress, 3 as failed and 4 as complete; 5 hides it. Other
                                // values leave it unchanged, and case 0 keeps its existing label.
                                switch (orderdetails.isRefund) {
                                    case 0:
                                        tv_refund.setVisibility(View.VISIBLE);
                                        break;
                                    case 1:
                                        tv_refund.setVisibility(View.VISIBLE);
                                        tv_refund.setText("退款中");
                                        break;
                                    case 2:
                                        tv_refund.setVisibility(View.VISIBLE);
                                        tv_refund.setText("退款中");
                                        break;
                                    case 3:
                                        tv_refund.setVisibility(View.VISIBLE);
                                        tv_refund.setText("退款失败");
                                        break;
                                    case 4:
                                        tv_refund.setVisibility(View.VISIBLE);
                                        tv_refund.setText("退款完成");
                                        break;
                                    case 5:
                                        tv_refund.setVisibility(View.GONE);
                                        break;
                                }
                            }


                            if (!StringUtils.isEmpty(orderdetails.getCtime())) {//有时候传过来为null,不能转换时间
                                // ctime is in seconds, so it is scaled by 1000 to the milliseconds
                                // the formatter takes.
                                tv_order_time.setText("下单时间 : " + StringUtils.unixTimestampToYMH(Long.parseLong(orderdetails.getCtime()) * 1000));
                            }
                            // Amounts are shown as the server sent them, with no rounding or
                            // currency formatting.
                            tv_product_total_commodity.setText("¥ " + orderdetails.totalPrice);
                            tv_discount.setText("- ¥ " + orderdetails.getMarktingAmount());
                            tv_freight.setText("+ ¥  " + orderdetails.getDeliveryFee());
                            tv_real_payment.setText("¥ " + orderdetails.factPrice);
                            tv_user_name_phone.setText(orderdetails.getAddress().getConsignee() + "   " + orderdetails.getAddress().getMobile());
                            tv_user_address.setText(orderdetails.getAddress().getAddressAll());

                            // The product adapter also gets the status and orderType, so what each
                            // row shows can depend on them.
                            lv.setAdapter(new OrderDetailsProductAdapter(OrderDetailsActivity.this, orderdetails.getShopList(), orderdetails.getOrderStatus(), tResultWrapper.getData().orderType));


                            mLoading.setVisibility(View.GONE);
                            ll_content.setVisibility(View.VISIBLE);
                            // A gift order still awaiting payment hides the entire bottom bar,
                            // which matches the status-1 branch hiding the countdown for gifts.
                            if (isGift == 1 && orderdetails.getOrderStatus() == 1) {
                                ll_bottom.setVisibility(View.GONE);
                            } else {
                                ll_bottom.setVisibility(View.VISIBLE);
                            }
                            // Supplementary price rows go in a separate list below the main
                            // totals.
                            orderDetailsPriceAdapter = new OrderDetailsPriceAdapter(OrderDetailsActivity.this, orderdetails.getSupplementList());
                            mListView_price.setAdapter(orderDetailsPriceAdapter);

                        } else {
                            ToastUtils.showToast(tResult.getMsg());
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // Swaps the loading overlay for the error panel; tapping refresh reverses
                        // this.
                        mLoading.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        // Error code 502 is treated as a lost network and shows the offline image;
                        // any other code shows the error image with error.info as text.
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

    /**
     * Calls show() before setContentView, because AlertDialog installs its own content on first
     * show and would replace a layout set earlier. Confirming dismisses the dialog and then posts
     * the cancel.
     */
    private void showCancelDialog(final String totalOrderId, final String orderId) {
        orderDialog = new AlertDialog.Builder(this, R.style.normal_dialog).create();
        orderDialog.show();
        Window window = orderDialog.getWindow();
        window.setContentView(R.layout.delete_dialog);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("确定取消订单?");
        TextView tv_dialog_ok = (TextView) window.findViewById(R.id.tv_dialog_ok);
        tv_dialog_ok.setText("我确定");
        tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderDialog.dismiss();
                cancel_order(totalOrderId, orderId);
            }
        });
        TextView tv_dialog_cancle = (TextView) window.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_cancle.setText("再想想");
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderDialog.dismiss();
            }
        });
    }


    /**
     * Reached from the confirm dialog and from the countdown's end. On status 200 it shows a
     * success toast and finishes the screen; otherwise it toasts the server message or error.info.
     */
    private void cancel_order(String totalOrderId, String orderId) {
        HttpUtils.post("https://api.shop.example/home/Order/orderCancel")
                .tag(this)
                .param("totalOrderId", totalOrderId)
                .param("orderId", orderId)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {

                    @Override
                    public void success(String response) {
                        // Parsed into a raw TResultWrapper, since only the status and message are
                        // read.
                        TResultWrapper tResultWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper>() {
                        });
                        if (tResultWrapper.getStatus() == 200) {
                            ToastUtils.showLongToast("订单取消成功~");
                            OrderDetailsActivity.this.finish();
                        } else {
                            ToastUtils.showLongToast(tResultWrapper.getMsg());
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showLongToast(error.info);

                    }

                });
    }

    /**
     * Same layout and flow as the cancel dialog, titled for deletion, and confirming calls
     * delete_order.
     */
    private void showDeleteDialog(final String totalOrderId, final String orderId) {
        exitDialog = new AlertDialog.Builder(this, R.style.normal_dialog).create();
        exitDialog.show();
        Window window = exitDialog.getWindow();
        window.setContentView(R.layout.delete_dialog);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("确定删除订单吗?");
        TextView tv_dialog_ok = (TextView) window.findViewById(R.id.tv_dialog_ok);
        tv_dialog_ok.setText("我确定");
        tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                delete_order(totalOrderId, orderId);
            }
        });
        TextView tv_dialog_cancle = (TextView) window.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_cancle.setText("再想想");
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

    /**
     * Unlike the other two dialogs it sets only the title, so both buttons keep the labels from
     * the delete_dialog layout.
     */
    private void showreciveDialog() {
        reciveDialog = new AlertDialog.Builder(this, R.style.normal_dialog).create();
        reciveDialog.show();
        Window window = reciveDialog.getWindow();
        window.setContentView(R.layout.delete_dialog);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("确定收货吗?");
        TextView tv_dialog_ok = (TextView) window.findViewById(R.id.tv_dialog_ok);
        tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reciveDialog.dismiss();
                recive();
            }
        });
        TextView tv_dialog_cancle = (TextView) window.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reciveDialog.dismiss();
            }
        });

    }

    /**
     * Same request and response handling as cancel_order against the delete endpoint; a successful
     * delete also finishes this screen.
     */
    private void delete_order(String totalOrderId, String orderId) {
        HttpUtils.post("https://api.shop.example/home/Order/orderDel")
                .tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("totalOrderId", totalOrderId)
                .param("orderId", orderId)
                .execute(new ResponseCallBack<String>() {

                    @Override
                    public void success(String response) {

                        TResultWrapper tResultWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper>() {
                        });

                        if (tResultWrapper.getStatus() == 200) {
                            ToastUtils.showLongToast("订单删除成功~");
                            OrderDetailsActivity.this.finish();
                        } else {
                            ToastUtils.showLongToast(tResultWrapper.getMsg());
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);

                    }

                });
    }


    /**
     * Uses the OkHttpUtils client with HttpParams and a StringCallback instead of HttpUtils, with
     * no tag. It reads the IDs from the fields, and defines no error override here, so failures
     * get whatever StringCallback does by default.
     */
    private void recive() {
        HttpParams params = new HttpParams();
        params.put("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"));
        params.put("totalOrderId", totalOrderId);
        params.put("orderId", orderId);
        OkHttpUtils.post("https://api.shop.example/home/Order/confirmRceipt")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        TResultWrapper tResultWrapper = JSON.parseObject(s, TResultWrapper.class);
                        if (tResultWrapper.getStatus() == 200) {
                            // Success closes the screen without a toast.
                            OrderDetailsActivity.this.finish();
                        } else {
                            ToastUtils.showToast(tResultWrapper.getMsg());

                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points here, so a newer detail screen's
        // registration survives this older one's destruction.
        if (instance == this) {
            instance = null;
        }
        // Cancels OkHttpUtils requests tagged with this activity, such as a PDF download still
        // running.
        OkHttpUtils.getInstance().cancelTag(this);
    }


    // 下载pdf
    private void downLoadPdf(String url) {
        // Shows the progress dialog, then GETs the url with Connection: close. FileCallback saves
        // the body to SAVE_PATH as PDF_ plus orderId plus .pdf, so a repeat download for the same
        // order reuses that file name.
        L.d("----url----" + url);
        mProgressDialog.setMessage("正在下载");
        mProgressDialog.show();
        final String destFileName = "PDF_" + orderId + ".pdf";

        GetRequest request = OkHttpUtils.get(url)
                .tag(this)
                .headers("Connection", "close");
        request.execute(new FileCallback(SAVE_PATH, destFileName) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Opens the saved file in any app that handles application/pdf; NEW_TASK is added
                // because the intent is started from a callback.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                // With no PDF viewer installed the exception is only logged, and the progress
                // dialog has already been dismissed.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(File file, Exception e) {
                super.onAfter(file, e);
                //请求结束 移除TAG
                OkHttpUtils.getInstance().cancelTag(this);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Dismisses the progress dialog only if it is still showing, then toasts a retry
                // message.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                ToastUtils.showToast("下载失败,请重新尝试");
            }
        });

    }

    /**
     * Makes sure the folder exists and holds a .nomedia marker, then returns a File named prefix +
     * yyyyMMdd_HHmmss timestamp + suffix; for example, prefix PDF_ and suffix .pdf give PDF_, a
     * 15-character stamp, then .pdf. The returned file itself is not created.
     */
    private File createFile(File folder, String prefix, String suffix) {
        // A failed mkdirs is not checked, so a missing folder shows up only when something later
        // writes into it.
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        //新建一个.nomedia文件，屏蔽系统扫描
        try {
            File noMediaFile = new File(folder, ".nomedia");
            if (!noMediaFile.exists()) {
                // An IOException while creating the marker is logged and ignored, and a File is
                // still returned.
                noMediaFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Uses a fixed locale so the digits in the timestamp do not depend on the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String filename = prefix + dateFormat.format(new Date(System.currentTimeMillis())) + suffix;
        return new File(folder, filename);
    }

}
