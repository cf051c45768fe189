/*
 * Drives the after-sale and refund screens end to end under Robolectric. Robolectric records a
 * started activity instead of launching it, so each next screen is built by hand from the intent
 * the previous one started. The shop's side has no screen here, so its actions (agree, receive)
 * are posted straight to the seller endpoint with send. The detail screen is then reopened and the
 * test waits for the panel that marks the new state. Login comes from OrderPayActivityTest before
 * each test, and the server process is stopped after each. The helpers at the end count and build
 * list rows through the adapter, not through the children shown on screen.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.R;
import com.renrorio.app.Utils.Util;
import com.renrorio.app.XktgApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import shopserver.ServerProcess;

import static com.renrorio.app.NewActivity.OrderPayActivityTest.balance;
import static com.renrorio.app.Http.okhttp.PostRequestLoginTest.send;
import static com.renrorio.app.NewActivity.OrderPayActivityTest.waitFor;
import static com.renrorio.app.NewActivity.OrderPayActivityTest.waitForStarted;
import static com.renrorio.app.NewActivity.OrderPayActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** After-sales of a received order and the refund of a paid, unshipped one (both seeded in catalogue.json). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XktgApplication.class)
public class AfterSaleTest {

    /**
     * Endpoint that plays the shop. Its action parameter, agree or receive, moves a case on. A
     * refund is addressed by orderId instead of afterSaleId.
     */
    private static final String SELLER = "http://api.shop.example/shopserver/seller";

    /**
     * Runs before each test; every test here needs the logged-in session, which session() later
     * reads back from the application's preferences.
     */
    @Before
    public void logIn() {
        new OrderPayActivityTest().logInWithAnAddress();
    }

    /**
     * JUnit runs this after every test, a failed one included, so a failing test still stops the
     * server process.
     */
    @After
    public void stopServer() {
        ServerProcess.stop();
    }

    /** Order detail's 申请售后 -> pick an item, a reason, a photo -> the case is listed; the shop agrees, a description is added, the goods go back, the shop receives them: the money is on the balance and the log lists each step. */
    @Test
    public void returnIsAppliedSentBackAndRefunded() throws Exception {
        // At first two lines of the received order are open for after-sales; row 0 is the one
        // whose limit the screen then reports as three pieces.
        AfterSalesListActivity items = itemsOfReceivedOrder(2);
        // row builds the row through the adapter, so the click reaches the listener the adapter
        // binds, although the view is not the one on screen.
        row(items, R.id.lv_after_sales, 0).findViewById(R.id.tv_application_after_sale).performClick();
        // waitForStarted hands over the intent the click started; building the activity from it
        // carries its extras into the new screen.
        ApplyAfterSaleActivity apply = Robolectric.buildActivity(ApplyAfterSaleActivity.class, waitForStarted(items)).setup().get();
        waitFor(() -> text(apply, R.id.tv_max_number).equals("最多可申请3件"));

        // Submitting before a problem type is chosen must be refused with the toast asking for
        // one.
        apply.findViewById(R.id.tv_submit).performClick();
        waitForToast("请选择问题类型");
        apply.findViewById(R.id.tv_problem).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming the picker without turning it takes its first entry, the quality-problem
        // reason asserted next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals("商品质量问题", text(apply, R.id.tv_problem));

        GridView photos = apply.findViewById(R.id.gv_imgs);
        // Clicking cell 0 starts the image picker. Its result is delivered by hand with a
        // temporary file of three bytes, and the grid reaching two cells shows that the photo was
        // taken in.
        photos.performItemClick(null, 0, 0);
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(apply).receiveResult(waitForStarted(apply), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> photos.getAdapter().getCount() == 2);
        ((EditText) apply.findViewById(R.id.et_number)).setText("2");
        ((EditText) apply.findViewById(R.id.et_des)).setText("面膜过敏");
        // Applies for two of the at most three pieces, with a description; the success screen this
        // opens carries the new case's id.
        apply.findViewById(R.id.tv_submit).performClick();

        ApplyAfterSuccessActivity success = Robolectric.buildActivity(ApplyAfterSuccessActivity.class, waitForStarted(apply)).setup().get();
        // This id addresses the case in every seller call and detail screen below.
        String afterSaleId = success.getIntent().getStringExtra("afterSaleId");
        success.findViewById(R.id.tv_home).performClick();
        MyAfterSalesActivity mine = Robolectric.buildActivity(MyAfterSalesActivity.class, waitForStarted(success)).setup().get();
        // Exactly one case is listed, the one just made.
        waitFor(() -> listed(mine, R.id.lv) == 1);
        View sale = row(mine, R.id.lv, 0);
        // Status, cancel button and amount are joined into one string so a mismatch shows all
        // three at once; 118.00 is the amount later credited to the balance.
        assertEquals("待商家确认 取消退货 ￥118.00", text(sale, R.id.tv_order_status) + " " + text(sale, R.id.tv_cancle_sales) + " " + text(sale, R.id.tv_refund_money));

        // The shop agrees; the detail then shows the agreed-return panel, from which the user adds
        // a description and enters the return's tracking.
        send(HttpUtils.post(SELLER).param("afterSaleId", afterSaleId).param("action", "agree"));
        AfterSaleDetailsActivity detail = detail(afterSaleId, R.id.ll_business_agree_refund);
        detail.findViewById(R.id.rl_add_des).performClick();
        AfterSaleProblemDesActivity more = Robolectric.buildActivity(AfterSaleProblemDesActivity.class, waitForStarted(detail)).setup().get();
        ((EditText) more.findViewById(R.id.et_des)).setText("两片已用过");
        more.findViewById(R.id.tv_submit).performClick();
        waitForToast("提交成功");
        detail.findViewById(R.id.tv_write_express).performClick();
        WriteExpressActivity express = Robolectric.buildActivity(WriteExpressActivity.class, waitForStarted(detail)).setup().get();
        ((EditText) express.findViewById(R.id.et_input_express_number)).setText("YT2000000002");
        // getLatestDialog is shared across screens and still returns the problem picker confirmed
        // earlier, so only a dialog that is showing counts. The click is repeated on each poll
        // until one opens.
        waitFor(() -> {
            express.findViewById(R.id.rl_select_express).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // Finishing the form sets a result whose SaleResult carries return status 2, checked right
        // after the toast.
        express.findViewById(R.id.tv_write_express_finsh).performClick();
        waitForToast("填写快递单完成");
        assertEquals("2", ((com.renrorio.app.model.SaleCancelFinish) shadowOf(express).getResultIntent().getSerializableExtra("SaleResult")).getReturnStatus());

        // The shop receives the goods; for a return this ends the case, shown by the success panel
        // with the refunded 118.00.
        send(HttpUtils.post(SELLER).param("afterSaleId", afterSaleId).param("action", "receive"));
        AfterSaleDetailsActivity done = detail(afterSaleId, R.id.ll_sales_success);
        assertEquals("118.00", text(done, R.id.tv_sales_success_money));
        // The finished case holds one item line, the single line applied for.
        assertEquals(1, ((ListView) done.findViewById(R.id.mListView)).getAdapter().getCount());
        done.findViewById(R.id.ll_soldSuccessProcess).performClick();
        AfterSaleProcessActivity process = Robolectric.buildActivity(AfterSaleProcessActivity.class, waitForStarted(done)).setup().get();
        // At this point the process log holds four entries.
        assertEquals(4, ((ListView) process.findViewById(R.id.lv_process)).getAdapter().getCount());
        // 318.00 is asserted after the 118.00 refund, the same figure the refund test reaches.
        assertEquals("318.00", balance());
    }

    /** A case cancelled in 我的 -> 我的售后 frees its pieces: the item is listed again in the order's after-sale list. */
    @Test
    public void cancelledCaseFreesItsPieces() {
        // Applies over HTTP for one piece of the order's second line, without the screens. After
        // that only one line is still open for after-sales, which the next call waits for.
        applyForTheBedding("return");
        itemsOfReceivedOrder(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // radio_button004 opens the personal tab; its entry row exists only after the looper has
        // run, hence the wait.
        main.findViewById(R.id.radio_button004).performClick();
        waitFor(() -> main.findViewById(R.id.rl_my_shouhou) != null);
        main.findViewById(R.id.rl_my_shouhou).performClick();
        MyAfterSalesActivity mine = Robolectric.buildActivity(MyAfterSalesActivity.class, waitForStarted(main)).setup().get();
        waitFor(() -> listed(mine, R.id.lv) == 1);
        row(mine, R.id.lv, 0).findViewById(R.id.tv_cancle_sales).performClick();
        // The cancel confirmation is held in Util.alertDialog and confirmed through its window.
        Util.alertDialog.getWindow().findViewById(R.id.tv_dialog_ok).performClick();
        waitForToast("取消售后成功");
        // The case stays listed, now with the cancelled status, and its piece goes back to the
        // order: two lines are open again.
        assertEquals("售后已取消", text(row(mine, R.id.lv, 0), R.id.tv_order_status));
        itemsOfReceivedOrder(2);
    }

    /** An exchange: once the shop has the goods back and sends new ones, the user completes the case in its detail. */
    @Test
    public void exchangeIsCompletedByTheUser() {
        // An exchange for one piece. The shop agrees, the user's shipment is posted with the
        // session id from preferences, and the shop receives it.
        String id = applyForTheBedding("exchange");
        send(HttpUtils.post(SELLER).param("afterSaleId", id).param("action", "agree"));
        send(HttpUtils.post("http://api.shop.example/home/Service/afterSalesDeliver").param("session_id", session())
                .param("afterSaleId", id).param("deliveryId", "2").param("deliverySn", "SF3000000003"));
        send(HttpUtils.post(SELLER).param("afterSaleId", id).param("action", "receive"));
        // Unlike a return, receipt leaves an exchange in the dealing panel, with a button for the
        // user to complete it.
        AfterSaleDetailsActivity detail = detail(id, R.id.ll_sales_dealing);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_sales_successBtn).getVisibility());
        detail.findViewById(R.id.tv_sales_success).performClick();
        // The completion dialog's confirm button has a different id from the pickers' OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xkdialog_confirm).performClick();
        waitForToast("完成售后成功");
        // The success panel replaces the dealing one only once the server has answered.
        waitFor(() -> detail.findViewById(R.id.ll_sales_success).getVisibility() == View.VISIBLE);
        assertEquals("售后成功", text(detail, R.id.tv_sh_success));
    }

    /** Order detail's 退款 of a paid order: no reason picked shows the screen's message; applied, cancelled, applied again and refunded by the shop to the balance. */
    @Test
    public void refundIsAppliedCancelledAndRefunded() {
        // The same extras open both the application and the detail screens for the paid order
        // seeded under these ids.
        Intent order = new Intent().putExtra("totalOrderId", "9000").putExtra("orderId", "9001");
        ApplyRefundActivity apply = Robolectric.buildActivity(ApplyRefundActivity.class, order).setup().get();
        // The amount text includes the currency sign and two spaces; waiting on it also waits for
        // the order's data to load.
        waitFor(() -> text(apply, R.id.tv_tk_money).equals("¥  118.00"));
        // Without a reason the application is refused with the toast.
        apply.findViewById(R.id.btn_sure).performClick();
        waitForToast("请选择退款原因");
        apply.findViewById(R.id.rl_redund).performClick();
        // OK on the untouched picker takes its first reason, which the detail later shows as the
        // reason text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        apply.findViewById(R.id.btn_sure).performClick();
        waitForToast("退款申请已提交");

        // A fresh detail screen shows the pending state, the chosen reason and the cancel button.
        RefundDetailActivity detail = Robolectric.buildActivity(RefundDetailActivity.class, order).setup().get();
        waitFor(() -> text(detail, R.id.tv_status).equals("退款申请中"));
        assertEquals("不想要了 取消退款", text(detail, R.id.tv_refund_reason) + " " + text(detail, R.id.tv_cacel_refund));
        detail.findViewById(R.id.tv_cacel_refund).performClick();
        waitForToast("已取消退款申请");

        // After the cancel, the order can be applied for again with the same amount.
        ApplyRefundActivity again = Robolectric.buildActivity(ApplyRefundActivity.class, order).setup().get();
        waitFor(() -> text(again, R.id.tv_tk_money).equals("¥  118.00"));
        again.findViewById(R.id.rl_redund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        again.findViewById(R.id.btn_sure).performClick();
        waitForToast("退款申请已提交");
        // The shop agrees to the refund by order id; the reopened detail shows success and hides
        // the cancel button.
        send(HttpUtils.post(SELLER).param("orderId", "9001").param("action", "agree"));
        RefundDetailActivity done = Robolectric.buildActivity(RefundDetailActivity.class, order).setup().get();
        waitFor(() -> text(done, R.id.tv_status).equals("退款成功"));
        assertEquals(View.GONE, done.findViewById(R.id.tv_cacel_refund).getVisibility());
        // The 118.00 refund reaches the balance, giving the same 318.00 as the return test.
        assertEquals("318.00", balance());
    }

    /** What OrderDetailsActivity's 申请售后 opens for the seeded received order, once it lists count items. */
    private static AfterSalesListActivity itemsOfReceivedOrder(int count) {
        // These are the seeded received order's sn, ids and sum; count is compared with the
        // unwrapped adapter's count.
        Intent intent = new Intent().putExtra("orderSn", "202611200900019011").putExtra("totalOrderId", "9010")
                .putExtra("orderId", "9011").putExtra("sum", "4");
        AfterSalesListActivity items = Robolectric.buildActivity(AfterSalesListActivity.class, intent).setup().get();
        // listed answers -1 until the list has an adapter, so this also waits through the loading.
        waitFor(() -> listed(items, R.id.lv_after_sales) == count);
        return items;
    }

    /** The received order's second line, as ApplyAfterSaleActivity applies; answers the case's id. */
    private static String applyForTheBedding(String type) {
        // send answers the raw JSON body, and the id is read from data.afterSaleId. Item 90112
        // with number 1 is one piece of the second line; type is return or exchange.
        return JSON.parseObject((String) send(HttpUtils.post("http://api.shop.example/home/Service/afterSalesApply").param("session_id", session())
                .param("totalOrderId", "9010").param("orderId", "9011").param("itemId", "90112").param("number", "1").param("problem", "发错货")
                .param("type", type))).getJSONObject("data").getString("afterSaleId");
    }

    private static AfterSaleDetailsActivity detail(String afterSaleId, int panel) {
        Intent intent = new Intent().putExtra("afterSaleId", afterSaleId).putExtra("position", "0");
        AfterSaleDetailsActivity detail = Robolectric.buildActivity(AfterSaleDetailsActivity.class, intent).setup().get();
        // panel is the layout that marks the expected state, such as ll_business_agree_refund
        // after the shop agrees or ll_sales_success once a return is done.
        waitFor(() -> detail.findViewById(panel).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String text(Object screen, int id) {
        // A row built by row() is a plain View and is searched here; an activity is passed on to
        // OrderPayActivityTest.text.
        return screen instanceof View ? ((TextView) ((View) screen).findViewById(id)).getText().toString() : OrderPayActivityTest.text(screen, id);
    }

    private static String session() {
        // The session id stored under user_session_id, sent with the user's own HTTP calls.
        return XktgApplication.getInstance().getStringSharedPreferences("user_session_id");
    }

    private static int listed(Activity screen, int list) {
        ListAdapter adapter = ((ListView) screen.findViewById(list)).getAdapter();
        // HeaderViewListAdapter also counts header and footer views. Unwrapping it leaves only the
        // data rows, so a list with one header and two items answers 2, not 3.
        adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        // The answer is -1 rather than 0 while no adapter is set, so waiting for an empty list
        // cannot pass before the list loads.
        return adapter == null ? -1 : adapter.getCount();
    }

    private static View row(Activity screen, int list, int position) {
        ListAdapter adapter = ((ListView) screen.findViewById(list)).getAdapter();
        adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        // position counts data rows only, headers excluded. getView with no recycled view builds a
        // fresh row bound by the adapter. This needs an adapter, so callers first wait on listed.
        return adapter.getView(position, null, (ViewGroup) screen.findViewById(list));
    }
}
