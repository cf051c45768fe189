/*
 * Robolectric tests of the gift flow: a SKU, counts and a claim time are chosen on GiftActivity,
 * then come the message, confirmation and result screens, and finally the sent-gift list and its
 * details. A friend's claim is made by opening the gift's share link over plain HTTP with the
 * friend's session id appended. Afterwards the sender's session is put back into the app's saved
 * preferences, so the screens built next act as the sender. Direct API calls through send prepare
 * data and check outcomes that no screen shows. The waiting helpers come from
 * OrderPayActivityTest. Unlike the other test classes, this one starts and stops the server around
 * every test.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.R;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.GiftDetailsAdapter;
import com.renrorio.app.model.Goods;
import com.renrorio.app.model.Skus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import shopserver.ServerProcess;

import static com.renrorio.app.Http.okhttp.PostRequestLoginTest.logIn;
import static com.renrorio.app.Http.okhttp.PostRequestLoginTest.send;
import static com.renrorio.app.NewActivity.OrderPayActivityTest.type;
import static com.renrorio.app.NewActivity.OrderPayActivityTest.waitFor;
import static com.renrorio.app.NewActivity.OrderPayActivityTest.waitForStarted;
import static com.renrorio.app.NewActivity.OrderPayActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending a product as a gift, a friend claiming a part, the sender paying it, the gifts sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XktgApplication.class, qualifiers = "w360dp-h800dp")
public class GiftActivityTest {

    /**
     * Base address for the direct API calls and for the gift screen's product data.
     */
    private static final String HOST = "http://api.shop.example/";

    /**
     * Started before every test rather than once per class, so each test talks to a server process
     * of its own.
     */
    @Before
    public void startServer() {
        ServerProcess.start();
    }

    @After
    public void stopServer() {
        ServerProcess.stop();
    }

    /** Choose the SKU, 2 items at 1 per friend for a day, a message; send; a friend claims; pay the claim from the balance. */
    @Test
    public void giftIsSentClaimedAndPaid() throws IOException {
        // logIn returns the sender's session id, which is kept so the app can be switched back to
        // the sender after the friend has acted.
        String sender = logIn("13800000001");
        GiftActivity gift = giftScreen();
        // Chip 0 is the first SKU listed by giftScreen, priced at 59.00. One press on the plus
        // button raises the count to two.
        chip(gift, 0).performClick();
        gift.findViewById(R.id.rl_jia).performClick();
        assertEquals("当前可赠送2位朋友,产生的运费由我承担", text(gift, R.id.tv_gift_txt));
        gift.findViewById(R.id.rl_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.options1)).setValue(1);
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("1天0时1分", text(gift, R.id.tv_time));
        gift.findViewById(R.id.btn_sure).performClick();

        GiftMessageActivity message = Robolectric.buildActivity(GiftMessageActivity.class, waitForStarted(gift)).setup().get();
        ((EditText) message.findViewById(R.id.et_content)).setText("生日快乐");
        message.findViewById(R.id.ll_action).performClick();
        GiftNextActivity next = Robolectric.buildActivity(GiftNextActivity.class, waitForStarted(message)).setup().get();
        assertEquals("2份", text(next, R.id.tv_all_counts));
        next.findViewById(R.id.ll_action).performClick();
        GiftResultActivity result = Robolectric.buildActivity(GiftResultActivity.class, waitForStarted(next)).setup().get();
        result.findViewById(R.id.ll_gift).performClick();
        // The list screen is started at once by the click, so the plain queue is read here instead
        // of waiting.
        MySongliActivity mine = Robolectric.buildActivity(MySongliActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        View row = row(mine, 0);
        assertEquals("总送出份数:2", text(row, R.id.tv_gift02));
        // The row's pay button stays hidden while no claim is waiting for payment.
        assertEquals(View.GONE, row.findViewById(R.id.tv_gift_pay).getVisibility());

        // the friend opens the share link and claims a part to the default address
        String url = JSON.parseObject((String) send(HttpUtils.post(HOST + "home/gift/mySendGiftList")))
                .getJSONObject("data").getJSONArray("giftList").getJSONObject(0).getJSONObject("shareInfo").getString("url");
        String friend = logIn("13800000004");
        addAddress("李四", "13800000004");
        // The second open of the same link is refused, so each friend can claim a gift only once.
        assertTrue(open(url + "&session_id=" + friend).contains("领取成功"));
        assertTrue(open(url + "&session_id=" + friend).contains("您已领取过该礼物"));
        // Puts the sender's session back as the app's saved one so that the screens built next act
        // as the sender.
        XktgApplication.getInstance().saveSharedPreferences("user_session_id", sender);

        mine = Robolectric.buildActivity(MySongliActivity.class).setup().get();
        row = row(mine, 0);
        assertEquals("待支付:1", text(row, R.id.tv_gift07));
        // 67.00 is the claimed part's 59.00 SKU price with freight added, as the label's wording
        // says.
        assertEquals("合计:67.00元(含运费)", text(row, R.id.tv_gift08));
        row.findViewById(R.id.tv_gift_deial).performClick();
        GiftDetailsActivity details = Robolectric.buildActivity(GiftDetailsActivity.class, waitForStarted(mine)).setup().get();
        // The details screen loads its totals asynchronously, so the test waits for the claimed
        // count to appear.
        waitFor(() -> text(details, R.id.tv_total_number).equals("(1份)"));
        details.findViewById(R.id.ll_pay_alction).performClick();
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, waitForStarted(details)).setup().get();
        waitFor(() -> text(pay, R.id.tv_pay_price).equals("¥67.00"));
        pay.findViewById(R.id.tv_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The six-digit payment password is typed and confirmed twice; the success screen is only
        // awaited after both rounds.
        for (int i = 0; i < 2; i++) {
            type(dialog, "123456");
            dialog.findViewById(R.id.tv_dialog_ok).performClick();
        }
        Intent success = waitForStarted(pay);
        assertEquals(PaySuccessSongliActivity.class.getName(), success.getComponent().getClassName());
        PaySuccessSongliActivity paid = Robolectric.buildActivity(PaySuccessSongliActivity.class, success).setup().get();
        paid.findViewById(R.id.tv_see_order).performClick();
        mine = Robolectric.buildActivity(MySongliActivity.class, shadowOf(paid).getNextStartedActivity()).setup().get();
        row = row(mine, 0);
        assertEquals("已支付:1", text(row, R.id.tv_gift05));
        assertEquals("已领取份数:1", text(row, R.id.tv_gift03));

        // the friend finds the paid part among the gifts received
        XktgApplication.getInstance().saveSharedPreferences("user_session_id", friend);
        String received = (String) send(HttpUtils.post(HOST + "home/Order/userCenterOrderList").param("isGiftOrder", "1")
                .param("orderStatus", "0").param("currentPage", "1").param("pageSize", "10"));
        // The response is passed as the assertion message so that a failure shows what the server
        // returned.
        assertTrue(received, received.contains("\"orderStatus\":2"));
    }

    /** The screen's own messages: no SKU, no time, no count, a count friends cannot share evenly; with no message the greeting goes on; an unfinished gift blocks a new one. */
    @Test
    public void missingChoicesShowTheScreensMessages() {
        logIn("13800000001");
        GiftActivity gift = giftScreen();
        gift.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        chip(gift, 0).performClick();
        gift.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择领取限时", ShadowToast.getTextOfLatestToast());
        ((EditText) gift.findViewById(R.id.tv_count)).setText("");
        assertEquals("最少购买1件", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(gift, R.id.tv_count));

        gift.findViewById(R.id.rl_time).performClick();
        // Submitting the picker unchanged accepts its default time.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        gift.findViewById(R.id.rl_jia).performClick();
        gift.findViewById(R.id.rl_jia).performClick();
        // Two raises of the item count and one of the friend count leave a count the friends
        // cannot share evenly. One decrement of the friend count afterwards makes it valid again.
        gift.findViewById(R.id.rl_x_jia).performClick();
        gift.findViewById(R.id.btn_sure).performClick();
        assertEquals("请您重新选择要赠送的人数", ShadowToast.getTextOfLatestToast());
        gift.findViewById(R.id.rl_x_jian).performClick();
        gift.findViewById(R.id.btn_sure).performClick();
        GiftMessageActivity message = Robolectric.buildActivity(GiftMessageActivity.class, waitForStarted(gift)).setup().get();
        message.findViewById(R.id.ll_action).performClick();
        Intent next = waitForStarted(message);
        // An empty message is replaced by the default greeting before it is passed on in the msg
        // extra.
        assertEquals("我在示例商城为你挑选了一件礼物,希望你会喜欢!", next.getStringExtra("msg"));
        // The same intent is used twice. The first send succeeds; the second is refused because
        // the first gift is still unfinished, and no dialog stays open.
        Robolectric.buildActivity(GiftNextActivity.class, next).setup().get().findViewById(R.id.ll_action).performClick();
        waitForToast("成功");
        Robolectric.buildActivity(GiftNextActivity.class, next).setup().get().findViewById(R.id.ll_action).performClick();
        waitForToast("您还有送礼计划未完成");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        JSONObject type = JSON.parseObject((String) send(HttpUtils.post(HOST + "home/gift/getSendGiftType")));
        assertEquals("2", type.getJSONObject("data").getString("sendGiftType"));
    }

    /** From the "me" tab the sender takes back an unpaid claim in the details; its part can be claimed again; the sender cannot claim. */
    @Test
    public void unpaidClaimIsTakenBack() throws IOException {
        String sender = logIn("13800000001");
        // The gift is created through the API rather than the screens, with SKU 1012 and two items
        // for two friends.
        send(HttpUtils.post(HOST + "home/gift/sendGift").param("goodsId", "101").param("subGoodsId", "1012").param("buyNum", "2")
                .param("receiveNum", "2").param("receiveTime", "3600").param("isMeFreight", "2").param("forFriendMsg", "送你"));
        JSONObject sent = JSON.parseObject((String) send(HttpUtils.post(HOST + "home/gift/mySendGiftList")))
                .getJSONObject("data").getJSONArray("giftList").getJSONObject(0);
        String url = sent.getJSONObject("shareInfo").getString("url");
        // Opening the link with the sender's own session is refused.
        assertTrue(open(url + "&session_id=" + sender).contains("不能领取自己送出的礼物"));
        String friend = logIn("13800000004");
        addAddress("李四", "13800000004");
        // The friend claims without paying, which leaves the claim to be taken back.
        open(url + "&session_id=" + friend);
        XktgApplication.getInstance().saveSharedPreferences("user_session_id", sender);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button004).performClick();
        // Idling lets the "me" tab's fragment appear before its row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_my_songli).performClick();
        MySongliActivity mine = Robolectric.buildActivity(MySongliActivity.class, waitForStarted(main)).setup().get();
        row(mine, 0).findViewById(R.id.tv_gift_deial).performClick();
        GiftDetailsActivity details = Robolectric.buildActivity(GiftDetailsActivity.class, waitForStarted(mine)).setup().get();
        waitFor(() -> text(details, R.id.tv_total_money).equals("218.00"));
        // a pull past the last page keeps the total
        RecyclerView list = (RecyclerView) details.findViewById(R.id.recycler);
        // A negative dy pulls up, which loads more. Past the last page this must leave the total
        // unchanged and the list back at rest.
        pull(details, -300);
        waitFor(() -> list.getTranslationY() == 0);
        assertEquals("(1份)", text(details, R.id.tv_total_number));
        // The claim row sits at adapter position 1.
        View row = row(details, 1);
        assertEquals("李四", text(row, R.id.tv_address_name));
        assertEquals("￥218.00(不含运费)", text(row, R.id.tv_pay_price));
        // a row taken off the payment stays off when the list binds again
        row.findViewById(R.id.add_chekbox).performClick();
        assertEquals("(0份)", text(details, R.id.tv_total_number));
        // Rebinding the list must not check the row again, so its checked state has to live
        // outside the row view.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        row = row(details, 1);
        assertFalse(((CheckBox) row.findViewById(R.id.add_chekbox)).isChecked());
        // Deleting and confirming takes the claim back; the pay bar hides once nothing is left to
        // pay. After that, the same friend can claim the part again.
        row.findViewById(R.id.iv_delete_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xkdialog_confirm).performClick();
        waitFor(() -> details.findViewById(R.id.ll_pay_view).getVisibility() == View.GONE);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(open(url + "&session_id=" + friend).contains("领取成功"));

        // claimed again while the list shows none: a pull shows it, and taking it back empties the list again
        pull(details, 300);
        waitFor(() -> ((GiftDetailsAdapter) list.getAdapter()).getData().size() == 1);
        row(details, 1).findViewById(R.id.iv_delete_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xkdialog_confirm).performClick();
        waitFor(() -> ((GiftDetailsAdapter) list.getAdapter()).getData().isEmpty());
    }

    /** A finger pull on the screen's refresh layout: down (dy above 0) refreshes, up loads more. */
    private static void pull(Activity screen, int dy) {
        View layout = screen.findViewById(R.id.sm_refreshLayout);
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 50, 400 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 50, 400 + dy, 0));
    }

    /** What the product page passes: product 101 as the server sends it (a gift time of at most 3 days) with its two SKUs. */
    private static GiftActivity giftScreen() {
        // The goods come from the server's product detail. The SKU tables are written inline: two
        // SKUs, 1011 at 59.00 and 1012 at 109.00.
        Goods goods = JSON.parseObject((String) send(HttpUtils.post(HOST + "home/product/productDetailNew").param("id", "101")))
                .getJSONObject("data").getObject("goods", Goods.class);
        Skus[] skus = JSON.parseObject("[{\"subId\":1,\"subValue\":\"规格\",\"skuValues\":[{\"skuId\":\"1011\",\"skuValue\":\"10片装\"},"
                + "{\"skuId\":\"1012\",\"skuValue\":\"20片装\"}]}]", Skus[].class);
        Skus[] list = JSON.parseObject("[{\"subGoodsId\":\"1011\",\"skuIds\":\"1011\",\"price\":\"59.00\",\"realStock\":\"200\",\"onceMaxNum\":\"0\","
                + "\"isPresell\":\"0\"},{\"subGoodsId\":\"1012\",\"skuIds\":\"1012\",\"price\":\"109.00\",\"realStock\":\"80\",\"onceMaxNum\":\"0\",\"isPresell\":\"0\"}]", Skus[].class);
        Intent intent = new Intent().putExtra("goods", goods).putExtra("skus", skus).putExtra("list_sku", (Serializable) Arrays.asList(list));
        // visible() attaches and lays out the window so that the RecyclerView has children for
        // chip to find.
        return Robolectric.buildActivity(GiftActivity.class, intent).setup().visible().get();
    }

    private static View chip(GiftActivity gift, int position) {
        // The SKU group is the first child of the content layout; its chips are found by child
        // index.
        ViewGroup group = (ViewGroup) ((ViewGroup) gift.findViewById(R.id.ll_content)).getChildAt(0);
        RecyclerView chips = (RecyclerView) group.findViewById(R.id.recycler_bottom);
        return chips.getChildAt(position).findViewById(R.id.tv_sku_name);
    }

    /** A row of the screen's list once it has loaded. */
    private static View row(Activity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
        // Waits until the adapter has the item and the RecyclerView has laid out a child at that
        // index, so getChildAt returns a bound row. A child index only equals the adapter position
        // while the list is scrolled to the top.
        waitFor(() -> list.getAdapter().getItemCount() > position && list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static void addAddress(String name, String mobile) {
        // A default address is needed because a claim made through the link ships to the claimer's
        // default address.
        send(HttpUtils.post(HOST + "home/address/addradd").param("consignee", name).param("mobile", mobile).param("isDefault", "1")
                .param("address", "{\"country\":\"3418\",\"province\":\"3420\",\"city\":\"3419\",\"district\":\"3421\",\"detail\":\"长安街1号\"}"));
    }

    private static String open(String url) throws IOException {
        // A plain GET whose body is read as UTF-8. The session_id parameter appended by the
        // callers decides which user the server acts for.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(Object screen, int id) {
        // Works on both screens and rows. A missing id causes a NullPointerException, and a view
        // that is not a TextView causes a ClassCastException.
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
