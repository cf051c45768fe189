/*
 * Drives checkout and the pay screen under Robolectric against a server process that is started
 * before each test and stopped after it. The tests expect the balance to start at 200.00 every
 * time, which the restart provides. payScreenOfNewOrder submits an order from SubmitOrderActivity
 * and builds the OrderPayActivity it asked for. The tests then work the pay-password dialog with
 * key events and read the outcome from toasts, started Intents and the server's own answers
 * fetched through HttpUtils. The package-visible static helpers share the main looper, the toast
 * shadow and each activity's queue of started Intents.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jungly.gridpasswordview.GridPasswordView;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.R;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.WeChatPayEvent;
import com.renrorio.app.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ServerProcess;

import static com.renrorio.app.Http.okhttp.PostRequestLoginTest.logIn;
import static com.renrorio.app.Http.okhttp.PostRequestLoginTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order made at checkout, from the balance or a third-party way, and recharging. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XktgApplication.class)
public class OrderPayActivityTest {

    /**
     * Base of the direct server calls the tests make beside the screens.
     */
    private static final String HOST = "http://api.shop.example/";

    @Before
    public void logInWithAnAddress() {
        // Started per test, unlike the per-class start in the other screen tests, so each test
        // begins from the server's first data.
        ServerProcess.start();
        logIn("13800000001");
        // Gives the logged-in user a default address before checkout opens. The address field is a
        // JSON object of region ids and a street line.
        send(HttpUtils.post(HOST + "home/address/addradd").param("consignee", "张三").param("mobile", "13800000001").param("isDefault", "1")
                .param("address", "{\"country\":\"3418\",\"province\":\"3420\",\"city\":\"3419\",\"district\":\"3421\",\"detail\":\"长安街1号\"}"));
    }

    @After
    public void stopServer() {
        ServerProcess.stop();
    }

    /** Submit an order, set the pay password in the first dialog and pay from the balance: the success page, the balance falls, the order is paid. */
    @Test
    public void submittedOrderIsPaidFromTheBalance() {
        OrderPayActivity pay = payScreenOfNewOrder("101_1011_1");
        // The pay screen shows the order total and the 200.00 balance before any payment.
        assertEquals("¥67.00", text(pay, R.id.tv_pay_price));
        assertEquals("可用余额：¥200.00", text(pay, R.id.tv_balance));

        // With no pay password set yet, the dialog takes the digits twice, as the entry and then
        // the confirmation, before it pays.
        pay.findViewById(R.id.tv_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, "123456");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        type(dialog, "123456");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();

        // The success screen's Intent; its totalOrderId extra is used again below.
        Intent success = waitForStarted(pay);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        PaySuccessActivity shown = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals("支付金额: ¥ 67.00", text(shown, R.id.tv_pay_money));
        // 200.00 less the 67.00 order gives 133.00.
        assertEquals("133.00", balance());
        String log = (String) send(HttpUtils.post(HOST + "home/UserOther/getMoneyLog").param("type", "0"));
        // The first entry of the money log must be the 67.00 payment, written as a negative
        // amount.
        assertEquals("-67.00", JSON.parseObject(log).getJSONObject("data").getJSONArray("logList").getJSONObject(0).getString("money"));
        // Paying the same total order again is refused with an Error whose info says the order is
        // paid.
        Error again = (Error) send(HttpUtils.post(HOST + "Home/Payment/index").param("totalOrderId", success.getStringExtra("totalOrderId")));
        assertEquals("订单已支付", again.info);
        // 继续购买 closes the paid order's checkout with the other screens of the purchase
        SubmitOrderActivity checkout = SubmitOrderActivity.getInstance();
        shown.findViewById(R.id.tv_buy_continue).performClick();
        assertTrue(checkout.isFinishing());
    }

    /** A wrong pay password shows the server's message; a password reset by SMS code pays, but the balance does not cover the order. */
    @Test
    public void wrongPasswordAndTooSmallABalancePayNothing() throws Exception {
        // The password is set on the server first, so the dialog asks for it only once.
        send(HttpUtils.post(HOST + "Home/Payment/setPayPwd").param("pwd", "123456"));
        OrderPayActivity pay = payScreenOfNewOrder("107_1071_1");
        pay.findViewById(R.id.tv_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 654321 is not the 123456 set above.
        type(dialog, "654321");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        waitForToast("支付密码错误");

        // The forgot link turns the dialog into code entry, and tv_djs asks the server to send the
        // code.
        dialog.findViewById(R.id.tv_forgit_password).performClick();
        dialog.findViewById(R.id.tv_djs).performClick();
        waitForToast("已发送到手机");
        // The server writes the code into its log file, and the six digits are read from there.
        Matcher code = Pattern.compile("找回支付密码验证码是 (\\d{6})")
                .matcher(new String(Files.readAllBytes(ServerProcess.logFile()), StandardCharsets.UTF_8));
        assertTrue(code.find());
        ((EditText) dialog.findViewById(R.id.et_input_phone)).setText(code.group(1));
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        // After the code is accepted, the dialog's title asks for the new password.
        waitFor(() -> text(dialog, R.id.tv_title).equals("请输入新密码"));
        type(dialog, "111111");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        type(dialog, "111111");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        // The new password 111111 is entered twice, and the payment is then refused because the
        // balance is too low for this order.
        waitForToast("账户余额不足，请选择其他支付方式");

        // No success screen is started, and the balance stays at 200.00.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("200.00", balance());
    }

    /** WeChat and ipaynow answer unpaid; even WeChat's "paid" leaves the order unpaid until the server knows it; a recharge stays unpaid too. */
    @Test
    public void thirdPartyWaysAndRechargeStayUnpaid() {
        OrderPayActivity pay = payScreenOfNewOrder("101_1011_1");
        pay.findViewById(R.id.rb_wxpay).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        // The first third-party way starts its own activity; building that activity with the
        // Intent makes it report a cancel.
        Intent wechat = waitForStarted(pay);
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
        waitForToast("支付已取消");

        pay.findViewById(R.id.tv_pay).performClick();
        waitForStarted(pay);
        // A success code 0 posted on the bus is still answered with the unpaid toast, since the
        // server holds the order as unpaid.
        BusProvider.getInstance().post(new WeChatPayEvent(0));
        waitForToast("订单未支付");

        pay.findViewById(R.id.rb_alipay).performClick();
        // This way ends in the cancel toast too.
        pay.findViewById(R.id.tv_pay).performClick();
        waitForToast("支付已取消");

        AccountBalanceActivity account = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        account.findViewById(R.id.ll_chongzhi).performClick();
        // The recharge screen is built from the Intent the balance screen started; a recharge of
        // 50 is cancelled and the balance stays at 200.00.
        AccountRechargeActivity recharge = Robolectric.buildActivity(AccountRechargeActivity.class, waitForStarted(account)).setup().get();
        ((EditText) recharge.findViewById(R.id.et_recharge_money)).setText("50");
        recharge.findViewById(R.id.tv_recharge).performClick();
        waitForToast("支付已取消");
        assertEquals("200.00", balance());
        // None of these ways led the pay screen to start anything else.
        assertNull(shadowOf(pay).getNextStartedActivity());
        account.findViewById(R.id.iv_back).performClick();
        assertTrue(account.isFinishing());
    }

    /** Buy now from checkout: SubmitOrderActivity makes the order and opens the pay screen with what it passes. */
    private static OrderPayActivity payScreenOfNewOrder(String goodIds) {
        // SpikeId "0" is passed with the goods, as in a plain purchase.
        Intent intent = new Intent().putExtra("goodIds", goodIds).putExtra("SpikeId", "0");
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        // Checkout has loaded once its total shows; it writes the full-width ￥, while the pay
        // screen writes ¥.
        waitFor(() -> text(submit, R.id.tv_pay_money).startsWith("￥"));
        submit.findViewById(R.id.tv_confirm_order).performClick();
        // Confirms the submit dialog, which makes the order and starts the pay screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, waitForStarted(submit)).setup().get();
        // The pay screen is ready once its balance line is filled.
        waitFor(() -> !text(pay, R.id.tv_balance).isEmpty());
        return pay;
    }

    static String balance() {
        // Reads the balance from the user info answer on its own host string.
        return JSON.parseObject((String) send(HttpUtils.post("https://api.mall.example/home/userOther/index")))
                .getJSONObject("data").getString("balance");
    }

    static void type(Dialog dialog, String digits) {
        GridPasswordView grid = (GridPasswordView) dialog.findViewById(R.id.et_input_password01);
        for (char c : digits.toCharArray()) {
            // Digit key codes run in order, so '7' gives KEYCODE_0 + 7, which is KEYCODE_7.
            int code = KeyEvent.KEYCODE_0 + c - '0';
            grid.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
    }

    static String text(Object screen, int id) {
        return ((TextView) (screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id))).getText().toString();
    }

    static Intent waitForStarted(Activity from) {
        // Peeks first, so the Intent is taken off only when there is one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resets the shadow so a later wait for the same text cannot match this toast.
        ShadowToast.reset();
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The last toast goes into the failure message, as it usually shows why the screen
                // stopped.
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // BooleanSupplier cannot throw a checked exception, so the interrupt is rethrown
                // as a failure.
                throw new AssertionError(e);
            }
        }
    }
}
