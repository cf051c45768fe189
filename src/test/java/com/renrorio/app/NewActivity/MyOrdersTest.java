/*
 * Drives the order screens of the app end to end under Robolectric, against a server process
 * started once for the class. It covers the order lists by status tab, order detail, delivery
 * tracking, receipt, rating with a photo, the payment countdown, buying again, deleting and
 * reminding the shop. Each test logs in and opens the fourth tab of MainActivity. A tap records an
 * Intent on the application shadow; next takes it off and launch or controller builds that
 * activity, since Robolectric does not start activities by itself. Server answers reach the
 * screens only when waitFor or idle runs the main looper, so every check that depends on the
 * network sits inside waitFor.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.fragment.FragmentOrder;
import com.renrorio.app.model.OrderListXktg;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import shopserver.ServerProcess;

import static com.renrorio.app.Http.okhttp.PostRequestLoginTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, from the "me" tab, on the demo user's orders seeded in stubs/server/catalogue.json. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * Rebuilt before each test. The second test cycles it from pause through resume, then waits
     * for the badge to hide.
     */
    private ActivityController<MainActivity> main;

    /**
     * Started once per class, so an order changed by one test stays changed for the other. The
     * tests work on different orders: 504 and 503 in the first, 501, 506 and 502 in the second.
     */
    @BeforeClass
    public static void startServer() {
        ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerProcess.stop();
    }

    @Before
    public void loginAndOpenTheMeTab() throws Exception {
        // Logs the number in before MainActivity is built, so the screen starts as that user.
        logIn("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Opens the tab that holds the order shortcuts (ll_yfl, ll_dzf, ll_yqx and the rest) that
        // the tests tap later.
        main.get().findViewById(R.id.radio_button004).performClick();
        // Lets the tab's first requests answer before any test step runs.
        idle();
    }

    /** Shipped: the steps of its delivery, receipt from the detail and from the list, then a review with a photo (native graphics, as the start runs). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shippedOrdersAreTrackedReceivedAndRated() throws Exception {
        // The shortcut opens MyOrderListActivity, and orderList picks its fragment whose ID
        // argument is 3, the tab holding orders 504 and 503.
        ListView list = orderList(tap(main.get(), R.id.ll_yfl), 3);
        Activity detail = open(list, "504");
        // The content block is shown only once the detail's request has answered; reading the
        // status earlier would see an empty view.
        waitFor(() -> detail.findViewById(R.id.ll_content).isShown());
        assertEquals("卖家已发货", text(detail, R.id.tv_order_status));
        Activity logistics = tap(detail, R.id.ll_wl);
        assertEquals("YT1000000504", text(logistics, R.id.tv_wl_num));
        // The first step row of the tracking list must carry the same text as the detail's status.
        assertEquals("卖家已发货", text(((android.view.ViewGroup) logistics.findViewById(R.id.mListView)).getChildAt(0), R.id.tv_content));
        detail.findViewById(R.id.tv_recive).performClick();
        confirm();
        // Confirming receipt in the detail closes it.
        waitFor(detail::isFinishing);

        // row builds a fresh view from the adapter on each call, so after each change the row is
        // looked up again rather than reused.
        View row = row(list, "503");
        row.findViewById(R.id.tv_recive).performClick();
        confirm();
        // Receipt turns the row into a rateable one, and only then is the evaluate button visible.
        waitFor(() -> row(list, "503").findViewById(R.id.tv_evaluate).getVisibility() == View.VISIBLE);
        // Built with controller, not launch, because the test pauses and resumes this screen later
        // to make it reload.
        ActivityController<EvaluateOrderActivity> toRate = controller(EvaluateOrderActivity.class, tapIntent(row(list, "503"), R.id.tv_evaluate));
        ListView goods = (ListView) toRate.get().findViewById(R.id.mListView);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);

        // A goods row taken straight from the adapter is a standalone view, and its evaluate
        // button starts the screen that sends one review.
        Activity send = launch(tapIntent(goods.getAdapter().getView(0, null, goods), R.id.tv_evaluate));
        send.findViewById(R.id.tv_submit).performClick();
        // An empty review is refused with a toast, and nothing is sent.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        AdapterView<?> photos = (AdapterView<?>) send.findViewById(R.id.gv_img);
        // The first cell of the photo grid starts an activity for a result, which is answered two
        // lines below.
        photos.performItemClick(null, 0, 0);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // A real 40 by 30 JPEG in the app cache, so the screen has a file it can decode.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Hands the picked file's Uri back as the answer to the request the photo cell made.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, photos.getAdapter().getCount());
        ((EditText) send.findViewById(R.id.et_content)).setText("洗得很干净");
        send.findViewById(R.id.tv_submit).performClick();
        // A sent review closes the screen.
        waitFor(send::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Pause and resume makes the rating screen reload, and the good just rated drops out,
        // leaving 1 of 2.
        toRate.pause().resume();
        waitFor(() -> goods.getAdapter().getCount() == 1);

        // Tab 4 holds the finished orders; after receipt of 504 and 503 the list must reach four
        // rows.
        ListView done = orderList(tap(main.get(), R.id.ll_ywc), 4);
        waitFor(() -> rows(done) == 4);
        assertEquals("已完成", text(row(done, "504"), R.id.tv_order_status));
    }

    /** Unpaid: the badge, pay, the countdown that cancels; the closed tab buys again and deletes; a paid order reminds the shop once. */
    @Test
    public void unpaidOrderRunsOutAndClosedOrdersGo() throws Exception {
        // The badge counts unpaid orders. It reads 1 while order 501 is open, and it is hidden
        // once the countdown has cancelled it.
        waitFor(() -> "1".equals(text(main.get(), R.id.tv_car_number)));
        ListView unpaid = orderList(tap(main.get(), R.id.ll_dzf), 1);
        // The pay button is only checked for its Intent (order id 501, price 49.90); the pay
        // screen is never built.
        Intent pay = tapIntent(row(unpaid, "501"), R.id.tv_pay_order);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("501", pay.getStringExtra("OrderId"));
        assertEquals("49.90", pay.getStringExtra("PayPrice"));
        Activity detail = open(unpaid, "501");
        waitFor(() -> detail.findViewById(R.id.ll_content).isShown());
        assertEquals("等待买家付款", text(detail, R.id.tv_order_status));
        // Moves the main looper's clock 20 minutes ahead so the detail's countdown runs out,
        // cancels the order and closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        waitFor(detail::isFinishing);
        assertEquals("订单取消成功~", ShadowToast.getTextOfLatestToast());

        // Takes the main screen through its lifecycle so it loads the badge again after the
        // cancel.
        main.pause().stop().restart().start().resume();
        waitFor(() -> !main.get().findViewById(R.id.tv_car_number).isShown());
        // Tab 10 lists the closed orders; two rows must show before 506 is used.
        ListView closed = orderList(tap(main.get(), R.id.ll_yqx), 10);
        waitFor(() -> rows(closed) == 2);
        Intent again = tapIntent(row(closed, "506"), R.id.tv_pay_again);
        assertEquals(SubmitOrderActivity.class.getName(), again.getComponent().getClassName());
        // Buying again hands checkout the goods of order 506 in its goodIds form.
        assertEquals("103_1031_1", again.getStringExtra("goodIds"));
        row(closed, "506").findViewById(R.id.tv_delete_order).performClick();
        confirm();
        // Deleting leaves one closed row and shows a toast.
        waitFor(() -> rows(closed) == 1);
        assertEquals("订单删除成功~", ShadowToast.getTextOfLatestToast());

        // Tab 2 holds order 502, which is waiting to ship.
        ListView toShip = orderList(tap(main.get(), R.id.ll_dfl), 2);
        row(toShip, "502").findViewById(R.id.tv_remind).performClick();
        waitFor(() -> "已提醒卖家尽快发货".equals(ShadowToast.getTextOfLatestToast()));
        // A second reminder for the same order is refused with its own toast instead of reminding
        // again.
        row(toShip, "502").findViewById(R.id.tv_remind).performClick();
        waitFor(() -> "今天已经提醒过卖家了，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The order tab of the list screen, once its first page is in. */
    private static ListView orderList(Activity screen, int status) throws Exception {
        // A one-element array, so the lambda can set the fragment it finds.
        FragmentOrder[] tab = new FragmentOrder[1];
        waitFor(() -> {
            // The fragments are scanned again on every round, because a tab's fragment may be
            // added only after some looper rounds.
            for (Object f : ((MyOrderListActivity) screen).getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentOrder && ((FragmentOrder) f).getArguments().getInt("ID") == status) {
                    tab[0] = (FragmentOrder) f;
                }
            }
            return tab[0] != null && ((ListView) tab[0].getView().findViewById(R.id.lv)).getAdapter() != null;
        });
        return (ListView) tab[0].getView().findViewById(R.id.lv);
    }

    private static int rows(ListView list) {
        // Counts orders only. For example, a list count of 5 with one header and one footer gives
        // 3.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row of the order, as the list draws it now. */
    private static View row(ListView list, String orderId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The type check passes over adapter items that are not orders.
            if (item instanceof OrderListXktg.OrderListBean && ((OrderListXktg.OrderListBean) item).getOrderId().equals(orderId)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Fails the test when the order is not in the adapter's data.
        throw new AssertionError("order " + orderId + " not listed");
    }

    /** Taps the order's goods: its detail. */
    private static Activity open(ListView list, String orderId) throws Exception {
        // The row's own goods list; clicking its first item is what opens the detail.
        ListView goods = (ListView) row(list, orderId).findViewById(R.id.lv);
        goods.performItemClick(null, 0, 0);
        return launch(next());
    }

    private static Intent tapIntent(View view, int id) {
        // next returns the oldest started Intent not yet taken, so each tap must be followed by
        // its own next, or the Intents get out of step.
        view.findViewById(id).performClick();
        return next();
    }

    private static Activity tap(Activity screen, int id) throws Exception {
        // The decor view finds any id in the window of the screen.
        return launch(tapIntent(screen.getWindow().getDecorView(), id));
    }

    /**
     * Presses OK on the most recent dialog. This assumes the app's dialog layout with
     * tv_dialog_ok.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().findViewById(R.id.tv_dialog_ok).performClick();
    }

    private static Intent next() {
        // Taken from the application shadow, so Intents started by any activity show up here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity launch(Intent intent) throws Exception {
        // Builds whichever activity class the Intent names; asSubclass fails for a class that is
        // not an Activity.
        return controller(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
    }

    private static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its first
        // requests are already sent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String text(Object in, int id) {
        // Takes either an Activity or a View as the root to search in.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void idle() throws InterruptedException {
        // 20 rounds with 25 ms sleeps, about half a second of real time for the server to answer.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Runs the main looper while the server answers, until the condition holds (15 s at most). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // Fails after 15 seconds; until then each round runs what the main looper has queued,
            // then sleeps 20 ms.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
