/*
 * Drives an order confirmation screen: it posts the chosen goods string, address and coupon amount
 * to an order-info endpoint, renders shops, gifts, price rows, address, invoice and freight from
 * the reply, then posts a create-order request and opens the payment screen. Three methods
 * (requestData, updateAddress and requestData2) hit the same info endpoint, and each success
 * overwrites the shared mOrderInfo2. Later price updates, goods rebuilding and submission all read
 * that field. Per-shop notes and delivery labels live in OrderInfoOther, indexed like the shop
 * list and handed to the shop adapter; notes are copied into messages before a reload so FillData
 * can restore them. Choosing a delivery goes through showDialog or FillData's default into
 * updatePrice, which sets deliveryIds and coat and starts requestData2 to count supported goods;
 * the confirm button checks those counts before the address dialog leads to submit_order.
 */
package com.renrorio.app.NewActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequest;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ScreenUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.OrderDetailsPriceAdapter;
import com.renrorio.app.adapter.ProductExpiredAdapter;
import com.renrorio.app.adapter.SubmitOrderGiftAdapter;
import com.renrorio.app.adapter.SubmitOrderParentAdapter;
import com.renrorio.app.model.ActivityList;
import com.renrorio.app.model.Address;
import com.renrorio.app.model.CreateOrderResult;
import com.renrorio.app.model.GoodListBeanA;
import com.renrorio.app.model.GoodsInfo;
import com.renrorio.app.model.OrderInfo2;
import com.renrorio.app.model.OrderInfoOther;
import com.renrorio.app.model.OrderPayEvent;
import com.renrorio.app.model.SupplementList;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.deliverdata;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.ListViewForScrollView;
import com.renrorio.app.widget.MyScrollView;
import com.renrorio.app.widget.XKDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the title, address, invoice, coupon, confirm and
 * refresh views. It exposes the live screen through the static getInstance, and receives gift
 * updates from the Otto bus while it is registered.
 */
@SuppressWarnings("unchecked")
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_invoice;
    /**
     * Three lists, fed in turn by the shop adapter, the gift adapter built from activityList, and
     * the price-row adapter built from supplementList.
     */
    private ListViewForScrollView listViewForScrollView, listview_gift, mListView_price;
    private LinearLayout ll_have_address;
    private RelativeLayout rl_no_address, rl_invoice_bg;
    private TextView tv_user_name_phone, tv_user_address, tv_invoice_type, tv_invoice_header, tv_coupon_action,
            tv_coupon_number;
    private TextView tv_invoice_info, tv_product_total_commodity, tv_discount, tv_freight, tv_pay_money, deliveryMessage;
    /**
     * Filled by fillAddress or by FillData from the reply's address; only used to fill the
     * confirmation dialog that opens before submitting.
     */
    private String address_name, address_phone;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns the most recently created
     * screen while it lives, else null.
     */
    private static SubmitOrderActivity instance = null;
    private SubmitOrderParentAdapter submitOrderParentAdapter;
    private SubmitOrderGiftAdapter submitOrdergiftAdapter;
    private OrderDetailsPriceAdapter orderDetailsPriceAdapter;
    /**
     * 选择地址
     */
    private String addrId = "0";
    /**
     * Set from the coupon screen's result and sent as couponMoney; it is subtracted from the
     * server pay price in the byFlag branch and in updatePrice. updateAddress and a refreshing
     * OrderPayEvent put it back to 0.
     */
    private float couponMoney = 0;
    /**
     * Dash-joined entries of three underscore-joined fields, sent as goodsIds. It starts from the
     * launching intent, and stock_dialog and changeGoodid replace it before a full reload.
     */
    private String goodIds;
    /**
     * Read from the launching intent and put in front of each shop's goods string in submit_order,
     * joined with "_".
     */
    private String SpikeId;
    private List<Integer> list_pro_num = new ArrayList<>();
    /**
     * "0" means no delivery method is applied, which blocks the confirm button. FillData resets it
     * on each run, and updatePrice sets it to the chosen id, which is sent as deliveryId on
     * submit.
     */
    private String deliveryIds = "0";
    /**
     * Replaced from the first reply only. getGiftStr walks it to report the flagged gifts, and the
     * gift adapter is built on it.
     */
    private List<ActivityList> activityList = new ArrayList<>();
    private List<SupplementList> supplementList = new ArrayList<>();
    /**
     * Adapters are built and FillData runs on the first successful requestData response and again
     * after the goods list changes. Other responses only refresh mOrderInfo2 and, when byFlag is
     * set, the price labels.
     */
    boolean first_request = true;
    /**
     * Blocks a second submit_order while a create-order request is in flight; both the success and
     * the error callbacks clear it.
     */
    boolean FlagClick = false;
    private int invoice_type = 0;//申请发票类型
    private int isInvoiceStatus = 0;//是否开发票(0 不开发票 1个人 2公司)
    private String invoiceTitle = "";//发票title
    private String invoiceDetail = "";//发票具体内容

    /**
     * Loading overlay and error panel. The error panel's refresh button hides it again and reruns
     * requestData.
     */
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData, tv_refresh_data;

    /**
     * Holds the latest reply from whichever of requestData, updateAddress or requestData2
     * succeeded last. The requestData2 reply is asked with a delivery id, so changeGoodid and
     * submit_order read the goods flags from it once a delivery is applied.
     */
    private OrderInfo2 mOrderInfo2;
    /**
     * A progress dialog created once in loadViews and shown for each create-order request;
     * stock_dialog's local dialog hides it inside that method.
     */
    private Dialog dialog;
    private TextView titleText, titleLeft;
    /**
     * Delivery notice from the order info. showDialog shows it as the confirmation text before a
     * delivery method is applied.
     */
    private String deliverMessage;
    private MyScrollView myScrollView;

    /**
     * Snapshot of per-shop notes, taken before a reload. FillData copies entry i into the new
     * OrderInfoOther entry for shop i.
     */
    List<String> messages = new ArrayList<>();
    /**
     * One entry per shop, in shop-list order, holding the shop's note and the delivery label.
     * FillData rebuilds it and passes it to the shop adapter; submit_order reads the notes from it
     * as memo.
     */
    private List<OrderInfoOther> OrderInfoOther;
    /**
     * Set before a requestData call caused by a coupon change or a gift refresh; the success
     * callback then recomputes the discount and pay labels and clears it.
     */
    boolean byFlag = false;
    private String couponId = "";
    // 优惠券后的价格支付数
    private String payPrice;

    //支持所选配送方式的商品数
    private int isCanBuyNumber;
    /**
     * After the loop in the first response this holds the good count of all the shops in the list.
     * A status "33" reply is compared against it.
     */
    private int num;
    /**
     * Pay amount as last written by FillData, updateAddress or the byFlag branch. updatePrice
     * copies it back into payPrice before recomputing.
     */
    private String temp_Price;
    /**
     * Coupon id from the coupon screen, sent as redPacketStr; it is cleared to "" wherever
     * couponMoney goes back to 0.
     */
    private String redPacketId;
    private String benefit;
    /**
     * Freight as a string. FillData and updateAddress take it from the server's cost, and
     * updatePrice replaces it with the chosen delivery's money. It is sent as deliveryFee and
     * parsed as a float in the byFlag branch.
     */
    private String coat;
    private String totalPrice;
    /**
     * Number of goods in the first shop of the latest requestData2 reply, compared with
     * isCanBuyNumber when the confirm button is pressed.
     */
    private int shopListNumber;
    /**
     * Name of the last delivery applied by updatePrice, quoted in the partial-support dialog.
     */
    private String deliveryName;

    public static SubmitOrderActivity getInstance() {
        return instance;
    }
    /**
     * A no-argument Handler binds to the thread that builds the activity, the main thread.
     * updatePrice posts its scroll through it.
     */
    android.os.Handler mHandler = new android.os.Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        instance = this;
        titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        titleText = ((TextView) findViewById(R.id.titleText));
        myScrollView = (MyScrollView) findViewById(R.id.MyScrollView);
        titleText.setText("收货信息确认");

        // Views are looked up before the request starts, because every response callback writes to
        // them.
        loadViews();
        goodIds = getIntent().getStringExtra("goodIds");
        SpikeId = getIntent().getStringExtra("SpikeId");
        requestData();

        getCouponNumber();

        // Registration lets refreshData receive OrderPayEvent posts; onDestroy undoes it.
        BusProvider.getInstance().register(this);
    }

    private void fillAddress(Address address) {

        // The picked id replaces addrId, so the next info request and the order use the new
        // address. This label uses getAddressAll while FillData uses getAddress.
        addrId = address.getThisId();
        rl_no_address.setVisibility(View.GONE);
        ll_have_address.setVisibility(View.VISIBLE);
        tv_user_name_phone.setText(address.getConsignee() + "  " + address.getMobile());
        tv_user_address.setText(address.getAddressAll());

        address_name = address.getConsignee();
        address_phone = address.getMobile();
    }

    /**
     * 找View
     */
    private void loadViews() {
        rl_no_address = (RelativeLayout) findViewById(R.id.rl_no_address);
        ll_have_address = (LinearLayout) findViewById(R.id.ll_have_address);
        // 点击地址选择
        ll_have_address.setOnClickListener(this);
        findViewById(R.id.tv_add_one_address).setOnClickListener(this);
        tv_user_name_phone = (TextView) findViewById(R.id.tv_user_name_phone);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        listViewForScrollView = (ListViewForScrollView) findViewById(R.id.lv);
        listview_gift = (ListViewForScrollView) findViewById(R.id.lv_gift);

        tv_invoice_type = (TextView) findViewById(R.id.tv_invoice_type);
        tv_invoice_type.setOnClickListener(this);
        tv_invoice_header = (TextView) findViewById(R.id.tv_invoice_header);
        tv_invoice_info = (TextView) findViewById(R.id.tv_invoice_info);
        tv_product_total_commodity = (TextView) findViewById(R.id.tv_product_total_commodity);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        findViewById(R.id.tv_confirm_order).setOnClickListener(this);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
        // Hidden with the "no invoice" text to match the starting isInvoiceStatus of 0.
        ll_invoice.setVisibility(View.GONE);
        tv_invoice_type.setText("不开发票");
        mLoading = (RelativeLayout) findViewById(R.id.mloading);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        tv_refresh_data = (TextView) findViewById(R.id.tv_refresh_data);
        tv_refresh_data.setOnClickListener(this);
        iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        txtNotData = (TextView) findViewById(R.id.txtNotData);
        rl_invoice_bg = (RelativeLayout) findViewById(R.id.rl_invoice_bg);
        tv_coupon_action = (TextView) findViewById(R.id.tv_coupon_action);
        tv_coupon_number = (TextView) findViewById(R.id.tv_coupon_number);
        tv_coupon_action.setOnClickListener(this);

        // The progress dialog is built once here and reused for each submission.
        dialog = DialogManager.createProgressDialog(this);
        deliveryMessage = (TextView) findViewById(R.id.deliveryMessage);
        mListView_price = (ListViewForScrollView) findViewById(R.id.mListView_price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.ll_have_address:
            case R.id.tv_add_one_address:
                // 点击地址选择
                Intent addressintent = new Intent(SubmitOrderActivity.this,
                        SelectAddressActivity.class);
                // Request code 0 is shared with the modify button in the confirmation dialog, so
                // both routes arrive in the same result branch.
                addressintent.putExtra("addrId", addrId);
                startActivityForResult(addressintent,
                        0);
                break;
            case R.id.tv_confirm_order://提交订单
                // Checks run in order: an address is needed first, then an applied delivery, then
                // the supported-goods counts from requestData2. Example: shopListNumber 4 with
                // isCanBuyNumber 4 opens the confirmation, 0 shows a toast, and 2 offers to settle
                // only those 2 goods.
                if (addrId.equals("0")) {
                    ToastUtils.showToast("请添加收货地址");
                    return;
                } else if (deliveryIds.equals("0")) {
                    ToastUtils.showToast("请选择包裹配送方式");
                    return;
                } else if (isCanBuyNumber == shopListNumber) {//全部支持所选配送方式
                    address_dialog(address_name, address_phone, tv_user_address.getText().toString());
                } else if (isCanBuyNumber == 0) {
                    //全部不支持所选配送方式的情况
                    ToastUtils.showToast("暂不支持该快递配送，请重新选择");
                } else if (isCanBuyNumber < shopListNumber) {//部分支持所选配送方式
                    showCanBuyNumberDialog(isCanBuyNumber);
                }
                break;
            case R.id.tv_invoice_type://是否开发票
                Intent intent = new Intent(SubmitOrderActivity.this, IsOpenInvoiceActivity.class);
                // The current invoice choice goes along so the invoice screen can show it; request
                // code 1 handles the reply.
                intent.putExtra("isInvoiceStatus", isInvoiceStatus);
                intent.putExtra("invoiceTitle", invoiceTitle);
                intent.putExtra("invoiceDetail", invoiceDetail);
                startActivityForResult(intent,
                        1);
                break;
            case R.id.tv_coupon_action: //优惠券
                Intent coupon_intent = new Intent(this, CouponActivity.class);
                // Request code 2 brings back couponMoney and redPacketId.
                coupon_intent.putExtra("goodsIds", goodIds);
                coupon_intent.putExtra("from_type", 1);
                startActivityForResult(coupon_intent, 2);
                break;
            case R.id.tv_refresh_data: //刷新 数据
                // first_request is left as it is, so a refresh after a failed first load still
                // builds the adapters when it succeeds.
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                requestData();
                break;
        }
    }

    /**
     * 切换地址回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {// 接收回传的地址
            // Result code 2 carries the picked Address. Result code 3 shows the empty-address
            // panel but leaves addrId as it was. Any other result still re-requests below, once
            // the form has loaded.
            case 0:
                // 接收到了新地址
                if (resultCode == 2) {
                    Address address = (Address) data
                            .getSerializableExtra("Address");
                    fillAddress(address);
                } else if (resultCode == 3) {
                    rl_no_address.setVisibility(View.VISIBLE);
                    ll_have_address.setVisibility(View.GONE);
                }
                // Before the first order info has come there is no form to update. After a failed
                // load, 点击刷新 loads it with the address picked.
                if (mOrderInfo2 == null) {
                    break;
                }

                //修改留言信息
                messages.clear();
                for (int i = 0; i < mOrderInfo2.getShopList().length; i++) {
                    String message = OrderInfoOther.get(i).getMessage();
                    messages.add(message);
                }
                // Reloads with the new addrId and no coupon, then FillData redraws the form and
                // may apply a default delivery.
                updateAddress();
                break;
            case 1:
                // RESULT_OK carries invoice_type: 0 gives status 1 with the fixed personal title,
                // and 1 gives status 2 with the company name as title. Any other type shows the
                // panel but keeps the old status and texts.
                if (resultCode == RESULT_OK) {
                    rl_invoice_bg.setBackgroundColor(getResources().getColor(R.color.shop_bg));
                    ll_invoice.setVisibility(View.VISIBLE);
                    switch (data.getIntExtra("invoice_type", 0)) {
                        case 0://个人
                            isInvoiceStatus = 1;
                            invoiceDetail = data.getStringExtra("invoice_detail");
                            tv_invoice_header.setText("个人");
                            tv_invoice_info.setText(invoiceDetail);
                            invoiceTitle = "个人";
                            break;
                        case 1://公司
                            isInvoiceStatus = 2;
                            invoiceDetail = data.getStringExtra("invoice_detail");
                            String invoice_company = data.getStringExtra("invoice_company");
                            tv_invoice_header.setText(invoice_company);
                            tv_invoice_info.setText(invoiceDetail);
                            invoiceTitle = invoice_company;
                            break;
                        default:
                            break;
                    }
                    tv_invoice_type.setText("增值税普通发票(电子票)");

                } else {
                    isInvoiceStatus = 0;
                    invoiceTitle = "";
                    invoiceDetail = "";
                    ll_invoice.setVisibility(View.GONE);
                    tv_invoice_type.setText("不开发票");
                    rl_invoice_bg.setBackgroundColor(getResources().getColor(R.color.white));

                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Only RESULT_OK changes the coupon; any other result keeps the previous
                    // coupon.
                    couponMoney = data.getFloatExtra("couponMoney", 0);
                    redPacketId = data.getStringExtra("redPacketId");

                    tv_coupon_action.setText("-￥" + couponMoney);

                    //修改留言信息
                    messages.clear();
                    for (int i = 0; mOrderInfo2 != null && i < mOrderInfo2.getShopList().length; i++) {
                        String message = OrderInfoOther.get(i).getMessage();
                        messages.add(message);
                    }
                    // With first_request already false, the reply does not rerun FillData; byFlag
                    // makes it redraw only the discount and pay labels.
                    byFlag = true;

                    requestData();
                }
                break;
        }
    }

    /**
     * Full load: posts session, goods, address and coupon amount. The first success builds the
     * adapters, counts goods into num and runs FillData. A success with byFlag set only recomputes
     * the price labels; other successes just replace mOrderInfo2.
     */
    private void requestData() {

        PostRequest postRequest = HttpUtils.post("https://api.market.example/home/Order/getOrderInfoVersonTwo");
        postRequest.tag(this).param("session_id",
                XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("goodsIds", goodIds)
                .param("addressId", addrId)
                .param("couponMoney", "" + couponMoney)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        mLoading.setVisibility(View.GONE);
                        // 解析出实体
                        TResultWrapper<OrderInfo2> wrapper = JSON.parseObject(s,
                                new TypeReference<TResultWrapper<OrderInfo2>>() {
                                });
                        // Replaces the shared reply even when neither branch below runs, so later
                        // price and submit steps see this version.
                        mOrderInfo2 = wrapper.getData();

                        if (first_request) {
                            first_request = false;
                            submitOrderParentAdapter = new SubmitOrderParentAdapter(SubmitOrderActivity.this);
                            activityList = mOrderInfo2.getActivityList();
                            supplementList = mOrderInfo2.getSupplementList();
                            submitOrdergiftAdapter = new SubmitOrderGiftAdapter(SubmitOrderActivity.this, activityList);
                            listViewForScrollView.setAdapter(submitOrderParentAdapter);
                            listview_gift.setAdapter(submitOrdergiftAdapter);

                            orderDetailsPriceAdapter = new OrderDetailsPriceAdapter(SubmitOrderActivity.this, supplementList);
                            mListView_price.setAdapter(orderDetailsPriceAdapter);

                            // Sums the goods of every shop. Example: shops with 2 and 3 goods give
                            // num 5, which a status 33 reply's goodsInfo size is checked against.
                            num = 0;
                            for (int i = 0; i < mOrderInfo2.getShopList().length; i++) {
                                num += mOrderInfo2.getShopList()[i].getGoodList().length;
                            }
                            FillData(mOrderInfo2);
                        }
                        if (byFlag) {
                            byFlag = false;
                            // new BigDecimal(float) widens to double, and values such as 0.1f give
                            // a long binary expansion. setScale(2, HALF_UP) trims it. Example:
                            // coupon 5 and benefit "3.5" show "-￥8.50".
                            BigDecimal bd_coupon = new BigDecimal(couponMoney);
                            BigDecimal bd_benefit = new BigDecimal(mOrderInfo2.getBenefit());
                            tv_discount.setText("-￥" + bd_coupon.add(bd_benefit).setScale(2, BigDecimal.ROUND_HALF_UP));
                            float f_price = Float.valueOf(couponMoney);
                            // The below-zero test leaves freight out: pay "3" with coupon 5 gives
                            // 0.0 whatever coat holds. Otherwise the total is pay - coupon +
                            // freight in "0.00" format.
                            float f_payPrice = Float.valueOf(mOrderInfo2.getPayPrice()) - f_price;
                            if (f_payPrice < 0) {
                                payPrice = "0.0";
                                tv_pay_money.setText("￥" + 0 + "." + 0);
                            } else {
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                payPrice = decimalFormat.format(Float.valueOf(mOrderInfo2.getPayPrice()) - f_price + Float.valueOf(coat));
                                temp_Price = payPrice;
                                tv_pay_money.setText("￥" + payPrice);
                            }
                            tv_freight.setText("+￥" + coat);
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                        ToastUtils.showToast(e.info);
                        nodata.setVisibility(View.VISIBLE);
                        // This screen treats code 502 as lost connectivity and shows the fixed
                        // no-network text; any other code shows the error image with the server's
                        // text.
                        if (e.code == 502) {
                            iv_no_network.setVisibility(View.VISIBLE);
                            iv_error.setVisibility(View.GONE);
                            txtNotData.setText("网络君已失联，刷新试试哦");
                        } else {
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText(e.info);
                        }
                    }
                });
    }

    //选择配送方式后 重新统计支持该配送方式的商品数
    private void requestData2(final String deliveryIds) {

        PostRequest postRequest = HttpUtils.post("https://api.market.example/home/Order/getOrderInfoVersonTwo");
        postRequest.tag(this).param("session_id",
                XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("goodsIds", goodIds)
                .param("deliveryId", deliveryIds)
                .param("addressId", addrId)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // 解析出实体
                        TResultWrapper<OrderInfo2> wrapper = JSON.parseObject(s,
                                new TypeReference<TResultWrapper<OrderInfo2>>() {
                                });
                        // This also replaces the shared reply, so changeGoodid and submit_order
                        // afterwards read isCanBuy flags that match the chosen delivery.
                        mOrderInfo2 = wrapper.getData();
                        if (mOrderInfo2.getShopList() != null && mOrderInfo2.getShopList().length > 0) {
                            isCanBuyNumber = 0;
                            shopListNumber = mOrderInfo2.getShopList()[0].getGoodList().length;
                            for (int j = 0; j < mOrderInfo2.getShopList()[0].getGoodList().length; j++) {
                                if (mOrderInfo2.getShopList()[0].getGoodList()[j].getIsCanBuy().equals("1")) {
                                    isCanBuyNumber++;
                                }
                            }
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                        // A failure shows the same error panel as the full load, covering the
                        // form.
                        ToastUtils.showToast(e.info);
                        nodata.setVisibility(View.VISIBLE);
                        if (e.code == 502) {
                            iv_no_network.setVisibility(View.VISIBLE);
                            iv_error.setVisibility(View.GONE);
                            txtNotData.setText("网络君已失联，刷新试试哦");
                        } else {
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText(e.info);
                        }
                    }
                });
    }

    private void FillData(OrderInfo2 mOrderInfo2) {
        // Cleared before the null check, so each redraw starts with no delivery applied until a
        // default is found below.
        deliveryIds = "0";
        if (mOrderInfo2 == null) {
            return;
        }
        // The invoice row shows only for "1"; null or "0" hides it, and any other value leaves its
        // visibility unchanged.
        if (mOrderInfo2.getIsOpenInvoice() != null) {
            if (mOrderInfo2.getIsOpenInvoice().equals("0")) {
                rl_invoice_bg.setVisibility(View.GONE);
            } else if (mOrderInfo2.getIsOpenInvoice().equals("1")) {
                rl_invoice_bg.setVisibility(View.VISIBLE);
            }
        } else {
            rl_invoice_bg.setVisibility(View.GONE);
        }
        // 显示地址
        if (mOrderInfo2.getAddr() != null) {

            this.addrId = mOrderInfo2.getAddr().getAddrId();
            // Both "0" and "" count as no address and show the add-address panel.
            if (this.addrId.equals("0") || this.addrId.equals("")) {
                rl_no_address.setVisibility(View.VISIBLE);
                ll_have_address.setVisibility(View.GONE);
            } else {
                rl_no_address.setVisibility(View.GONE);
                ll_have_address.setVisibility(View.VISIBLE);
                tv_user_name_phone.setText(mOrderInfo2.getAddr().getConsignee() + "  "
                        + mOrderInfo2.getAddr().getMobile());

                this.address_name = mOrderInfo2.getAddr().getConsignee();
                this.address_phone = mOrderInfo2.getAddr().getMobile();
                tv_user_address.setText(mOrderInfo2.getAddr().getAddress());
            }
        } else {
            rl_no_address.setVisibility(View.VISIBLE);
            ll_have_address.setVisibility(View.GONE);
        }

        //加载数据
        if (mOrderInfo2.getShopList() != null && mOrderInfo2.getShopList().length > 0) {
            OrderInfoOther = new ArrayList<>();
            for (int i = 0; i < mOrderInfo2.getShopList().length; i++) {
                OrderInfoOther orderInfoOther = new OrderInfoOther();
                // Notes are restored by shop index. Missing or null entries in messages become "",
                // so new shops start with empty notes.
                if (messages.size() > i && messages.get(i) != null) {
                    orderInfoOther.setMessage(messages.get(i));
                } else {
                    orderInfoOther.setMessage("");
                }
                OrderInfoOther.add(orderInfoOther);
            }
            submitOrderParentAdapter.addProductListResult(mOrderInfo2.getShopList(), OrderInfoOther);
        }
        // Passes the whole reply and the current address id to the shop adapter for its delivery
        // options.
        if (submitOrderParentAdapter != null) {
            submitOrderParentAdapter.setLogisticsDelivery(mOrderInfo2);
            submitOrderParentAdapter.setAddressID(addrId);
        }
        //包裹留言
        deliverMessage = mOrderInfo2.getDeliverMessage();
        deliveryMessage.setVisibility(View.GONE);
        //商品总价
        totalPrice = mOrderInfo2.getTotalPrice();
        //商品优惠
        benefit = mOrderInfo2.getBenefit();
        //运费
        coat = mOrderInfo2.getCost();
        //付款金额
        payPrice = mOrderInfo2.getPayPrice();
        temp_Price = payPrice;
        tv_pay_money.setText("￥" + payPrice);
        tv_product_total_commodity.setText("￥" + totalPrice);
        // Freight reads zero until a delivery is applied.
        tv_freight.setText("+￥" + 0 + "." + 0);
        tv_discount.setText("-￥" + 0 + "." + 0);

        // Built from the server's string, so its scale is kept: "3.5" shows "-￥3.5".
        BigDecimal bd = new BigDecimal(mOrderInfo2.getBenefit());

        tv_discount.setText("-￥" + bd);

        // 没有有效地址时不选默认配送方式
        if (mOrderInfo2.getAddr() != null) {

            this.addrId = mOrderInfo2.getAddr().getAddrId();
            if (this.addrId.equals("0") || this.addrId.equals("")) {
                return;
            }
        } else {
            return;
        }

        List<deliverdata> result = mOrderInfo2.deliverdata;
        // Only the first option marked both default ("1") and covering ("1") is applied. It labels
        // shop 0's entry and goes through updatePrice. If none matches, deliveryIds stays "0".
        for (int i = 0; i < result.size(); i++) {
            deliverdata result2 = result.get(i);
            if (result2.getIsDef().equals("1") && result2.getIsCover().equals("1")) {
                OrderInfoOther.get(0).setExpress_type(result2.getDeliveryName() + "(￥" + result2.getDeliveryMoney() + ")");
                // 显示物流名称
                submitOrderParentAdapter.notifyDataSetChanged();
                updatePrice(result2.getDeliveryMoney(), result2.getDeliveryId(), result2);
                return;
            }
        }
    }

    /**
     * Shows the goods from a status 33 reply. More than one item gives a 290dp list area and one
     * item gives 210dp. isshopcar picks which button row shows; the cart button and cancel both go
     * to the cart screen and close this one.
     */
    private void stock_dialog(final List<GoodsInfo> lists, final String goodsstr, boolean isshopcar, String title) {
        final AlertDialog dialog = new AlertDialog.Builder(
                this, R.style.normal_dialog).create();
        dialog.show();
        Window win = dialog.getWindow();

        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_listview, null);
        win.setContentView(view);

        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_content);
        if (lists.size() > 1) {
            rl.setLayoutParams(new RelativeLayout.LayoutParams(-1, ScreenUtils.dip2px(290, this)));
        } else {
            rl.setLayoutParams(new RelativeLayout.LayoutParams(-1, ScreenUtils.dip2px(210, this)));
        }

        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_title);
        tv_dialog_title.setText(title);

        LinearLayout ll_shopcar = (LinearLayout) view.findViewById(R.id.ll_shopcar);
        LinearLayout ll_shopcar_buy = (LinearLayout) view.findViewById(R.id.ll_shopcar_buy);
        if (isshopcar) {
            ll_shopcar.setVisibility(View.VISIBLE);
            ll_shopcar_buy.setVisibility(View.GONE);
        } else {
            ll_shopcar.setVisibility(View.GONE);
            ll_shopcar_buy.setVisibility(View.VISIBLE);
        }

        ll_shopcar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(SubmitOrderActivity.this, ShopCarActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.mListView);
        ProductExpiredAdapter productExpiredAdapter = new ProductExpiredAdapter(this, lists);
        listView.setAdapter(productExpiredAdapter);
        TextView tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        TextView tv_dialog_ok = (TextView) view.findViewById(R.id.tv_dialog_ok);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(SubmitOrderActivity.this, ShopCarActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tv_dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rebuilds the goods string: status 2 items use their real stock as quantity and
                // status 3 items their per-order maximum. Other statuses are dropped, and the
                // server's canBuyGoods string is appended.
                StringBuffer str = new StringBuffer();
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).getGoodStatus() == 2) {
                        str.append(lists.get(i).getMainGoodsId() + "_" + lists.get(i).getGoodsId() + "_" + lists.get(i).getRealStock());
                        str.append("-");
                    } else if (lists.get(i).getGoodStatus() == 3) {
                        str.append(lists.get(i).getMainGoodsId() + "_" + lists.get(i).getGoodsId() + "_" + lists.get(i).getOnceMaxNum());
                        str.append("-");
                    }
                }
                str.append(goodsstr);

                String str1 = str.toString().trim();
                if (!StringUtils.isEmpty(str1)) {
                    // Ends the string with "-" and then drops one character. Example: "a_b_5-"
                    // plus "c_d_1" gives "a_b_5-c_d_1"; with an empty canBuyGoods, "a_b_5-"
                    // becomes "a_b_5".
                    String end = str1.substring(str1.length() - 1, str1.length());
                    if (!end.equals("-")) {
                        str1 = str + "-";
                    }
                    String za_goodstr = str1.substring(0, str1.length() - 1);
                    goodIds = za_goodstr;
                    // Resetting first_request makes the reload rebuild the adapters, recount num
                    // and rerun FillData for the new goods list.
                    first_request = true;
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    requestData();
                } else {
                    ToastUtils.showToast("商品异常");
                }
                dialog.dismiss();

            }
        });
    }

    /**
     * 修改地址data
     */

    private void updateAddress() {
        // Address change: asks without couponMoney, then drops the coupon (label, id and amount)
        // and calls FillData, which redraws the price labels set here and may apply a default
        // delivery.
        mLoading.setVisibility(View.VISIBLE);
        PostRequest postRequest = HttpUtils.post("https://api.market.example/home/Order/getOrderInfoVersonTwo");
        postRequest.tag(this).param("session_id",
                XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("goodsIds", goodIds)
                .param("addressId", addrId)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // 解析出实体
                        TResultWrapper<OrderInfo2> wrapper = JSON.parseObject(s,
                                new TypeReference<TResultWrapper<OrderInfo2>>() {
                                });
                        mOrderInfo2 = wrapper.getData();
                        totalPrice = mOrderInfo2.getTotalPrice();
                        benefit = mOrderInfo2.getBenefit();
                        coat = mOrderInfo2.getCost();
                        payPrice = mOrderInfo2.getPayPrice();
                        temp_Price = payPrice;
                        tv_pay_money.setText("￥" + payPrice);
                        tv_product_total_commodity.setText("￥" + totalPrice);
                        tv_freight.setText("+￥" + "0.00");
                        mLoading.setVisibility(View.GONE);
                        if (submitOrderParentAdapter != null) {
                            submitOrderParentAdapter.setLogisticsDelivery(mOrderInfo2);
                        }
                        tv_coupon_action.setText("未使用");
                        redPacketId = "";
                        couponMoney = 0;
                        FillData(mOrderInfo2);
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                        ToastUtils.showToast(e.info);
                        nodata.setVisibility(View.VISIBLE);
                        if (e.code == 502) {
                            iv_no_network.setVisibility(View.VISIBLE);
                            iv_error.setVisibility(View.GONE);
                            txtNotData.setText("网络君已失联，刷新试试哦");
                        } else {
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText(e.info);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // Cleared only if it still points here, so destroying an older screen does not wipe a
        // newer screen's reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 选中赠品后返回数据
     *
     * @param event
     */
    @Subscribe
    public void refreshData(OrderPayEvent event) {
        // The event's list is copied into an array and given to the gift adapter for the activity
        // at index. is_refresh drops the coupon and reloads with byFlag so only the price labels
        // change.
        int index = event.getIndex();
        if (event.getmList() != null) {
            GoodListBeanA[] mlist = new GoodListBeanA[event.getmList().size()];
            for (int i = 0; i < event.getmList().size(); i++) {
                GoodListBeanA item = event.getmList().get(i);
                mlist[i] = item;
            }
            submitOrdergiftAdapter.setGoodLists(mlist, index);
        }
        if (event.is_refresh()) {
            couponMoney = 0;
            redPacketId = "";
            byFlag = true;
            requestData();
            tv_coupon_action.setText("未使用");
        }
    }

    /**
     * On confirm, the given shop entry gets the "name(￥money)" label, the shop list redraws and
     * updatePrice applies the method. Cancel leaves the current delivery as it is.
     */
    public void showDialog(String coast, String deliveryId, deliverdata result, OrderInfoOther orderinfoorther) {
        XKDialog dialog = new XKDialog(this);
        dialog.setMessage(deliverMessage)
                .setConfirmText("确定").setCancelText("取消")
                .setConfirmClickListener(new XKDialog.ClickListener() {
                    @Override
                    public void click(View view) {
                        dialog.cancel();
                        orderinfoorther.setExpress_type(result.getDeliveryName() + "(￥" + result.getDeliveryMoney() + ")");
                        submitOrderParentAdapter.notifyDataSetChanged();
                        updatePrice(coast, deliveryId, result);
                    }
                })
                .show();
    }

    public void showCanBuyNumberDialog(final int canBuyNumber) {
        XKDialog dialog = new XKDialog(this);
        // Quotes deliveryName, which updatePrice set when the delivery was applied.
        String str = "目前只有" + canBuyNumber + "款商品支持" + deliveryName + "结算，是否先去结算这" + canBuyNumber + "款商品";
        dialog.setMessage(str)
                .setConfirmText("去结算").setCancelText("取消")
                .setConfirmClickListener(new XKDialog.ClickListener() {
                    @Override
                    public void click(View view) {
                        // Keeps only the supported goods and reloads the whole form.
                        changeGoodid();

                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Used for status 35 replies; confirm opens the recharge screen with the amount string from
     * the reply.
     */
    private void showErrorDialog(String msg, String mess) {
        XKDialog dialog = new XKDialog(this);
        dialog.setMessage(msg)
                .setConfirmText("去充值").setCancelText("不了,谢谢")
                .setConfirmClickListener(new XKDialog.ClickListener() {
                    @Override
                    public void click(View view) {
                        Intent intent = new Intent(SubmitOrderActivity.this, AccountRechargeActivity.class);
                        intent.putExtra("Money", mess);
                        startActivity(intent);
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Applies a delivery method. The total is the server pay amount less the coupon applied
     * earlier, plus freight, formatted to 2 places. Example: "20.00" - 5 + "6" gives "21.00".
     */
    public void updatePrice(String coast, String deliveryId, deliverdata result) {
        // The id sent as deliveryId on submit, and the value that lets the confirm button pass its
        // delivery check.
        deliveryIds = deliveryId;
        coat = coast;
        payPrice = temp_Price;
        BigDecimal pay = new BigDecimal(payPrice);
        BigDecimal cost = new BigDecimal(coat);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Starts again from the server pay price, not from the label already shown, so applying a
        // second delivery replaces the first freight instead of adding to it.
        payPrice = decimalFormat.format(Float.valueOf(mOrderInfo2.getPayPrice()) - couponMoney + Float.valueOf(coat));
        tv_freight.setText("+￥" + coat);
        tv_pay_money.setText("￥" + payPrice);

        // The delivery's own notice shows only when it is non-empty.
        if (result.getDeliveryMessage().equals("")) {
            deliveryMessage.setVisibility(View.GONE);
        } else {
            deliveryMessage.setText(result.getDeliveryMessage());
            deliveryMessage.setVisibility(View.VISIBLE);
        }

        deliveryName = result.getDeliveryName();


        // Posted so the scroll runs after the new labels are laid out.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                myScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        // Recounts which goods support this delivery; the confirm button relies on the result.
        requestData2(deliveryId);
    }

    private void address_dialog(String name, String phone, String address) {
        // The builder's show() already displays the dialog, and the content view is swapped in
        // after that.
        final Dialog dialog = new AlertDialog.Builder(SubmitOrderActivity.this).show();
        LinearLayout ll_content = (LinearLayout) LayoutInflater.from(
                SubmitOrderActivity.this).inflate(R.layout.address_dialog, null);
        dialog.setContentView(ll_content);
        TextView tv_name = (TextView) ll_content.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) ll_content.findViewById(R.id.tv_phone);
        TextView tv_address = (TextView) ll_content.findViewById(R.id.tv_address);
        tv_name.setText(name);
        tv_phone.setText(phone);
        tv_address.setText(address);
        ImageView img_close = (ImageView) ll_content.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        TextView tv_modify_address = (TextView) ll_content
                .findViewById(R.id.tv_modify_address);
        tv_modify_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reopens the address picker with request code 0, whose result goes through the
                // same reload path as the main address row.
                dialog.dismiss();

                Intent addressintent = new Intent(SubmitOrderActivity.this,
                        SelectAddressActivity.class);
                addressintent.putExtra("addrId", addrId);
                startActivityForResult(addressintent,
                        0);
            }
        });
        TextView tv_submit = (TextView) ll_content.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                submit_order();
            }
        });
        dialog.show();// 必须加在设置属性的前面
        Window window = dialog.getWindow();
        // 得到手机屏幕的宽度
        Display d = getWindowManager().getDefaultDisplay();
        // 设置控件宽度
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the dialog to 90% of the display width. Example: 1080 px gives 972.
        lp.width = (int) (d.getWidth() * 0.9);
        window.setAttributes(lp);
    }

    /**
     * 获取赠品及数量
     */
    private String getGiftStr() {
        // Hand-builds a JSON object that maps each activity id to the "subGoodsId-buyNum" strings
        // of its flagged gifts. Example: {"7":["12-1","13-2"],"8":[]}. An empty activityList gives
        // "{}". Values are not escaped.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < activityList.size(); i++) {
            String id = "\"" + activityList.get(i).getActivityId() + "\":[";
            for (int j = 0; j < activityList.get(i).getGoodList().length; j++) {
                if (activityList.get(i).getGoodList()[j].isFlag()) {
                    id += "\"" + activityList.get(i).getGoodList()[j].getSubGoodsId() + "-" + activityList.get(i).getGoodList()[j].getBuyNum() + "\",";
                }
            }
            if (id.endsWith(",")) {
                id = id.substring(0, id.length() - 1);
            }
            if (i == activityList.size() - 1) {
                sb.append(id + "]");
            } else {
                sb.append(id + "],");
            }

        }
        return "{" + sb.toString() + "}";
    }

    //只保留支持所选配送方式的商品 重新获取订单数据
    private void changeGoodid() {
        //shop
        List<Map<String, String>> shops = new ArrayList<Map<String, String>>();
        // Rebuilt from the latest reply, which after a delivery is applied is the requestData2
        // one. Entries are goodsId_subGoodsId_buyNum; a "-" goes between shops and a trailing "-"
        // is dropped. Example: shop 1 A (supported), B (not) and shop 2 C (supported) give "A-C".
        goodIds = "";
        for (int i = 0; i < mOrderInfo2.getShopList().length; i++) {
            Map<String, String> shop = new HashMap<String, String>();
            shop.put("mfrsId", mOrderInfo2.getShopList()[i].getMfrsInfo().getMfrsId());
            if (goodIds.length() > 0) {
                goodIds += "-";
            }
            for (int j = 0; j < mOrderInfo2.getShopList()[i].getGoodList().length; j++) {
                if (mOrderInfo2.getShopList()[i].getGoodList()[j].getIsCanBuy().equals("1")) {
                    String goodsId = mOrderInfo2.getShopList()[i].getGoodList()[j].getGoodsId();
                    String subGoodId = mOrderInfo2.getShopList()[i].getGoodList()[j].getSubGoodsId();
                    String buyNum = mOrderInfo2.getShopList()[i].getGoodList()[j].getBuyNum();
                    if (j == mOrderInfo2.getShopList()[i].getGoodList().length - 1) {
                        goodIds += goodsId + "_" + subGoodId + "_" + buyNum;
                    } else {
                        goodIds += goodsId + "_" + subGoodId + "_" + buyNum + "-";
                    }
                }
            }
            if (goodIds.endsWith("-")) {
                goodIds = goodIds.substring(0, goodIds.length() - 1);
            }

        }
        // Forces adapters, num and FillData to be rebuilt for the shortened list.
        first_request = true;
        requestData();
    }


    /**
     * 提交创建订单
     */
    private void submit_order() {
        // Built before the guard; it only reads the gift flags.
        String activityInfo = getGiftStr();
        if (FlagClick) {
            return;
        }

        dialog.show();
        FlagClick = true;
        //shop
        List<Map<String, String>> shops = new ArrayList<Map<String, String>>();
        // One map per shop with its id, goods and note. Only goods flagged "1" are included. goods
        // is SpikeId + "_" + the dash-joined entries, e.g. "9_A_B_1-C_D_2", and memo comes from
        // the OrderInfoOther entry at the same index.
        for (int i = 0; i < mOrderInfo2.getShopList().length; i++) {
            Map<String, String> shop = new HashMap<String, String>();
            shop.put("mfrsId", mOrderInfo2.getShopList()[i].getMfrsInfo().getMfrsId());
            String goodIds = "";
            for (int j = 0; j < mOrderInfo2.getShopList()[i].getGoodList().length; j++) {
                if (mOrderInfo2.getShopList()[i].getGoodList()[j].getIsCanBuy().equals("1")) {
                    String goodsId = mOrderInfo2.getShopList()[i].getGoodList()[j].getGoodsId();
                    String subGoodId = mOrderInfo2.getShopList()[i].getGoodList()[j].getSubGoodsId();
                    String buyNum = mOrderInfo2.getShopList()[i].getGoodList()[j].getBuyNum();
                    if (j == mOrderInfo2.getShopList()[i].getGoodList().length - 1) {
                        goodIds += goodsId + "_" + subGoodId + "_" + buyNum;
                    } else {
                        goodIds += goodsId + "_" + subGoodId + "_" + buyNum + "-";
                    }
                }
            }
            if (goodIds.endsWith("-")) {
                goodIds = goodIds.substring(0, goodIds.length() - 1);
            }
            shop.put("goods", SpikeId + "_" + goodIds);
            shop.put("memo", OrderInfoOther.get(i).getMessage());
            shops.add(shop);
        }
        String shop_json = JSON.toJSONString(shops);
        //invoice
        Map<String, String> invoice = new HashMap<String, String>();
        // Invoice type is fixed at "1". Status 0, 1 or 2 says none, personal or company, with the
        // title and detail from the invoice screen.
        invoice.put("type", "1");
        invoice.put("status", "" + isInvoiceStatus);
        invoice.put("title", "" + invoiceTitle);
        invoice.put("detail", "" + invoiceDetail);
        String invoice_json = JSON.toJSONString(invoice);

        PostRequest postRequest = HttpUtils.post("https://api.market.example/home/Order/orderCreate");
        postRequest.tag(this).param("shop", shop_json)
                .param("invoice", invoice_json)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("addressId", addrId)
                .param("couponMoney", couponMoney + "")
                .param("redPacketStr", redPacketId)
                .param("deliveryId", deliveryIds)
                .param("deliveryFee", coat)
                .param("activityInfo", activityInfo)
                .execute(new ResponseCallBack<String>() {

                    @Override
                    public void success(String s) {
                        FlagClick = false;
                        dialog.cancel();

                        TResultWrapper<CreateOrderResult> result = JSON.parseObject(s,
                                new TypeReference<TResultWrapper<CreateOrderResult>>() {
                                });
                        // fastjson gives the outer status. On 200 the same body is parsed again
                        // with Gson into CreateOrderResult for the nested status, goods list,
                        // message and money.
                        if (result.getStatus() == 200) {
                            Gson gson = new Gson();
                            CreateOrderResult gson1 = gson.fromJson(s, CreateOrderResult.class);
                            List<Boolean> list_nor = new ArrayList<>();
                            List<Boolean> list_sales_promotion = new ArrayList<>();
                            List<Boolean> list_no_stock = new ArrayList<>();
                            List<Boolean> list_no_good = new ArrayList<>();
                            List<Boolean> list_purple_gifts = new ArrayList<>();
                            List<Boolean> list_purple = new ArrayList<>();
                            List<Boolean> list_less = new ArrayList<>();

                            if (gson1.data.status.equals("33")) {
                                list_nor.clear();
                                list_sales_promotion.clear();
                                list_no_stock.clear();
                                list_no_good.clear();
                                list_purple_gifts.clear();
                                list_purple.clear();
                                list_less.clear();
                                list_pro_num.clear();
                                // Counts each goodStatus from 1 to 7 in its own list; the branches
                                // below compare those counts with the list size.
                                for (int i = 0; i < gson1.data.goodsInfo.size(); i++) {
                                    if (1 == gson1.data.goodsInfo.get(i).getGoodStatus()) {
                                        list_nor.add(true);
                                    }
                                    if (gson1.data.goodsInfo.get(i).getGoodStatus() == 2) {
                                        list_sales_promotion.add(true);
                                    }
                                    if (gson1.data.goodsInfo.get(i).getGoodStatus() == 3) {
                                        list_no_stock.add(true);
                                    }
                                    if (gson1.data.goodsInfo.get(i).getGoodStatus() == 4) {
                                        list_no_good.add(true);
                                    }
                                    if (gson1.data.goodsInfo.get(i).getGoodStatus() == 5) {
                                        list_purple_gifts.add(true);
                                    }
                                    if (gson1.data.goodsInfo.get(i).getGoodStatus() == 6) {
                                        list_purple.add(true);
                                    }
                                    if (gson1.data.goodsInfo.get(i).getGoodStatus() == 7) {
                                        list_less.add(true);
                                    }
                                }
                                // The first match wins. A size other than num opens the
                                // partial-stock dialog. Otherwise, for example, statuses 1,4,4 are
                                // all counted by the second test and open the all-out-of-stock
                                // dialog with the cart button, while 2,2,2 reach the third and
                                // open the partial-stock dialog.
                                if (gson1.data.goodsInfo.size() != num) {
                                    stock_dialog(gson1.data.goodsInfo, gson1.data.canBuyGoods, false, "以下商品或赠品库存不足");
                                } else if (list_nor.size() + list_no_good.size() == gson1.data.goodsInfo.size()) {
                                    stock_dialog(gson1.data.goodsInfo, gson1.data.canBuyGoods, true, "选择商品全部无货");
                                } else if (list_sales_promotion.size() == gson1.data.goodsInfo.size()) {
                                    stock_dialog(gson1.data.goodsInfo, gson1.data.canBuyGoods, false, "以下商品或赠品库存不足");
                                } else if (list_no_good.size() == gson1.data.goodsInfo.size()) {
                                    stock_dialog(gson1.data.goodsInfo, gson1.data.canBuyGoods, true, "选择商品全部无货");
                                } else if (list_purple_gifts.size() == gson1.data.goodsInfo.size()) {
                                    stock_dialog(gson1.data.goodsInfo, gson1.data.canBuyGoods, true, "选择商品全部无货");
                                } else if (list_purple.size() == gson1.data.goodsInfo.size()) {
                                    stock_dialog(gson1.data.goodsInfo, gson1.data.canBuyGoods, true, " 购买数量小于最小购买数量");
                                } else if (list_less.size() == gson1.data.goodsInfo.size()) {
                                    stock_dialog(gson1.data.goodsInfo, gson1.data.canBuyGoods, true, " 购买商品数量异常");
                                } else if (list_nor.size() == gson1.data.goodsInfo.size()) {
                                    stock_dialog(gson1.data.goodsInfo, gson1.data.canBuyGoods, true, "选择商品全部无货");
                                } else {
                                    stock_dialog(gson1.data.goodsInfo, gson1.data.canBuyGoods, false, "以下商品或赠品库存不足");
                                }
                            } else if (gson1.data.status.equals("35")) {
                                showErrorDialog(gson1.data.message, gson1.data.money);
                            } else {
                                // Any other nested status counts as created; the payment screen
                                // gets the order ids and the pay amount this screen computed.
                                Intent intent = new Intent(SubmitOrderActivity.this, OrderPayActivity.class);
                                intent.putExtra("OrderId", result.getData().getTotalOrderId());
                                intent.putExtra("NoticeId", result.getData().getNoticeId());
                                intent.putExtra("totalOrderSn", result.getData().getTotalOrderSn());
                                intent.putExtra("PayPrice", payPrice);
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                        // The guard is cleared so the user can submit again after a failure.
                        dialog.cancel();
                        FlagClick = false;
                        ToastUtils.showToast(e.info);
                    }
                });
    }

    private void getCouponNumber() {
    }

    private void getCouponPrice() {
    }

}
