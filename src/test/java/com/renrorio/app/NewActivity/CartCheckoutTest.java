/*
 * Walks the cart, checkout, coupon, stock, address-book and invoice screens under Robolectric,
 * against a stub server started once for the whole class. What one test leaves on the server, such
 * as an address or sold stock, is still there for the others. Tests that need a user log in with a
 * phone number, two of them with the same one, and seed data with direct HTTP calls through send.
 * Screens are built from the started intents taken with next(), and results are handed back with
 * forward or receiveResult. waitFor polls while idling the main looper, and rowOf finds shown text
 * and its cart row.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequestLoginTest;
import com.renrorio.app.FragmentShoppingCart;
import com.renrorio.app.R;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.CouponListAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import shopserver.ServerProcess;

import static com.renrorio.app.Http.okhttp.PostRequestLoginTest.logIn;
import static com.renrorio.app.Http.okhttp.PostRequestLoginTest.send;
import static com.renrorio.app.Http.okhttp.PostRequestLoginTest.sentOverHttps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab to a created order: the user of stubs/server/catalogue.json with two lines in the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XktgApplication.class)
public class CartCheckoutTest {

    /**
     * Runs once per class before any test; the AfterClass method stops the server after the last
     * one.
     */
    @BeforeClass
    public static void startServer() {
        ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerProcess.stop();
    }

    @Test
    public void cartToOrderWithNewAddressAndHomeCoupon() throws Exception {
        logIn("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home page offers the coupons; the user takes them
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(() -> "领取成功，已放入我的优惠券".equals(ShadowToast.getTextOfLatestToast()));

        // radio_button003 is the cart tab.
        main.findViewById(R.id.radio_button003).performClick();
        // the cart loads on creation and, after a login, again on resume: ticks wait for the second answer
        waitFor(PostRequestLoginTest::noCallPending);
        waitFor(() -> shows(main, "山野鲜云南小粒咖啡豆 500g"));
        main.findViewById(R.id.tv_go_pay).performClick();
        // With nothing ticked, the settle button answers at once with the toast, so no wait is
        // needed.
        assertEquals("请先选择要结算的商品", ShadowToast.getTextOfLatestToast());
        // Ticks every line, then the coffee line's plus adds a piece; 234.00 is 118 + 116, the two
        // shops' subtotals named below.
        main.findViewById(R.id.all_chekbox01).performClick();
        rowOf(main.getWindow().getDecorView(), "山野鲜云南小粒咖啡豆 500g").findViewById(R.id.rl_jia).performClick();
        waitFor(() -> shows(main, "￥234.00"));
        main.findViewById(R.id.tv_go_pay).performClick();

        // goodIds lists each line as goods id, sub id and count, with lines joined by '-': here
        // two lines of two pieces each.
        Intent toSubmit = next();
        assertEquals("101_1011_2-104_1041_2", toSubmit.getStringExtra("goodIds"));
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, toSubmit).setup().get();
        waitFor(() -> shows(submit, "￥234.00"));
        // Each click records an intent that next() takes off the queue, and the address screens
        // are built from these in turn.
        submit.findViewById(R.id.tv_add_one_address).performClick();
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, next()).setup().get();
        select.findViewById(R.id.add_new_address).performClick();
        AddaddressActivity add = Robolectric.buildActivity(AddaddressActivity.class, next()).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_street)).setText("长安街1号");
        add.findViewById(R.id.et_select_address).performClick();
        // The region picker is the latest dialog. Each wheel is turned to its last row, and the
        // address text checked below is what those rows give.
        Dialog picker = ShadowDialog.getLatestDialog();
        for (int wheel : new int[]{R.id.wl_province, R.id.wl_city, R.id.wl_district}) {
            turnToLastRow(picker.findViewById(wheel));
        }
        picker.findViewById(R.id.tv_dialog_ok).performClick();
        // Saving closes the form. The picker list is refreshed by delivering a result for the
        // request that opened the form, which is matched by its component.
        add.findViewById(R.id.titleRightTextView).performClick();
        waitFor(add::isFinishing);
        shadowOf(select).receiveResult(new Intent(select, AddaddressActivity.class), Activity.RESULT_OK, null);
        ListView addresses = (ListView) select.findViewById(R.id.lv);
        waitFor(() -> addresses.getCount() == 1);
        // Choosing the new address finishes the picker, and forward passes its result to the order
        // screen.
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        forward(select, submit, new Intent(submit, SelectAddressActivity.class));
        waitFor(() -> shows(submit, "广东省深圳市福田区长安街1号"));
        // free postage for both shops: 118 >= 99 and 116 >= 88; the goods reach the gift promotion
        waitFor(() -> shows(submit, "普通快递(￥0.00)") && shows(submit, "满99元任选1件赠品"));

        submit.findViewById(R.id.tv_coupon_action).performClick();
        Intent toCoupon = next();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, toCoupon).setup().get();
        // Two coupons are usable for these goods.
        ListView usable = (ListView) coupons.findViewById(R.id.lv);
        waitFor(() -> usable.getCount() == 2);
        assertTrue(sentOverHttps("home/coupon/getordercouponlist"));
        // Selecting the first coupon marks it 1 in the adapter's data.
        usable.performItemClick(usable.getChildAt(0), 0, 0);
        waitFor(() -> "1".equals(((CouponListAdapter) usable.getAdapter()).getList().get(0).getSelected()));
        // taking the second coupon and leaving it, twice, keeps the first
        for (String selected : new String[]{"1", "0", "1", "0"}) {
            usable.performItemClick(usable.getChildAt(1), 1, 0);
            waitFor(() -> selected.equals(((CouponListAdapter) usable.getAdapter()).getList().get(1).getSelected()));
        }
        // Confirming finishes the coupon screen. Its result, handed back for toCoupon, takes 10.00
        // off: 234.00 − 10.00 = 224.00.
        coupons.findViewById(R.id.titleRightTextView).performClick();
        forward(coupons, submit, toCoupon);
        waitFor(() -> shows(submit, "￥224.00"));
        // choosing the delivery again keeps the coupon off the total
        submit.findViewById(R.id.tv_select_express_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // Checked at once, with no wait, right after the dialog's OK.
        assertTrue(shows(submit, "￥224.00"));

        // Confirming opens a dialog whose submit button places the order; startedPay then waits
        // for the payment screen's intent.
        submit.findViewById(R.id.tv_confirm_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Intent toPay = startedPay();
        // The amount handed to payment is the total after the coupon.
        assertEquals("224.00", toPay.getStringExtra("PayPrice"));
        // The server is queried directly: the ordered lines have left the cart, whose shopList
        // comes back empty.
        String cart = (String) send(HttpUtils.post("https://api.shop.example/home/cart/cartList"));
        assertTrue(cart, JSON.parseObject(cart).getJSONObject("data").getJSONArray("shopList").isEmpty());
        // The user's coupon list of type 0 must now hold an entry with status 1.
        String used = (String) send(HttpUtils.post("http://api.shop.example/home/coupon/getUserCenterCouponList").param("type", "0"));
        assertTrue(used, used.contains("\"status\":\"1\""));
    }

    /** 编辑, tick a line, 删除, 完成: the settle bar counts the lines still ticked, not the deleted one. */
    @Test
    public void cartDeleteLeavesTheTotalOfTheRest() throws Exception {
        logIn("13800000004");
        // Puts two lines in this user's cart over HTTP; each entry is split at the underscore into
        // mainGoodsId and subGoodsId.
        for (String goods : new String[]{"102_1021", "105_1051"}) {
            send(HttpUtils.post("https://api.store.example/home/Cart/addToCart")
                    .param("mainGoodsId", goods.split("_")[0]).param("subGoodsId", goods.split("_")[1]).param("num", "1"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button003).performClick();
        waitFor(PostRequestLoginTest::noCallPending);
        waitFor(() -> shows(main, "山野鲜高原红富士苹果 5kg"));
        // Ticks every line before editing.
        main.findViewById(R.id.all_chekbox01).performClick();
        // Several screens use the titleRightTextView id, so the edit button is taken from the cart
        // fragment's own view rather than from the whole activity.
        View edit = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentShoppingCart)
                .findFirst().get().getView().findViewById(R.id.titleRightTextView);
        edit.performClick();
        ((View) rowOf(main.getWindow().getDecorView(), "山野鲜高原红富士苹果 5kg").getParent()).findViewById(R.id.add_chekbox).performClick();
        main.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // Leaving edit mode brings back the settle bar. Price and count are joined for one assert:
        // the remaining line at 39.90, one piece.
        edit.performClick();
        assertEquals("￥39.90(1件)", ((TextView) main.findViewById(R.id.tv_all_price)).getText() + "" + ((TextView) main.findViewById(R.id.tv_all_counts)).getText());
    }

    /** Buying more than the stock: the order is refused with the stock dialog, whose button goes on with what is left. */
    @Test
    public void shortStockShowsTheStockDialog() throws Exception {
        logIn("13800000001");
        // Gives this user an address so the order screen has one to deliver to; the address parts
        // are region ids and a street.
        send(HttpUtils.post("http://api.mall.example/home/Address/addrAdd").param("consignee", "王五").param("mobile", "13700000000")
                .param("address", "{\"province\":\"3430\",\"city\":\"3431\",\"district\":\"3432\",\"detail\":\"文三路1号\"}"));
        // Buy-now of 7 pieces; this goodIds has four parts, unlike the cart's three.
        Intent buyNow = new Intent().putExtra("goodIds", "0_103_1031_7").putExtra("SpikeId", "0");
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, buyNow).setup().get();
        // 553.00 with free postage, once the order info has loaded.
        waitFor(() -> shows(submit, "￥553.00") && shows(submit, "普通快递(￥0.00)"));
        submit.findViewById(R.id.tv_confirm_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // The lambda answers null until the latest dialog has a list, so waitFor keeps polling and
        // then returns that dialog.
        Dialog stock = waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mListView) != null ? ShadowDialog.getLatestDialog() : null);
        assertEquals("以下商品或赠品库存不足", ((TextView) stock.findViewById(R.id.tv_title)).getText().toString());
        // OK goes on with the stock that is left and reloads the order; the loading view going
        // away marks the reload as done.
        stock.findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(() -> submit.findViewById(R.id.mloading).getVisibility() == View.GONE);
        submit.findViewById(R.id.tv_confirm_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // This time payment starts. The order took the remaining stock, so fresh order info for
        // one piece reports a real stock of 0.
        startedPay();
        String left = (String) send(HttpUtils.post("https://api.market.example/home/Order/getOrderInfoVersonTwo").param("goodsIds", "103_1031_1"));
        assertTrue(left, left.contains("\"realStock\":\"0\""));

        // goods of two shops, one of them sold out: the other can still be bought
        Intent twoShops = new Intent().putExtra("goodIds", "104_1041_1-109_1091_1").putExtra("SpikeId", "0");
        SubmitOrderActivity both = Robolectric.buildActivity(SubmitOrderActivity.class, twoShops).setup().get();
        waitFor(() -> shows(both, "婴儿纯棉口水巾 6条装"));
        both.findViewById(R.id.tv_confirm_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // The sold-out goods refuse the order with the same dialog title as a short stock.
        Dialog soldOut = waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mListView) != null ? ShadowDialog.getLatestDialog() : null);
        assertEquals("以下商品或赠品库存不足", ((TextView) soldOut.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Checkout whose order info fails to load: back from the address picker, then a coupon taken, keep the screen and its message. */
    @Test
    public void pickersLeftBeforeTheOrderInfoLoadsKeepTheScreen() throws Exception {
        logIn("13800000002");
        // Sub id 9999 gives the error shown on the screen, so the order info does not load.
        Intent buyNow = new Intent().putExtra("goodIds", "0_103_9999_1").putExtra("SpikeId", "0");
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, buyNow).setup().get();
        waitFor(() -> shows(submit, "商品不存在"));
        submit.findViewById(R.id.tv_add_one_address).performClick();
        // A cancelled address pick must leave the error screen as it was.
        shadowOf(submit).receiveResult(next(), Activity.RESULT_CANCELED, null);
        submit.findViewById(R.id.tv_coupon_action).performClick();
        // Cleared here so the toast waited for next can only come from handling the coupon result.
        ShadowToast.reset();
        // couponMoney is sent as a float and redPacketId as a string.
        shadowOf(submit).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("couponMoney", 5f).putExtra("redPacketId", "1"));
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The message is still on screen after both results.
        assertTrue(shows(submit, "商品不存在"));
    }

    /** From the "me" tab: the address book makes another address the default, edits one and removes one. */
    @Test
    public void addressBookSetsDefaultEditsAndRemoves() throws Exception {
        logIn("13800000001");
        // Two addresses in the same region under different names, added over HTTP.
        for (String name : new String[]{"甲", "乙"}) {
            send(HttpUtils.post("http://api.mall.example/home/Address/addrAdd").param("consignee", name).param("mobile", "13700000000")
                    .param("address", "{\"province\":\"3440\",\"city\":\"3444\",\"district\":\"3445\",\"detail\":\"科技园1号\"}"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button004).performClick();
        // Running the looper lets the personal tab lay out its rows before its address entry is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_my_address).performClick();
        AddressManagerActivity book = Robolectric.buildActivity(AddressManagerActivity.class, next()).setup().get();
        ListView list = (ListView) book.findViewById(R.id.lv);
        waitFor(() -> list.getCount() == 2 && shows(book, "广东省深圳市南山区科技园1号"));
        // Clicking the second row makes it the default; the wait holds until its name has moved to
        // row 0.
        list.performItemClick(list.getChildAt(1), 1, 0);
        waitFor(() -> "乙".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_address_name)).getText().toString()));

        // Edits the new first row; forward hands the saved change back with the request that
        // opened the editor.
        list.getChildAt(0).findViewById(R.id.edit_address).performClick();
        Intent toEdit = next();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("丙");
        edit.findViewById(R.id.titleRightTextView).performClick();
        waitFor(edit::isFinishing);
        forward(edit, book, toEdit);
        waitFor(() -> shows(book, "丙"));

        // Deletes the other row through the confirm dialog, leaving the renamed one.
        list.getChildAt(1).findViewById(R.id.delete_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xkdialog_confirm).performClick();
        waitFor(() -> list.getCount() == 1 && shows(book, "丙"));
    }

    /** An address with an empty name, then with a bad phone, shows the screen's message and is not sent. */
    @Test
    public void addressNeedsNameAndValidPhone() {
        // No login or server call: both checks answer synchronously with a toast.
        AddaddressActivity add = Robolectric.buildActivity(AddaddressActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        add.findViewById(R.id.titleRightTextView).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phone)).setText("23912345678");
        add.findViewById(R.id.titleRightTextView).performClick();
        assertEquals("不是有效的手机号", ShadowToast.getTextOfLatestToast());
    }

    /** The invoice screen opened again on a company invoice of 耗材 hands that invoice back as it shows it. */
    @Test
    public void reopenedCompanyInvoiceIsHandedBackUnchanged() {
        // Status 2 opens the screen on a company invoice, and the result reports it as
        // invoice_type 1: the two use different numbers for the same choice.
        Intent preset = new Intent().putExtra("isInvoiceStatus", 2).putExtra("invoiceTitle", "某某公司").putExtra("invoiceDetail", "耗材");
        OpenInvoiceActivity invoice = Robolectric.buildActivity(OpenInvoiceActivity.class, preset).setup().get();
        invoice.findViewById(R.id.tv_submit_action).performClick();
        Intent result = shadowOf(invoice).getResultIntent();
        // A default of 0 makes a missing extra fail the assert.
        assertEquals(1, result.getIntExtra("invoice_type", 0));
        assertEquals("某某公司", result.getStringExtra("invoice_company"));
        assertEquals("耗材", result.getStringExtra("invoice_detail"));
    }

    /** The shown text view with that text, or the cart row around it. */
    private static View rowOf(View view, String name) {
        // A view that is not shown, for example one under a hidden parent, is skipped with all its
        // children.
        if (!view.isShown()) {
            return null;
        }
        // Searches depth first in child order, so the first match wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View row = rowOf(group.getChildAt(i), name);
                if (row != null) {
                    // A match climbs from the text to the lowest ancestor that holds an rl_jia
                    // view, and that row is then passed up unchanged. With no such ancestor the
                    // root comes back, still non-null. For example, text inside a layout inside a
                    // row that holds rl_jia gives back the row.
                    return row.findViewById(R.id.rl_jia) != null ? row : view;
                }
            }
        }
        // The whole text must match exactly, with no trimming.
        return view instanceof TextView && name.equals(((TextView) view).getText().toString()) ? view : null;
    }

    private static boolean shows(Activity activity, String text) {
        // True when any shown text view has exactly this text.
        return rowOf(activity.getWindow().getDecorView(), text) != null;
    }

    private static Intent startedPay() throws Exception {
        return waitFor(() -> {
            // Each poll takes one started intent off the queue, and any intent not for
            // OrderPayActivity is dropped.
            Intent started = next();
            return started != null && started.getComponent() != null && started.getComponent().getClassName().equals(OrderPayActivity.class.getName()) ? started : null;
        });
    }

    private static Intent next() {
        // Null once no started intent is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Drags the wheel up past its last row, slowly, and lets it come to rest there. */
    private static void turnToLastRow(View wheel) {
        // Down at y 1000, a move to y 0 half a second later, up at one second: a 1000-pixel drag.
        // One second of looper time then lets the wheel settle.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Hands what the finished screen set back to the screen that started it. */
    private static void forward(Activity from, Activity to, Intent request) {
        // The sender must already be finishing; its result code and intent are delivered as the
        // answer to request.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static <T> T waitFor(Callable<T> condition) throws Exception {
        // A 15 s deadline on wall time; each poll first idles the main looper so callbacks posted
        // by background calls get to run.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            // Any non-null value other than FALSE ends the wait and is returned, so one condition
            // can both test and hand back a dialog or an intent.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // A 20 ms pause gives background threads time between polls.
            Thread.sleep(20);
        }
        // After 15 s the test fails.
        throw new AssertionError("not reached in 15 s");
    }
}
