/*
 * Pays for either an ordinary order or a gift order. onCreate reads the ids and a provisional
 * price from the Intent, and requestData fetches a Payment from the endpoint that matches isGift,
 * then refreshes the order number, amount and balance shown. onClick does nothing until that
 * Payment has arrived; after that it routes by the checked radio button to a balance-password
 * dialog or to PayUtils with a payment endpoint. Both the dialogs (through onSuccess) and PayUtils
 * (through onPaid) end in onPaid, which posts an OrderPayEvent, opens the success page and
 * finishes. isGift is fixed in onCreate and decides the request endpoint, the busType string and
 * which success screen opens.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.URLs;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequest;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.PayUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.model.OrderPayEvent;
import com.renrorio.app.model.Payment;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.FirstInputPasswordDialog;
import com.renrorio.app.widget.SecondInputPasswordDialog;
import com.renrorio.app.widget.Titlebar;

/**
 * 订单支付：订单（"OrderId"）或送礼单（"giveId"，"Songli" / "PaySourse" 为 2）；服务器的支付信息（Payment）给出应付金额、
 * 余额和是否已设支付密码。余额支付经支付密码窗口（未设置时先设置），支付宝、微信经第三方支付；
 * 服务器确认支付后进入支付成功页
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener,
        FirstInputPasswordDialog.SuccessListener, SecondInputPasswordDialog.SuccessListener, PayUtils.PaidListener {

    /**
     * orderId and totalOrderSn come straight from the Intent. giveId and oidStr are sent only for
     * gift payments. payPrice is displayed only until the server's Payment replaces it.
     */
    private String orderId, totalOrderSn, payPrice, giveId, oidStr;
    private boolean isGift;
    /**
     * Kept only so that isGift can be derived from it.
     */
    private int songli;
    /**
     * Null until requestData succeeds. Because onClick ignores taps while it is null, onPaid can
     * dereference it without a check.
     */
    private Payment payment;
    private TextView tv_order_sn, tv_pay_price, tv_balance;
    private RadioGroup rg_pay_way;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        orderId = intent.getStringExtra("OrderId");
        totalOrderSn = intent.getStringExtra("totalOrderSn");
        giveId = intent.getStringExtra("giveId");
        oidStr = intent.getStringExtra("oidStr");
        // 金额有的调用者传 String，有的传 float
        Object price = intent.getExtras() == null ? null : intent.getExtras().get("PayPrice");
        // String.valueOf turns a float extra of 12.5f into "12.5" and passes a String through
        // unchanged. A missing extra gives an empty amount instead of the text "null".
        payPrice = price == null ? "" : String.valueOf(price);
        songli = intent.getIntExtra("Songli", 0);
        // Gift mode applies when Songli is 1 or PaySourse is 2. Both extras default to 0, so an
        // Intent without them means an ordinary order.
        isGift = songli == 1 || intent.getIntExtra("PaySourse", 0) == 2;

        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        rg_pay_way = (RadioGroup) findViewById(R.id.rg_pay_way);
        // Provisional text until the server answers. A missing totalOrderSn is shown as the
        // literal text null, because string concatenation turns a null into "null".
        tv_order_sn.setText("订单编号：" + totalOrderSn);
        tv_pay_price.setText("¥" + payPrice);
        findViewById(R.id.tv_pay).setOnClickListener(this);
        requestData();
    }

    /** 支付信息：订单用 Home/Payment/index，送礼单用 Home/Payment/givePay */
    private void requestData() {
        // A gift bill is identified by giveId plus oidStr. An order is identified by the
        // totalOrderId parameter, which carries the OrderId extra.
        PostRequest request = isGift
                ? HttpUtils.post(URLs.Payment_givePay).param("giveId", giveId).param("oidStr", oidStr)
                : HttpUtils.post(URLs.PAY_INDEX).param("totalOrderId", orderId);
        request.tag(this)
                .loading(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        // The data is unwrapped from TResultWrapper. The three views are then
                        // overwritten with the server's order number, amount and balance, which
                        // replace the values taken from the Intent.
                        payment = JSON.parseObject(result, new TypeReference<TResultWrapper<Payment>>() {
                        }).getData();
                        tv_order_sn.setText("订单编号：" + payment.getOrderSn());
                        tv_pay_price.setText("¥" + payment.getPayMoney());
                        tv_balance.setText("可用余额：¥" + payment.getBalance());
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before the Payment has loaded are dropped, so every pay path below can
        // use payment safely.
        if (v.getId() != R.id.tv_pay || payment == null) {
            return;
        }
        // Tells the password dialogs and PayUtils which kind of bill payment.getTotalOrderId()
        // refers to.
        String busType = isGift ? "GIFT" : "ORDER";
        // If no button is checked, the id is -1, no case matches and the tap does nothing.
        switch (rg_pay_way.getCheckedRadioButtonId()) {
            case R.id.rb_balance:
                // 余额支付：已设支付密码时输入，未设置时先设置再支付
                if ("1".equals(payment.getIsSetPayPwd())) {
                    SecondInputPasswordDialog dialog = new SecondInputPasswordDialog(this);
                    // Both dialogs receive identical arguments; only the dialog class differs
                    // between the two branches.
                    dialog.setData("1", payment.getTotalOrderId(), false, busType);
                    dialog.setOnSuccessListener(this);
                    dialog.show(Gravity.BOTTOM);
                } else {
                    FirstInputPasswordDialog dialog = new FirstInputPasswordDialog(this);
                    dialog.setData("1", payment.getTotalOrderId(), false, busType);
                    dialog.setOnSuccessListener(this);
                    dialog.show(Gravity.BOTTOM);
                }
                break;
            case R.id.rb_alipay:
                // This activity is passed as the PaidListener, so a confirmed payment comes back
                // through onPaid. The two third-party options differ only in the endpoint passed
                // to pay.
                new PayUtils(this, payment.getTotalOrderId(), busType, payment.getPayResultUri(), this).pay(URLs.ZFB_PAY);
                break;
            case R.id.rb_wxpay:
                new PayUtils(this, payment.getTotalOrderId(), busType, payment.getPayResultUri(), this).pay(URLs.WX_PAY);
                break;
        }
    }

    @Override
    public void onSuccess() {
        // Makes a balance payment confirmed by either password dialog finish along the same path
        // as a third-party payment.
        onPaid();
    }

    @Override
    public void onPaid() {
        // Posted before this screen closes, so that bus subscribers hear that the payment
        // succeeded.
        BusProvider.getInstance().post(new OrderPayEvent(true));
        Intent intent = new Intent(this, isGift ? PaySuccessSongliActivity.class : PaySuccessActivity.class);
        // The amount and id come from the server's Payment, not from the Intent extras.
        intent.putExtra("price", payment.getPayMoney());
        intent.putExtra("totalOrderId", payment.getTotalOrderId());
        startActivity(intent);
        // Finishing here means Back on the success page does not return to this pay screen.
        finish();
    }
}
