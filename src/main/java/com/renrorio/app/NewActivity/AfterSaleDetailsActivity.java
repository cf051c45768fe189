/*
 * Shows the details of one after-sale request and lets the user act on it. requestData posts the
 * id and the stored session id, parses the JSON into TResultWrapper<SoldDetail>, and setView picks
 * status panels and wording from the numeric status and the type string. The result and
 * soldDetailBean fields are filled only by a successful load, and onClick reads them, so click
 * handlers assume a load has finished. Cancel and finish go through a confirmation dialog to a
 * POST, then reload the page and set an activity result that carries a SaleCancelFinish and the
 * caller's position. Returning from the express and description screens also reloads the page.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.DesParentAdapter;
import com.renrorio.app.adapter.MyAfterSalesAdapter;
import com.renrorio.app.adapter.SalesImgAdapter;
import com.renrorio.app.model.DescList;
import com.renrorio.app.model.SaleCancelFinish;
import com.renrorio.app.model.SoldDetail;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.MyGridView;
import com.renrorio.app.widget.MyListView;
import com.renrorio.app.widget.XKDialog;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Arrays;

/**
 * A single click listener handles every clickable view registered in onCreate and loadViews, and
 * onClick dispatches on the view id.
 */
public class AfterSaleDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The whole response wrapper is kept because the express click handler reads getReturnDelivery
     * from it rather than from soldDetailBean.
     */
    private TResultWrapper<SoldDetail> result;
    private SoldDetail soldDetailBean;
    /**
     * SALE_RESULT and POSITION are keys written into the result intent for the caller.
     * AFTER_SALE_ID is read from the starting intent and also passed on to the description screen.
     */
    public static final String SALE_RESULT = "SaleResult";
    public static final String AFTER_SALE_ID = "afterSaleId";
    public static final String POSITION = "position";
    private View mloading;
    private TextView tv_sale;
    private TextView tv_sale_double;
    private LinearLayout ll_express_info;
    private TextView tv_sale_staus;
    private TextView tv_sale_content;
    private TextView tv_sale_feed;
    private LinearLayout ll_waitting_business_deal;
    private TextView tv_cancle_sales;
    private LinearLayout ll_dealing_info;
    private ListView SoldDetailItemListView;
    private View ll_sales_successBtn;
    private TextView tv_agree_cancle_sales;
    private TextView tv_dealing_infoTime;
    private TextView tv_dealing_info;

    private LinearLayout ll_business_agree_refund;
    private TextView tv_business_agrgee_info;
    private TextView tv_order_number;
    private TextView tv_sh_success;
    private TextView tv_shouhou_sj;
    private TextView tv_already_pay;
    private TextView tv_refund_money;
    private TextView tv_after_sales_description;
    private MyGridView gridView;
    private MyListView myListView;
    private RelativeLayout rl_add_des;
    private String afterSaleId;
    private TextView tv_spjh_name;
    private TextView tv_spjh_phone;
    private TextView tv_spjh_address;
    private TextView tv_tuihuo_apply;
    private TextView sh_clz_info;
    private TextView tv_express_address;
    private TextView tv_express_time;
    private TextView tv_cm_time;
    private LinearLayout ll_sales_dealing;
    /**
     * Holds the status panel that is currently shown, so each branch of setView can hide it before
     * showing its own. It is null before the first setView. Because requestData runs again after
     * refresh, cancel, finish and returning screens, this stops panels from stacking up.
     */
    private View lastView;
    private LinearLayout ll_jhxx;
    private LinearLayout ll_sales_success;
    private TextView tv_sales_success_money;
    private TextView tv_sales_success_time;
    private LinearLayout ll_sales_fail;
    private TextView tv_sales_fail_reason;
    private TextView tv_sales_fail_time;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    private View noData;
    private View soldSuccessLine;
    private TextView closeTitle;
    private View closeReasonView;
    private TextView closeTime;
    /**
     * Kept as the raw string extra and echoed back unchanged in result intents. When the caller
     * passed no position it stays null and the key is left out.
     */
    private String position;
    private View ll_soldSuccessProcess;
    private View ll_sales_success_moneyTitle;
    private View ll_exit_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_details);
        TextView titleLeft = findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView titleText = findViewById(R.id.titleText);
        titleText.setText("售后详情");
        mloading = findViewById(R.id.saleDetail_loading);
        // If the extra is missing this is null and is sent as the request parameter as it is.
        afterSaleId = getIntent().getStringExtra(AFTER_SALE_ID);
        noData = findViewById(R.id.nodata);
        View tv_refresh_data = findViewById(R.id.tv_refresh_data);
        tv_refresh_data.setOnClickListener(this);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        position = getIntent().getStringExtra(POSITION);
        loadViews();
        requestData();
    }

    /**
     * Binds the views the callbacks fill and registers click listeners that match the cases in
     * onClick. tv_write_express and tv_sales_success only get listeners and are not kept as
     * fields.
     */
    private void loadViews() {
        ll_sales_success = findViewById(R.id.ll_sales_success);
        ll_soldSuccessProcess = findViewById(R.id.ll_soldSuccessProcess);
        ll_soldSuccessProcess.setOnClickListener(this);
        tv_dealing_infoTime = findViewById(R.id.tv_dealing_infoTime);
        tv_dealing_info = findViewById(R.id.tv_dealing_info);
        soldSuccessLine = findViewById(R.id.soldSuccessLine);
        ll_sales_success_moneyTitle = findViewById(R.id.ll_sales_success_moneyTitle);
        tv_sales_success_money = findViewById(R.id.tv_sales_success_money);
        tv_sales_success_time = findViewById(R.id.tv_sales_success_time);
        ll_sales_fail = findViewById(R.id.ll_sales_fail);
        tv_sales_fail_reason = findViewById(R.id.tv_sales_fail_reason);
        tv_sales_fail_time = findViewById(R.id.tv_sales_fail_time);
        tv_sale = findViewById(R.id.tv_sale);
        tv_sale.setOnClickListener(this);
        closeTitle = findViewById(R.id.soldCloseTitle);
        closeTime = findViewById(R.id.closeTime);
        closeReasonView = findViewById(R.id.closeReasonView);
        tv_sale_staus = findViewById(R.id.tv_sale_staus);
        tv_sale_content = findViewById(R.id.tv_sale_content);
        tv_sale_feed = findViewById(R.id.tv_sale_feed);
        ll_waitting_business_deal = findViewById(R.id.ll_waitting_business_deal);
        tv_cancle_sales = findViewById(R.id.tv_cancle_sales);
        tv_cancle_sales.setOnClickListener(this);
        ll_sales_dealing = findViewById(R.id.ll_sales_dealing);
        ll_dealing_info = findViewById(R.id.ll_dealing_info);
        ll_dealing_info.setOnClickListener(this);
        findViewById(R.id.tv_sales_success).setOnClickListener(this);
        SoldDetailItemListView = findViewById(R.id.SoldDetailItemListView);
        ll_sales_successBtn = findViewById(R.id.ll_sales_successBtn);
        ll_business_agree_refund = findViewById(R.id.ll_business_agree_refund);
        tv_business_agrgee_info = findViewById(R.id.tv_business_agrgee_info);
        tv_agree_cancle_sales = findViewById(R.id.tv_agree_cancle_sales);
        tv_agree_cancle_sales.setOnClickListener(this);
        TextView tv_write_express = findViewById(R.id.tv_write_express);
        tv_write_express.setOnClickListener(this);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_already_pay = findViewById(R.id.tv_already_pay);
        tv_refund_money = findViewById(R.id.tv_refund_money);
        ll_exit_money = findViewById(R.id.ll_exit_money);
        tv_after_sales_description = findViewById(R.id.tv_after_sales_description);
        gridView = findViewById(R.id.mGridView);
        rl_add_des = findViewById(R.id.rl_add_des);
        rl_add_des.setOnClickListener(this);
        myListView = findViewById(R.id.mListView);
        tv_spjh_name = findViewById(R.id.tv_spjh_name);
        tv_spjh_phone = findViewById(R.id.tv_spjh_phone);
        tv_spjh_address = findViewById(R.id.tv_spjh_address);
        ll_jhxx = findViewById(R.id.ll_jhxx);
        tv_tuihuo_apply = findViewById(R.id.tv_tuihuo_apply);
        sh_clz_info = findViewById(R.id.sh_clz_info);
        tv_sh_success = findViewById(R.id.tv_sh_success);
        tv_shouhou_sj = findViewById(R.id.tv_shouhou_sj);
        tv_sale_double = findViewById(R.id.tv_sale_double);
        tv_sale_double.setOnClickListener(this);
        ll_express_info = findViewById(R.id.ll_express_info);
        tv_express_address = findViewById(R.id.tv_express_address);
        tv_express_time = findViewById(R.id.tv_express_time);
        tv_cm_time = findViewById(R.id.tv_cm_time);
        tv_express_address.setOnClickListener(this);
    }

    /**
     * Fetches the detail for afterSaleId and renders it in the callback. It is called from
     * onCreate, the refresh button, after cancel or finish succeeds, and from onActivityResult, so
     * each rendering step has to tolerate running again on views that are already filled.
     */
    private void requestData() {
        HttpUtils.post("https://api.store.example/home/Service/afterSalesDetail")
                .param("afterSaleId", afterSaleId)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String m) {
                        // An anonymous TypeReference subclass keeps the generic argument, so
                        // fastjson builds the data as SoldDetail instead of a plain map.
                        result = JSON.parseObject(m, new TypeReference<TResultWrapper<SoldDetail>>() {
                        });
                        // 登录失效
                        if (result.getStatus() == 99){
                            // Returning here skips hiding the loading view, so the loading
                            // indicator stays up behind the dialog.
                            XktgApplication.getInstance().showDialog(AfterSaleDetailsActivity.this);
                            return;
                        }
                        // setView reads only this field, so it must be assigned before setView is
                        // called.
                        soldDetailBean = result.getData();
                        mloading.setVisibility(View.GONE);
                        noData.setVisibility(View.GONE);
                        // 是否还可以售后
                        if (result.getData().getCanAftersale().equals("1")) {
                            tv_sale.setVisibility(View.VISIBLE);
                            tv_sale_double.setVisibility(View.VISIBLE);
                        } else {
                            tv_sale_double.setVisibility(View.GONE);
                            tv_sale.setVisibility(View.GONE);
                        }
                        // setView runs before the express block because it sets ll_express_info by
                        // status. The block below may then hide that section again when no return
                        // delivery exists, which overrides what setView chose.
                        setView();
                        // When no descList is returned, the list keeps whatever adapter an earlier
                        // load set.
                        if (result.getData().getDescList() != null) {
                            DescList[] descLists = result.getData().getDescList();
                            DesParentAdapter parentAdapter = new DesParentAdapter(AfterSaleDetailsActivity.this);
                            parentAdapter.addProductListResult(Arrays.asList(descLists));
                            myListView.setAdapter(parentAdapter);
                        }
                        // This needs a delivery object before it fills the express row. Otherwise
                        // the whole express section is hidden.
                        if (result.getData().getReturnDelivery() != null && !result.getData().getReturnDelivery().equals("")){
                            if (result.getData().getReturnDelivery().getDeliveryName() != null) {
                                tv_express_address.setText(result.getData().getReturnDelivery().getDeliveryName());
                            }
                            if ( result.getData().getReturnDelivery().getInfo() != null) {
                                // The first tracking entry wins. Its context replaces the delivery
                                // name in tv_express_address and its time fills tv_express_time.
                                // With an empty array the name stays and the time falls back to
                                // deliveryTime. With a null array no time is set at all.
                                if(result.getData().getReturnDelivery().getInfo().length>0){
                                    tv_express_address.setText(result.getData().getReturnDelivery().getInfo()[0].getContext());
                                    tv_express_time.setText(result.getData().getReturnDelivery().getInfo()[0].getTime());
                                }else{
                                    tv_express_time.setText(result.getData().getReturnDelivery().getDeliveryTime());
                                }
                            }
                        }else{
                            ll_express_info.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // The loading view is swapped for the no-data view, whose refresh button
                        // calls requestData again.
                        ToastUtils.showToast(error.info);
                        mloading.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                        // Code 502 is treated as a lost connection and gets the network image with
                        // fixed text. Any other code shows the error image with the server's info
                        // text.
                        if (error.code == 502) {
                            // 断网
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
     * Fills the consignee block, then switches on the status parsed with Integer.parseInt, so a
     * non-numeric status throws NumberFormatException. Only 1, 2, 3, 4 and 10 change panels. The
     * type block runs after the switch for two reasons: the exchange branch checks the visibility
     * of ll_business_agree_refund set in the switch, and it overwrites the sh_clz_info,
     * tv_sh_success and tv_shouhou_sj texts that cases 2, 3 and 4 wrote.
     */
    private void setView() {
        tv_spjh_name.setText(soldDetailBean.getAddress().getConsignee());
        tv_spjh_phone.setText(soldDetailBean.getAddress().getMobile());
        tv_spjh_address.setText(soldDetailBean.getAddress().getAddress());
        //创建时间
        tv_cm_time.setText(soldDetailBean.getCtime());
        switch (Integer.parseInt(soldDetailBean.getStatus())) {
            // Status 1 shows the waiting panel, with the return address and express sections
            // hidden.
            case 1:
                // 等待商家处理
                if (lastView != null) {
                    lastView.setVisibility(View.GONE);
                }
                lastView = ll_waitting_business_deal;
                ll_waitting_business_deal.setVisibility(View.VISIBLE);
                ll_jhxx.setVisibility(View.GONE);
                ll_express_info.setVisibility(View.GONE);
                break;
            // Status 2 shows the return address. A returnStatus of 1 shows the agreed panel; any
            // other value shows the processing panel with the latest log entry.
            case 2:
                ll_jhxx.setVisibility(View.VISIBLE);
                //商家已同意退货
                if (Integer.parseInt(soldDetailBean.getReturnStatus()) == 1) {
                    if (lastView != null) {
                        lastView.setVisibility(View.GONE);
                    }
                    lastView = ll_business_agree_refund;
                    ll_business_agree_refund.setVisibility(View.VISIBLE);
                }
                else {
                    if (lastView != null) {
                        lastView.setVisibility(View.GONE);
                    }
                    lastView = ll_sales_dealing;
                    ll_sales_dealing.setVisibility(View.VISIBLE);
                    // Clearing the container first keeps a reload from adding a second copy of the
                    // log row.
                    ll_dealing_info.removeAllViews();

                    // The loop count is clamped to 0 or 1. For example, a log of 4 entries gives
                    // length 1, so only entry 0 gets a row. The full log is reached by tapping
                    // ll_dealing_info, which opens the process screen.
                    int length = soldDetailBean.getLog().size() > 0 ? 1 : 0;
                    for (int i = 0; i < (length); i++) {
                        // The view is inflated with attachToRoot false and then added by hand, so
                        // it takes the container's layout params without being attached twice.
                        View inflate = LayoutInflater.from(this).inflate(R.layout.sold_details_deal_item, ll_dealing_info, false);
                        TextView time = inflate.findViewById(R.id.tv_dealing_infoTime);
                        TextView deal = inflate.findViewById(R.id.tv_dealing_info);
                        ll_dealing_info.addView(inflate);
                        time.setText(soldDetailBean.getLog().get(i).getTime());
                        deal.setText(soldDetailBean.getLog().get(i).getDesc());
                    }
                }
                // A sendStatus of 2 shows ll_sales_successBtn. Any other value hides it.
                if (Integer.parseInt(soldDetailBean.getSendStatus()) == 2) {
                    ll_sales_successBtn.setVisibility(View.VISIBLE);
                } else {
                    ll_sales_successBtn.setVisibility(View.GONE);
                }
                // The express section is hidden first and shown again only for returnStatus 2 or
                // 3, each with its own sh_clz_info text.
                ll_express_info.setVisibility(View.GONE);
                if (Integer.parseInt(soldDetailBean.getReturnStatus()) == 2) {
                    //等待收货
                    sh_clz_info.setText("等待商家收货");
                    ll_express_info.setVisibility(View.VISIBLE);
                } else if (Integer.parseInt(soldDetailBean.getReturnStatus()) == 3) {
                    sh_clz_info.setText("商家验货中");
                    ll_express_info.setVisibility(View.VISIBLE);
                }
                break;
            // Status 3 uses the same processing panel and single log row as case 2. The express
            // section is shown only when returnStatus is 3.
            case 3:
                ll_express_info.setVisibility(View.GONE);
                ll_jhxx.setVisibility(View.VISIBLE);
                if (Integer.parseInt(soldDetailBean.getReturnStatus()) == 3) {
                    sh_clz_info.setText("商家已验收货通过");
                    ll_express_info.setVisibility(View.VISIBLE);
                }
                if (lastView != null) {
                    lastView.setVisibility(View.GONE);
                }
                lastView = ll_sales_dealing;
                ll_sales_dealing.setVisibility(View.VISIBLE);
                ll_dealing_info.removeAllViews();
                int size = soldDetailBean.getLog().size() > 0 ? 1 : 0;
                for (int i = 0; i < (size); i++) {
                    View inflate = LayoutInflater.from(this).inflate(R.layout.sold_details_deal_item, ll_dealing_info, false);
                    TextView time = inflate.findViewById(R.id.tv_dealing_infoTime);
                    TextView deal = inflate.findViewById(R.id.tv_dealing_info);
                    ll_dealing_info.addView(inflate);
                    time.setText(soldDetailBean.getLog().get(i).getTime());
                    deal.setText(soldDetailBean.getLog().get(i).getDesc());
                }
                if (Integer.parseInt(soldDetailBean.getSendStatus()) == 2) {
                    ll_sales_successBtn.setVisibility(View.VISIBLE);
                } else {
                    ll_sales_successBtn.setVisibility(View.GONE);
                }
                break;
            // Status 10 shows the closed panel. For both types, closeType "1" gets the cancel
            // wording with the reason row hidden, and anything else gets the close wording with
            // the reason shown. Writing "1".equals means a null closeType falls into the close
            // branch.
            case 10:
                ll_express_info.setVisibility(View.GONE);
                ll_jhxx.setVisibility(View.GONE);
                if (lastView != null) {
                    lastView.setVisibility(View.GONE);
                }
                lastView = ll_sales_fail;
                ll_sales_fail.setVisibility(View.VISIBLE);
                if (soldDetailBean.getType().trim().equals("exchange")) {
                    if ("1".equals(soldDetailBean.getCloseType())) {
                        closeTitle.setText("售后取消");
                        closeTime.setText("取消时间:");
                        closeReasonView.setVisibility(View.GONE);
                    } else {
                        closeTitle.setText("售后关闭");
                        closeTime.setText("关闭时间:");
                        closeReasonView.setVisibility(View.VISIBLE);
                    }
                } else {
                    //关闭状态下隐藏物流信息
                    ll_express_info.setVisibility(View.GONE);
                    if ("1".equals(soldDetailBean.getCloseType())) {
                        closeTitle.setText("退货申请失败");
                        closeTime.setText("取消时间:");
                        closeReasonView.setVisibility(View.GONE);
                    } else {
                        closeTitle.setText("退货关闭");
                        closeTime.setText("关闭时间:");
                        closeReasonView.setVisibility(View.VISIBLE);
                    }
                }
                tv_sales_fail_reason.setText(soldDetailBean.getReason());
                tv_sales_fail_time.setText(soldDetailBean.getMtime());
                // Closed and successful requests hide the add-description entry, so no more
                // descriptions can be added from this screen.
                rl_add_des.setVisibility(View.GONE);
                break;
            // Status 4 shows the success panel. Exchange shows totalPrice as the amount, and every
            // other type shows returnPrice.
            case 4:
                ll_jhxx.setVisibility(View.VISIBLE);
                ll_express_info.setVisibility(View.VISIBLE);
                tv_sh_success.setText("退货成功");
                tv_shouhou_sj.setText("退货时间");
                if (lastView != null) {
                    lastView.setVisibility(View.GONE);
                }
                lastView = ll_sales_success;
                ll_sales_success.setVisibility(View.VISIBLE);
                if(soldDetailBean.getType().trim().equals("exchange")){
                    tv_sales_success_money.setText(soldDetailBean.getTotalPrice());
                }else{
                    tv_sales_success_money.setText(soldDetailBean.getReturnPrice());
                }
                tv_sales_success_time.setText(soldDetailBean.getMtime());
                // A non-empty log fills the fixed progress row with entry 0. An empty log hides
                // both the row and its divider line.
                if (soldDetailBean.getLog().size() > 0) {
                    ll_soldSuccessProcess.setVisibility(View.VISIBLE);
                    soldSuccessLine.setVisibility(View.VISIBLE);
                    tv_dealing_infoTime.setText(soldDetailBean.getLog().get(0).getTime());
                    tv_dealing_info.setText(soldDetailBean.getLog().get(0).getDesc());
                }else {
                    ll_soldSuccessProcess.setVisibility(View.GONE);
                    soldSuccessLine.setVisibility(View.GONE);
                }
                rl_add_des.setVisibility(View.GONE);
                break;
        }
        // For exchange, the return address is tied to the agreed panel. It shows only while
        // ll_business_agree_refund is visible, which overrides what the switch set for statuses 2,
        // 3 and 4. The refund rows are hidden and the paid amount is drawn in normal weight.
        if (soldDetailBean.getType().trim().equals("exchange")) {
            if (ll_business_agree_refund.getVisibility() == View.VISIBLE) {
                ll_jhxx.setVisibility(View.VISIBLE);
            } else {
                ll_jhxx.setVisibility(View.GONE);
            }
            tv_sale_staus.setText("等待商家处理售后");
            tv_sale_content.setText("如商家同意申请：您可以按照商家提供的地址换货。");
            tv_sale_feed.setText("如商家拒绝申请：您可以收到商家填写的拒绝原因。");
            ll_sales_success_moneyTitle.setVisibility(View.GONE);
            ll_exit_money.setVisibility(View.GONE);
            tv_already_pay.setTextColor(getResources().getColor(R.color.new_title_bg));
            tv_already_pay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_already_pay.getPaint().setFakeBoldText(false);
            tv_cancle_sales.setText("取消换货");
            tv_business_agrgee_info.setText("商家已同意您的售后申请，请在3日内按以下地址将售后商品寄回，若逾期未寄回，我们将无法为您提供售后服务，请您谅解。若已邮寄商品，请在下方填写寄回的快递单号，感谢您的理解与支持。");
            tv_tuihuo_apply.setText("已同意您的换货申请");
            tv_agree_cancle_sales.setText("取消换货");
            sh_clz_info.setText("售后处理中");
            tv_sh_success.setText("售后成功");
            tv_shouhou_sj.setText("售后时间");
        } else if (soldDetailBean.getType().trim().equals("return")) {
            tv_tuihuo_apply.setText("已同意退货申请");
            tv_agree_cancle_sales.setText("取消退货");
            tv_business_agrgee_info.setText("商家已同意您的退货申请，请务必填写回寄的快递单号，并按以下地址信息将商品回寄给商家验货，待验完货，方可给您退款");
            tv_cancle_sales.setText("取消退货");
            tv_sale_staus.setText("您已成功发起退货申请，请等待商家处理");
            ll_sales_success_moneyTitle.setVisibility(View.VISIBLE);
            ll_exit_money.setVisibility(View.VISIBLE);
            tv_already_pay.setTextColor(Color.parseColor("#333333"));
            tv_already_pay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_already_pay.getPaint().setFakeBoldText(true);
        }

        tv_order_number.setText(soldDetailBean.getAfterSaleSn());
        // The cast assumes the list sits in a LinearLayout. Its height is fixed to the item count
        // times 92dp in pixels, so for example 3 items give the pixel value of 276dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) SoldDetailItemListView.getLayoutParams();
        layoutParams.height = soldDetailBean.getItems().size() * DeviceUtils.dip2px(this, 92);
        SoldDetailItemListView.setLayoutParams(layoutParams);
        MyAfterSalesAdapter.ItemAdapter itemAdapter=new MyAfterSalesAdapter.ItemAdapter(soldDetailBean.getItems(), this);
        SoldDetailItemListView.setAdapter(itemAdapter);
        // Both amounts get a fullwidth yen sign in front of the string from the server.
        tv_already_pay.setText(String.format("￥%s", soldDetailBean.getTotalPrice()));
        tv_refund_money.setText(String.format("￥%s", soldDetailBean.getReturnPrice()));
        //退款/退货原因
        tv_after_sales_description.setText(URLDecoder.decode(soldDetailBean.getDesc()));
        //售后相关图片
        SalesImgAdapter salesImgAdapter = new SalesImgAdapter(soldDetailBean.getImgs(), this);
        // The adapter gets the image list straight from the detail and is replaced on every
        // reload.
        gridView.setAdapter(salesImgAdapter);
        //商家回复
        TextView tv_after_sales_replay = findViewById(R.id.tv_after_sales_replay);
        // A reply that is null or empty hides the reply view entirely.
        if (soldDetailBean.getReply() != null && !soldDetailBean.getReply().equals("")) {
            tv_after_sales_replay.setText(soldDetailBean.getReply());
            tv_after_sales_replay.setVisibility(View.VISIBLE);
        } else {
            tv_after_sales_replay.setVisibility(View.GONE);
        }
    }

    /**
     * Handlers that read soldDetailBean or result depend on requestData having succeeded at least
     * once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.tv_refresh_data:
                requestData();
                break;
            case R.id.tv_sale:
                // Both re-apply buttons start the same screen with the ids and count of item 0
                // plus the pid, so the items list must not be empty.
                Intent intent = new Intent(this, ApplyAfterSaleActivity.class);
                intent.putExtra("itemId", soldDetailBean.getItems().get(0).getItemId());
                intent.putExtra("totalOrderId", soldDetailBean.getItems().get(0).getTotalOrderId());
                intent.putExtra("orderId", soldDetailBean.getItems().get(0).getOrderId());
                intent.putExtra("sum", soldDetailBean.getItems().get(0).getNumber());
                intent.putExtra("pid", soldDetailBean.getPid());
                startActivity(intent);
                break;
            case R.id.tv_sale_double:
                Intent intent1 = new Intent(this, ApplyAfterSaleActivity.class);
                intent1.putExtra("itemId", soldDetailBean.getItems().get(0).getItemId());
                intent1.putExtra("totalOrderId", soldDetailBean.getItems().get(0).getTotalOrderId());
                intent1.putExtra("orderId", soldDetailBean.getItems().get(0).getOrderId());
                intent1.putExtra("sum", soldDetailBean.getItems().get(0).getNumber());
                intent1.putExtra("pid", soldDetailBean.getPid());
                startActivity(intent1);
                break;
            case R.id.tv_write_express:
                //跳转到填写快递
                Intent intent2 = new Intent(this, WriteExpressActivity.class);
                intent2.putExtra("afterSaleId", soldDetailBean.getAfterSaleId());
                // Request code 1 matches case 1 in onActivityResult, which reloads the page and
                // forwards the express screen's SALE_RESULT.
                startActivityForResult(intent2, 1);
                break;
            case R.id.tv_sales_success:
                // This button confirms completion by passing false. The two cancel buttons below
                // pass true to cancel instead.
                showDialog(false, soldDetailBean.getAfterSaleId());
                break;
            case R.id.tv_agree_cancle_sales:
                showDialog(true, soldDetailBean.getAfterSaleId());
                break;
            case R.id.tv_cancle_sales:
                showDialog(true, soldDetailBean.getAfterSaleId());
                break;
            case R.id.ll_soldSuccessProcess:
            case R.id.ll_dealing_info:
                // The process screen is opened only when the log has entries, and it receives the
                // whole detail object under the key "logs".
                if (soldDetailBean.getLog().size() > 0) {
                    Intent intent5 = new Intent(this, AfterSaleProcessActivity.class);
                    intent5.putExtra("logs", soldDetailBean);
                    startActivity(intent5);
                }
                break;
            case R.id.rl_add_des:
                Intent intent6 = new Intent(this, AfterSaleProblemDesActivity.class);
                intent6.putExtra(AFTER_SALE_ID, afterSaleId);
                // Request code 2 matches case 2 in onActivityResult, which reloads whatever result
                // code comes back.
                startActivityForResult(intent6, 2);
                break;
            case R.id.tv_express_address:
                // The logistics screen opens only when tracking entries exist. The entries are
                // passed as a list view of the array and are cast to Serializable for the extra.
                if (result.getData().getReturnDelivery().getInfo() != null && result.getData().getReturnDelivery().getInfo().length>0){
                    Intent intent3=new Intent(this,LogisticsActivity.class);
                    intent3.putExtra("name",result.getData().getReturnDelivery().getDeliveryName());
                    intent3.putExtra("number",result.getData().getReturnDelivery().getDeliverySn());
                    intent3.putExtra("list",(Serializable)Arrays.asList(result.getData().getReturnDelivery().getInfo()));
                    startActivity(intent3);
                }
                break;
        }
    }

    /**
     * The flag chooses both the confirmation message and which request runs on confirm. The
     * afterSaleId parameter hides the field of the same name; callers pass
     * soldDetailBean.getAfterSaleId().
     */
    private void showDialog(final boolean isCancelSale, final String afterSaleId) {
        String message = isCancelSale ? "此次操作只能取消一次,您确定要这么操作吗？" : "确定售后已完成？";
        new XKDialog(this).setMessage(message)
                .setConfirmClickListener(new XKDialog.ClickListener() {
                    @Override
                    public void click(View v) {
                        //取消售后还是完成售后
                        if (isCancelSale) {
                            cancelSale(afterSaleId);
                        } else {
                            finishSale(afterSaleId);
                        }
                    }
                })
                .show();
    }

    /**
     * On success this shows a toast, reloads the detail, and stores RESULT_OK with the parsed
     * SaleCancelFinish and the position. The caller receives it only when this activity finishes.
     * A failure shows only the server's info text.
     */
    private void cancelSale(final String afterSaleId) {
        HttpUtils.post("https://api.store.example/home/Service/afterSalesClose")
                .param("afterSaleId", afterSaleId)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String m) {
                        ToastUtils.showToast("取消售后成功");
                        // requestData is asynchronous, so the reload is started before the
                        // response is parsed, and the two do not wait on each other.
                        requestData();
                        TResultWrapper<SaleCancelFinish> saleResult = JSON.parseObject(m, new TypeReference<TResultWrapper<SaleCancelFinish>>() {
                        });
                        Intent intent = new Intent();
                        intent.putExtra(SALE_RESULT, saleResult.getData());
                        if (position != null) {
                            intent.putExtra(POSITION, position);
                        }
                        setResult(RESULT_OK, intent);
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /**
     * Mirrors cancelSale with its own endpoint and toast. Only this request is tagged with the
     * activity.
     */
    private void finishSale(final String afterSaleId) {
        HttpUtils.post("https://api.store.example/home/Service/saleComplete")
                .tag(this)
                .param("afterSaleId", afterSaleId)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String m) {
                        ToastUtils.showToast("完成售后成功");
                        requestData();
                        TResultWrapper<SaleCancelFinish> saleResult = JSON.parseObject(m, new TypeReference<TResultWrapper<SaleCancelFinish>>() {
                        });
                        Intent intent = new Intent();
                        intent.putExtra(SALE_RESULT, saleResult.getData());
                        if (position != null) {
                            intent.putExtra(POSITION, position);
                        }
                        setResult(RESULT_OK, intent);
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /**
     * Case 1 acts only when the result is OK and an intent came back. It reloads and forwards the
     * express screen's SaleCancelFinish with the position as this activity's result. Case 2
     * reloads whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                //填写快递单号之后请求数据
                if (resultCode == RESULT_OK && intent != null) {
                    requestData();
                    Intent intent1 = new Intent();
                    intent1.putExtra(SALE_RESULT, (SaleCancelFinish) intent.getSerializableExtra(SALE_RESULT));
                    if (position != null) {
                        intent1.putExtra(POSITION, position);
                    }
                    setResult(RESULT_OK, intent1);
                }
                break;
            case 2:
                //补充问题描述之后请求数据
                requestData();
                break;
        }
    }
}
