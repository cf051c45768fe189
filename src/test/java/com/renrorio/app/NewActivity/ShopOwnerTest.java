/*
 * Drives the shop owner's screens end to end under Robolectric, against a local server process
 * that is restarted before every test so each one sees the same starting figures. Each test opens
 * an activity with open(), follows the activity the app starts next with next(), and lets the main
 * looper and the server's answers catch up through idle() and waitFor(). waitFor() polls a
 * condition for up to 15 seconds. withdraw() and search() bundle steps that several assertions
 * need, and wholeIn() and downLabels() inspect the layout on a phone-sized configuration. Some
 * tests also call the server directly with send() to confirm what a screen changed.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequestLoginTest;
import com.renrorio.app.R;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.OrderList;
import com.renrorio.app.widget.SelectShopClassifyDialog;
import com.renrorio.app.widget.wheel.WheelView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import shopserver.ServerProcess;

import static com.renrorio.app.Http.okhttp.PostRequestLoginTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop owner of the seed (13800000002) runs the shop's screens from the home page's shop button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XktgApplication.class)
public class ShopOwnerTest {

    /**
     * The server runs for the whole class and stops after the last test. logIn() also restarts it
     * between tests.
     */
    @BeforeClass
    public static void startServer() {
        ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerProcess.stop();
    }

    /** Each test starts from a fresh seed, logged in as the shop owner. */
    @Before
    public void logIn() {
        // Stopping and starting again resets the server's data, so a withdrawal or transfer made
        // in one test does not shift the balances that later tests assert. The login follows the
        // restart so that it is made against the server the test then uses.
        ServerProcess.stop();
        ServerProcess.start();
        PostRequestLoginTest.logIn("13800000002");
    }

    @Test
    public void shopButtonOpensTheShopsFiguresAndGridWhoseEntriesOpenTheirScreens() {
        // The home page is opened directly. Its shop button starts the shop screen, and next()
        // picks that activity up.
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.bt_person_shop).performClick();
        final Activity shop = open(next());
        assertTrue(shop instanceof ShopMainActivity);
        // The figures come from the server after the screen opens, so the test waits for the total
        // assets to be filled before it compares any values.
        waitFor(() -> ((TextView) shop.findViewById(R.id.tv_total_assets)).getText().length() > 0);
        assertEquals("931.50", text(shop, R.id.tv_total_assets));
        assertEquals("7", text(shop, R.id.tv_cjl));
        assertEquals("", text(shop, R.id.rl_action));

        AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.gv);
        assertEquals(9, grid.getAdapter().getCount());
        // Entries are listed in grid order. Entry 3 is clicked but not followed: if it did start
        // an activity, the next() at entry 4 would return that intent first, and the class check
        // would fail.
        Class<?>[] screens = {MyShopActivity.class, OrderManagerActivity.class, MyBranchActivity.class, null, AccountBalanceActivity.class,
                CustomerManageActivity.class, DataStatisticsActivity.class, MyIntegralActivity.class, MyscoreActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // A fresh view for position i is inflated, and i is passed as both the position and
            // the id, as a real tap on that cell would report.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            if (screens[i] == null) {
                continue;
            }
            Intent intent = next();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Opening each target runs its create, start and resume steps, so a screen that fails
            // while opening fails this test.
            open(intent);
        }
    }

    /** Revenue -> withdraw: no card asks for one; the bound card takes the amount; too much is refused; the history shows it. */
    @Test
    public void revenueWithdrawsOntoANewlyBoundCardAndTheHistoryShowsIt() {
        final Activity shop = open(new Intent(RuntimeEnvironment.getApplication(), ShopMainActivity.class));
        waitFor(() -> ((TextView) shop.findViewById(R.id.tv_total_assets)).getText().length() > 0);
        shop.findViewById(R.id.ll_dianpuyingshou).performClick();
        Activity surplus = open(next());
        assertEquals("1280.00", text(surplus, R.id.tv_balance));
        surplus.findViewById(R.id.tv_withdrawals).performClick();
        final Activity cash = open(next());
        // The card state is loaded after the screen opens. The title reads "未绑定" until a card is
        // bound.
        waitFor(() -> text(cash, R.id.tv_title).equals("未绑定"));

        cash.findViewById(R.id.tv_action).performClick();
        Dialog noCard = ShadowDialog.getLatestDialog();
        assertEquals("你还未绑卡，是否去绑定银行卡", ((TextView) noCard.findViewById(R.id.tv_xkdialog_message)).getText().toString());
        noCard.findViewById(R.id.tv_xkdialog_confirm).performClick();
        // The binding intent is kept because the cash screen's result has to be delivered against
        // this same intent.
        Intent bindIntent = next();
        Activity bind = open(bindIntent);
        bind.findViewById(R.id.tv_select_bank).performClick();
        // Confirming the bank picker without moving it accepts the bank it shows first, which the
        // next line asserts.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals("中国工商银行", text(bind, R.id.tv_select_bank));
        ((EditText) bind.findViewById(R.id.et_name)).setText("西湖支行");
        ((EditText) bind.findViewById(R.id.et_phone)).setText("6222020202020202");
        ((EditText) bind.findViewById(R.id.et_street)).setText("王小明");
        ((EditText) bind.findViewById(R.id.et_cardid)).setText("330102199001011234");
        bind.findViewById(R.id.tv_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xkdialog_confirm).performClick();
        // The binding screen finishes only after the confirmed request has been answered, so
        // waiting for isFinishing() waits for the server.
        waitFor(bind::isFinishing);
        // A finished activity's result does not reach the screen that started it here by itself.
        // The test therefore hands the cash screen RESULT_OK for the binding intent, and the cash
        // screen then reloads the card.
        shadowOf(cash).receiveResult(bindIntent, Activity.RESULT_OK, null);
        // The title joins the bank, the branch and the last four digits of the card number entered
        // above.
        waitFor(() -> text(cash, R.id.tv_title).equals("中国工商银行西湖支行(**** 0202)"));

        // With no amount typed, the screen's own toast appears at once, without a request.
        cash.findViewById(R.id.tv_action).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // 2000 is more than the 1280.00 available, so the server refuses, and its message names
        // that limit.
        withdraw(cash, "2000");
        waitFor(() -> "提现金额超过可提金额1280.00元".equals(ShadowToast.getTextOfLatestToast()));
        withdraw(cash, "200");
        Activity success = open(next());
        // The successful withdrawal also finishes the revenue screen that led to the cash screen.
        assertTrue(success instanceof IncomeCashSuccessActivity && surplus.isFinishing());
        success.findViewById(R.id.tv_action).performClick();
        Activity history = open(next());
        waitFor(() -> ((AdapterView<?>) history.findViewById(R.id.loadListview)).getCount() > 1);
        AdapterView<?> month = (AdapterView<?>) history.findViewById(R.id.lv);
        // The first row of the month list opens the detail of the latest withdrawal.
        month.performItemClick(month.getAdapter().getView(0, null, month), 0, 0);
        final Activity detail = open(next());
        waitFor(() -> text(detail, R.id.tv_settleMoney).equals("200.00"));
        assertEquals("审核中", text(detail, R.id.tv_statusName));
        // Reading the balance from the server shows the withdrawal was recorded: 1280.00 − 200.00
        // = 1080.00.
        String index = (String) send(HttpUtils.post("http://api.mall.example/home/userOther/index"));
        assertEquals("1080.00", JSON.parseObject(index).getJSONObject("data").getString("balance"));
    }

    /** The "me" tab's authorisation: without a card (31) it leads to the card binding; with one (66) to the authorisation page. */
    @Test
    public void myAuthorisationLeadsToTheCardBindingUntilACardIsBound() {
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.radio_button004).performClick();
        // The "me" tab loads its data after it is selected, so the main looper is run for 1.5 s
        // before the authorisation row is clicked.
        idle(1500);
        main.findViewById(R.id.rl_my_shouquan).performClick();
        // With no bound card, the row shows a real-name prompt instead of opening a screen.
        Dialog realName = ShadowDialog.getLatestDialog();
        assertEquals("您还没有实名认证,\n请绑定银行卡进行实名认证", ((TextView) realName.findViewById(R.id.tv_xkdialog_message)).getText().toString());
        realName.findViewById(R.id.tv_xkdialog_confirm).performClick();
        assertEquals(BankCardBindingActivity.class.getName(), next().getComponent().getClassName());

        // Here the card is bound by a direct request rather than through the binding screen, which
        // the withdrawal test already drives. The authority status read afterwards reflects the
        // bound card.
        send(HttpUtils.post("http://api.store.example/Home/Bankcard/bindDeal").param("name", "王小明").param("cardno", "6222020202020202")
                .param("bankId", "2").param("openBank", "西湖支行").param("idCards", "330102199001011234"));
        String authority = (String) send(HttpUtils.post("http://api.mall.example/Home/userOther/getAuthority"));
        assertEquals("66", JSON.parseObject(authority).getJSONObject("data").getString("authorityStatus"));
    }

    /**
     * Types the amount, presses withdraw, confirms the dialog and idles 300 ms so the request is
     * under way. Callers wait for the outcome themselves, because it differs: a toast for a
     * refused amount, a new activity for an accepted one.
     */
    private static void withdraw(Activity cash, String money) {
        ((EditText) cash.findViewById(R.id.et_input_money)).setText(money);
        cash.findViewById(R.id.tv_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        idle(300);
    }

    /** Account balance -> profit transfer: an empty amount shows the screen's message, more than the earnings the server's, then the balance grows. */
    @Test
    public void profitTransferMovesEarningsIntoTheBalance() {
        final Activity shop = open(new Intent(RuntimeEnvironment.getApplication(), ShopMainActivity.class));
        waitFor(() -> ((TextView) shop.findViewById(R.id.tv_total_assets)).getText().length() > 0);
        AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.gv);
        // Grid entry 4 is the account balance screen, as the screens table in the first test
        // shows.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        final Activity balance = open(next());
        assertEquals("1280.00", text(balance, R.id.tv_used_money));
        balance.findViewById(R.id.rl_profit_transfer).performClick();
        final Activity transfer = open(next());
        // The earnings come from the server after the transfer screen opens.
        waitFor(() -> text(transfer, R.id.tv_earning).equals("43.50"));
        EditText money = (EditText) transfer.findViewById(R.id.et_transfer_money);
        transfer.findViewById(R.id.tv_transfer).performClick();
        assertEquals("请输入转账金额", ShadowToast.getTextOfLatestToast());
        money.setText("50");
        transfer.findViewById(R.id.tv_transfer).performClick();
        // 50 is more than the 43.50 of earnings, so the server refuses, and its message gives
        // 43.50 as the most that can be moved.
        waitFor(() -> "可转收益不足，最多可转43.50元".equals(ShadowToast.getTextOfLatestToast()));
        money.setText("43.50");
        transfer.findViewById(R.id.tv_transfer).performClick();
        // The balance screen is still open behind the transfer screen, and its figure is watched
        // until it shows 1280.00 + 43.50 = 1323.50.
        waitFor(() -> text(balance, R.id.tv_used_money).equals("1323.50"));
    }

    /** My shop -> shop edit: an empty name shows the screen's message; a new name and main class are the shop's next time. */
    @Test
    public void shopEditChangesTheNameAndClassShownNextTime() {
        Activity myShop = open(new Intent(RuntimeEnvironment.getApplication(), MyShopActivity.class));
        assertEquals("编辑店铺", text(myShop, R.id.tv_shop_edit));
        myShop.findViewById(R.id.tv_shop_edit).performClick();
        final Activity edit = open(next());
        // The current main class is loaded from the server, so the test waits for it before
        // changing anything.
        waitFor(() -> text(edit, R.id.tv_shop_main).equals("美妆护肤"));
        edit.findViewById(R.id.rl_shop_name).performClick();
        Activity rename = open(next());
        EditText name = (EditText) rename.findViewById(R.id.et_input_shop_name);
        // An empty name is refused on the screen with a toast, before any request.
        name.setText("");
        rename.findViewById(R.id.ctv_titlebar_right).performClick();
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        name.setText("小王的好物店");
        rename.findViewById(R.id.ctv_titlebar_right).performClick();
        // The rename screen closes once the save has been answered.
        waitFor(rename::isFinishing);

        edit.findViewById(R.id.rl_shop_main).performClick();
        // The class dialog appears only after its list has loaded, so the test waits until a
        // dialog is actually showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog classes = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) classes.findViewById(R.id.wl);
        // After moving the wheel to item 1, the test calls the dialog's scrolling-finished
        // callback itself, as a finished scroll would, so the dialog takes that item as the chosen
        // class.
        wheel.setCurrentItem(1);
        ((SelectShopClassifyDialog) classes).onScrollingFinished(wheel);
        waitFor(() -> text(edit, R.id.tv_shop_main).equals("食品生鲜"));

        // A new shop screen reads the name back from the server, which shows the rename was saved
        // and not only shown.
        final Activity again = open(new Intent(RuntimeEnvironment.getApplication(), MyShopActivity.class));
        waitFor(() -> text(again, R.id.tv_shop_name).equals("小王的好物店"));
        // The main class is checked on the server, because the shop screen is only asserted for
        // the name.
        String info = (String) send(HttpUtils.post("http://api.shop.example/home/Shop/getShopInfo"));
        assertEquals("食品生鲜", JSON.parseObject(info).getJSONObject("data").getString("shopMain"));
    }

    /** My shop on a phone: the first row's name and price show once its picture loads; a product on the shelf reads no "已下架"; taken down it does, put back it no longer does. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void myShopLabelsOnlyAProductTakenDown() {
        Activity myShop = open(new Intent(RuntimeEnvironment.getApplication(), MyShopActivity.class));
        ListView list = (ListView) myShop.findViewById(R.id.mListView);
        waitFor(() -> list.getCount() > 2);
        waitFor(() -> {
            // getChildAt counts from the first visible row. With one header and first visible
            // position 0, child 1 is the first goods row.
            View first = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
            // GradientDrawable is treated as the image not yet loaded. Once the image view holds a
            // different drawable, the title and price must also lie whole inside the list for the
            // condition to hold.
            return !(((ImageView) first.findViewById(R.id.iv_product_img)).getDrawable() instanceof GradientDrawable)
                    && wholeIn(list, first.findViewById(R.id.tv_title)) && wholeIn(list, first.findViewById(R.id.tv_price));
        });
        assertEquals(0, downLabels(list));
        // The same row is first taken down, then put back. Each pass picks the shelf action in the
        // row's dialog and confirms it.
        for (int shelf : new int[]{R.id.down_shop_product, R.id.up_shop_product}) {
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            ShadowDialog.getLatestDialog().findViewById(shelf).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_xkdialog_confirm).performClick();
            // One label is expected after taking the product down, and none after putting it back.
            int labels = shelf == R.id.down_shop_product ? 1 : 0;
            // The count check keeps the label count from being read while the list is reloading
            // and holds no goods rows.
            waitFor(() -> list.getCount() > 2 && downLabels(list) == labels);
        }
    }

    /** The view lies whole inside the list's shown area. */
    private static boolean wholeIn(View list, View view) {
        Rect shown = new Rect();
        Rect area = new Rect();
        // getGlobalVisibleRect returns false when none of the view is on screen. The list's area
        // must contain the shown part, and the shown height must equal the view's full height, so
        // a row cut off at the bottom of the phone screen fails.
        return view.getGlobalVisibleRect(shown) && list.getGlobalVisibleRect(area) && area.contains(shown) && shown.height() == view.getHeight();
    }

    /** The goods rows whose "已下架" label shows: the label and every view above it in the row are visible. */
    private static int downLabels(ListView list) {
        int shown = 0;
        // Only data positions are walked, skipping headers at the start and footers at the end.
        // Each row is built fresh by the adapter, off screen.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View view = row.findViewById(R.id.tv_donw);
            // The walk climbs from the label towards the row while each view is VISIBLE. It
            // reaches the row only if the label and every parent below the row are visible. A GONE
            // label stops the walk at the label, and that row is not counted.
            while (view != row && view.getVisibility() == View.VISIBLE) {
                view = (View) view.getParent();
            }
            shown += view == row ? 1 : 0;
        }
        return shown;
    }

    /** Data statistics at a phone's size: the visitor list and the sales ranking show their rows, and a visitor opens. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void statisticsListsShowTheirRowsOnAPhone() {
        Activity statistics = open(new Intent(RuntimeEnvironment.getApplication(), DataStatisticsActivity.class));
        ListView visitors = (ListView) statistics.findViewById(R.id.m_statistics_ListView);
        // A height above zero together with laid-out children means the rows really show at phone
        // size, not just that the adapter has data.
        waitFor(() -> visitors.getHeight() > 0 && visitors.getChildCount() > 0);
        visitors.performItemClick(visitors.getChildAt(0), 0, 0);
        assertEquals(VisitorActivity.class.getName(), next().getComponent().getClassName());
        // Tapping the sales tab switches to the ranking list, which is checked the same way.
        statistics.findViewById(R.id.tv_sale).performClick();
        ListView sales = (ListView) statistics.findViewById(R.id.m_sale_ListView);
        waitFor(() -> sales.getHeight() > 0 && sales.getChildCount() > 0);
    }

    /** Order management: the searched word narrows the list that shows; a word no order holds empties it, the next word fills it again. */
    @Test
    public void orderSearchNarrowsTheListThatShows() {
        Activity orders = open(new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class));
        ListView list = (ListView) orders.findViewById(R.id.mListView);
        // Two orders, plus whatever headers and footers the list adds, make up the full list
        // before any search.
        waitFor(() -> list.getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        search(orders, "张伟");
        // A word that matches no order hides the list and shows the empty view.
        waitFor(() -> orders.findViewById(R.id.tv_empty).isShown());
        search(orders, "李明");
        waitFor(() -> list.isShown() && list.getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first data position comes right after the headers. The one order left is 7002.
        assertEquals("7002", ((OrderList.DataBean.OrderListBean) list.getItemAtPosition(list.getHeaderViewsCount())).getTotalOrderId());
    }

    /** Order management: one order processed on its own leaves the rest, and their cost, to the batch. */
    @Test
    public void batchTakesWhatIsLeftAfterAnOrderProcessedOnItsOwn() throws Exception {
        Activity orders = open(new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class));
        ListView list = (ListView) orders.findViewById(R.id.mListView);
        waitFor(() -> list.getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Clicks the first order's row, which opens that order's screen.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Activity order = open(next());
        order.findViewById(R.id.ll_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xkdialog_confirm).performClick();
        waitFor(order::isFinishing);
        // Processing one order alone removes it from the list, leaving one.
        waitFor(() -> list.getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        ((FragmentActivity) orders).getSupportFragmentManager().findFragmentByTag("dcl").getView()
                .findViewById(R.id.tv_dcl).performClick();
        // The figures come back in an answer of their own, apart from the list's.
        waitFor(() -> {
            // Each try opens a new batch dialog. A dialog showing stale figures is dismissed, so
            // that the next try reads the dialog it has just opened.
            orders.findViewById(R.id.tv_pcl).performClick();
            Dialog batch = ShadowDialog.getLatestDialog();
            boolean left = ((TextView) batch.findViewById(R.id.tv_xkdialog_message)).getText().toString()
                    .equals("共计处理2笔订单\n共计消耗货款¥206.00");
            if (!left) {
                batch.dismiss();
            }
            return left;
        });
        // Confirming runs the batch for the orders that are left.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xkdialog_confirm).performClick();
        // The batch button is hidden once no order is left to process.
        waitFor(() -> orders.findViewById(R.id.tv_pcl).getVisibility() == View.GONE);
        assertTrue(PostRequestLoginTest.sentOverHttps("home/order/upmoreorders"));
    }

    /**
     * Opens the search screen, types the word and presses search. The search screen's result code
     * and data are then passed back to the order screen against the same intent, since that result
     * does not reach the order screen by itself here.
     */
    private static void search(Activity orders, String word) {
        orders.findViewById(R.id.rl_search).performClick();
        Intent intent = next();
        Activity search = open(intent);
        ((EditText) search.findViewById(R.id.et_search)).setText(word);
        search.findViewById(R.id.tv_search).performClick();
        shadowOf(orders).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /**
     * The id must name a TextView or one of its subclasses, otherwise the cast throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The activity class comes from the intent's component name. setup() runs create, start and
     * resume, and 300 ms of idling lets the work they post begin. An unknown class becomes an
     * AssertionError, so the test fails rather than erroring.
     */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            idle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started. */
    static Intent next() {
        // The peek waits without taking the intent. getNextStartedActivity then takes it off the
        // queue, so each call returns the next started activity in order, and an intent is never
        // handed out twice.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main looper's pending tasks, then sleeps 20 ms of real time so that server threads
     * can answer. 300 ms means 15 rounds.
     */
    static void idle(long millis) {
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The condition is checked before each idle(40). The assertTrue's AssertionError is an Error,
     * so it passes the catch unchanged as "timed out". Exceptions thrown by the condition are
     * wrapped instead.
     */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                idle(40);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
