/*
 * Robolectric tests that drive the daily-task, sign-in, "me"-tab share and red-packet screens
 * against a local shop server. Each test logs a user in and then builds each next activity from
 * the intent the previous screen started. It lets time pass with run so that server replies and
 * posted UI work land before the assertions. Toasts, dialogs and the clipboard are read through
 * Robolectric shadows, and private widget fields through reflection. The server starts and stops
 * only around the whole class, so what one test writes to it is still there for the tests that
 * follow.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrorio.app.Activity.PromotionRedActivity;
import com.renrorio.app.Activity.ShareRedPacketsActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequestLoginTest;
import com.renrorio.app.R;
import com.renrorio.app.widget.ForwardDialog;
import com.renrorio.app.widget.SharedDialog;
import com.renrorio.app.widget.cardviewpager.CardPagerAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ServerProcess;

import static com.renrorio.app.Http.okhttp.PostRequestLoginTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives bitmaps real pixel sizes, which the first test depends on when it measures
 * the forward poster's height.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyTaskAndShareTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, so server state such as a finished sign-in or forwarded task
        // persists between these tests.
        ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerProcess.stop();
    }

    /** The floating button (or the daily-task push) opens today's tasks; a long-image forward builds its poster, and the server's reward shows on the row and in the home page's figures. */
    @Test
    public void forwardingATaskEarnsItsRewardAndCountsOnTheHomePage() throws Exception {
        MainActivity main = loggedInMain();
        View drag = main.findViewById(R.id.mDragView);
        // A press and a release at the same point, with no move between them, act as a tap on the
        // floating view.
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // The activity is built from the intent MainActivity actually started, so it receives
        // whatever extras the app put on it.
        TodayTaskActivity tasks = Robolectric.buildActivity(TodayTaskActivity.class, nextStarted()).setup().get();
        // Gives the task list request time to reach the server and its rows time to be laid out.
        run(3000);
        ListView list = (ListView) tasks.findViewById(R.id.lv);
        // texts walks the row depth-first and keeps only shown TextViews, so the expected list
        // follows the row's layout order.
        assertEquals(Arrays.asList("00:00", "今日长图分享", "转发", "山野鲜当季好物，产地直发", "10"), texts(list.getChildAt(2)));
        assertTrue(PostRequestLoginTest.sentOverHttps("home/index/gettasklist"));

        // the evening task is not open yet
        list.getAdapter().getView(3, null, list).findViewById(R.id.tv_forward_status).performClick();
        assertEquals("主人，还没有到转发时间哦", ShadowToast.getTextOfLatestToast());

        list.getChildAt(2).findViewById(R.id.tv_forward_status).performClick();
        run(3000);
        ForwardDialog dialog = (ForwardDialog) ShadowDialog.getLatestDialog();
        // singleBitmap is private to the dialog, so it is read by reflection. A height over 260
        // shows that a poster image was actually drawn.
        assertTrue(((Bitmap) field(dialog, "singleBitmap")).getHeight() > 260);
        GridView targets = (GridView) dialog.findViewById(R.id.gv);
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        // After 300 ms the share result toast is checked. The longer wait that follows lets the
        // server's reward reply arrive and replace it.
        run(300);
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        run(6000);
        assertEquals("转发成功，获得10积分", ShadowToast.getTextOfLatestToast());
        assertEquals("已转发", ((TextView) list.getChildAt(2).findViewById(R.id.tv_forward_status)).getText().toString());

        // next time, here from the daily-task push
        MainActivity next = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Type", "13")).setup().get();
        assertEquals(TodayTaskActivity.class.getName(), nextStarted().getComponent().getClassName());
        run(3000);
        // textNum is a private field of the floating view; after one forward it holds the progress
        // label the test expects.
        assertEquals("(1/3)", field(next.findViewById(R.id.mDragView), "textNum"));
    }

    /** The home page's sign-in icon opens the cards; today's card signs in once, by its share, a second time the server refuses. */
    @Test
    public void signInOncePerDay() throws Exception {
        MainActivity main = loggedInMain();
        main.findViewById(R.id.iv_qiandao).performClick();
        // The sign-in screen is built from the intent that the icon click started.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, nextStarted()).setup().get();
        run(3000);
        ViewPager cards = (ViewPager) signIn.findViewById(R.id.vp_sign);
        assertEquals(Arrays.asList("第1天 签到得5积分", "签到"), texts(cards.getChildAt(0)));
        assertEquals(Arrays.asList("第2天 签到得5积分", "待签到"), texts(cards.getChildAt(1)));

        // Signing in opens a share dialog first; the card only changes to signed after the share
        // succeeds.
        cards.getChildAt(0).findViewById(R.id.btn_sign).performClick();
        run(2000);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(texts(share.getWindow().getDecorView()).contains("连续签到1天,今天也要加油呀"));
        share.findViewById(R.id.img_wechat).performClick();
        run(300);
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        run(3000);
        assertEquals(Arrays.asList("第1天 签到得5积分", "已签到"), texts(cards.getChildAt(0)));
        // Queries the score history directly; its newest entry must be the daily sign-in.
        String points = (String) PostRequestLoginTest.send(HttpUtils.post("http://api.mall.example/home/UserOther/getMyScore").param("type", "0"));
        assertEquals("每日签到", JSON.parseObject(points).getJSONObject("data").getJSONArray("accountList").getJSONObject(0).getString("accountTitle"));
        ((CardPagerAdapter) cards.getAdapter()).requestSign();
        run(2000);
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
    }

    /** The "me" tab: customer service says it is unavailable, the QR share copies the shop link; the product share's image download saves the picked picture. */
    @Test
    public void meTabSharesAndProductImagesDownload() throws Exception {
        // Marks external storage as mounted so that the image download further down is able to
        // write files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = loggedInMain();
        main.findViewById(R.id.radio_button004).performClick();
        run(3000);
        main.findViewById(R.id.rl_left_lxkf01).performClick();
        assertEquals("示例商城: 在线客服暂不可用", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.iv_erweima).performClick();
        run(2000);
        GridView targets = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv);
        // A null view is enough here because the grid's listener acts on the position; position 4
        // is the target that copies the shop link.
        targets.performItemClick(null, 4, 4);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://api.store.example/index.php?m=Home&c=Share&a=index&selfCode=A8K2Q7", clipboard.getText().toString());

        // as the product page builds its share
        targets = (GridView) new SharedDialog.Builder(main, true).setGoodsId("101").build().findViewById(R.id.gv);
        targets.performItemClick(null, 5, 5);
        ProductImageBrowserActivity images = Robolectric.buildActivity(ProductImageBrowserActivity.class, nextStarted()).setup().get();
        run(2000);
        images.findViewById(R.id.ll_save).performClick();
        // Pressing save with no picture picked only shows a toast.
        assertEquals("请至少选择一张要下载的图片", ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) images.findViewById(R.id.mGridView);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.checkmark).performClick();
        images.findViewById(R.id.ll_save).performClick();
        run(3000);
        // Only .jpg files in the album folder are counted; exactly one must be there for the one
        // picture checked.
        String[] saved = new File(Environment.getExternalStorageDirectory(), "StarOkay/Album").list((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
    }

    /** The red-packet promotion shows the user's red packets from the server and hands its share on; a deep link's share does the same. */
    @Test
    public void redPacketShares() throws Exception {
        logIn("13800000001");
        PromotionRedActivity promotion = Robolectric.buildActivity(PromotionRedActivity.class).setup().get();
        run(3000);
        assertEquals("10.00", ((TextView) promotion.findViewById(R.id.tv_used_money)).getText().toString());
        promotion.findViewById(R.id.tv_send_red).performClick();
        Intent shareIntent = nextStarted();
        // The promotion passes its share link to the next screen through the shareUrl extra.
        assertEquals("http://api.store.example/index.php?m=Home&c=Ticket&a=index&selfCode=A8K2Q7", shareIntent.getStringExtra("shareUrl"));
        Activity share = Robolectric.buildActivity(ShareRedPacketsActivity.class, shareIntent).setup().get();
        share.findViewById(R.id.rl_wxhy).performClick();
        run(300);
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());

        // The key1 extra carries a JSON share description; MainActivity opens a share screen with
        // its shareUrl.
        Intent link = new Intent().putExtra("key1", "{\"shareUrl\":\"http://api.store.example/s\",\"shareTitle\":\"红包\",\"shareMsg\":\"领红包\",\"shareImg\":\"\",\"type\":\"1\"}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();
        assertEquals("http://api.store.example/s", nextStarted().getStringExtra("shareUrl"));
        // a second link while the app runs opens its own share
        main.newIntent(new Intent().putExtra("key1", link.getStringExtra("key1").replace("/s\"", "/t\"")));
        assertEquals("http://api.store.example/t", nextStarted().getStringExtra("shareUrl"));
    }

    /**
     * Logs in first so that the home screen loads as that user, then waits for its requests to
     * finish.
     */
    private static MainActivity loggedInMain() throws Exception {
        logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3000);
        return main;
    }

    /**
     * Reads from the application's queue of started intents, so it finds activities started by any
     * activity. Each call takes the next intent off that queue.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Parents come before their children, and isShown also requires every ancestor to be visible.
     * Buttons and EditTexts are TextViews too, so their text is included.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Runs the main looper while the device's clock and the network move on. */
    private static void run(long millis) throws InterruptedException {
        // Each step moves the main looper's clock on by 50 ms and then sleeps 50 ms of real time
        // so the network threads can reply. A millis value that is not a multiple of 50 rounds up;
        // 120 takes three steps, or 150 ms.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
