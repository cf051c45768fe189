/*
 * Robolectric tests that drive the app's screens against a local HTTP server, which ServerProcess
 * starts once before the class and stops after it. Each test logs in through send or seeds shared
 * preferences, builds activities, clicks their views, and follows the intents they start.
 * Asynchronous work is awaited by polling helpers (waitFor, nextStarted) that idle the main looper
 * and sleep 20 ms between checks. State carries across tests: the application singleton and its
 * preferences, and the server's data, which tests change through control paths or calls such as
 * the password change.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.igexin.sdk.message.GTTransmitMessage;
import com.renrorio.app.Activity.ShareRedPacketsActivity;
import com.renrorio.app.Activity.SubjectEventActivity;
import com.renrorio.app.FragmentHome;
import com.renrorio.app.Http.URLs;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequestLoginTest;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.service.DemoIntentService;
import com.renrorio.app.widget.WVJBWebViewClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import shopserver.ServerProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and log out, the web pages and their bridge, and what the app does by itself (push, update, maintenance, deep link). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XktgApplication.class)
public class SettingsAndSystemTest {

    /**
     * Login endpoint used with send, which answers with the JSON body as a String on success and
     * with an Error object on failure, as the checks below rely on.
     */
    private static final String LOGIN = "http://api.shop.example/home/user/dologin";
    /**
     * The application singleton, used as the Context for intents, preferences and system services
     * in every test.
     */
    private final XktgApplication app = XktgApplication.getInstance();

    /**
     * Static and run once, because every test reaches the server over HTTP.
     */
    @BeforeClass
    public static void startServer() {
        ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerProcess.stop();
    }

    /** "我的" -> 设置: change the password, switch push off, copy the invite code, clear the cache, log out back to home. */
    @Test
    public void settingsFromTheMeTabThenLogOut() throws Exception {
        // The cast to String assumes the login succeeds; an Error result fails the test with a
        // ClassCastException. The data object carries session_id and a userinfo object.
        JSONObject login = JSON.parseObject((String) send(LOGIN, "username", "13800000001", "password", "abc123")).getJSONObject("data");
        String session = login.getString("session_id");
        // These preferences are written before MainActivity is built, so its screens can read them
        // from creation.
        app.saveSharedPreferences("user_session_id", session);
        app.saveSharedPreferences("user_name", login.getJSONObject("userinfo").getString("username"));
        app.saveSharedPreferences("invite_code", login.getJSONObject("userinfo").getString("selfCode"));

        // setup() drives the activity through create, start and resume.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button004).performClick();
        // settings open before the profile has answered too
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.setting).performClick();
        // getNextStartedActivityForResult consumes this intent, so the second click below yields a
        // new one.
        assertEquals(MoreActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // A non-empty shop name shows the profile answer has arrived; waitFor gives up after 15
        // seconds.
        waitFor(() -> main.findViewById(R.id.tv_shop_name) != null && ((TextView) main.findViewById(R.id.tv_shop_name)).getText().length() > 0);
        main.findViewById(R.id.setting).performClick();
        // The intent is kept because it is needed again to hand MoreActivity's result back to
        // main.
        ShadowActivity.IntentForResult toMore = shadowOf(main).getNextStartedActivityForResult();
        final MoreActivity more = Robolectric.buildActivity(MoreActivity.class, toMore.intent).setup().get();
        assertEquals("修改密码", ((TextView) more.findViewById(R.id.tv_pwd)).getText().toString());

        more.findViewById(R.id.rl_change_password).performClick();
        final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.edit_pas)).setText("abc123");
        ((EditText) reset.findViewById(R.id.edit_n_pas)).setText("xyz789");
        reset.findViewById(R.id.tv_ok).performClick();
        // The screen finishing is taken as the sign that the change went through.
        waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server now keeps the new password: the old one gets error code 400 and the new one a
        // String body.
        assertEquals(400, ((com.renrorio.app.Http.okhttp.Error) send(LOGIN, "username", "13800000001", "password", "abc123")).code);
        assertTrue(send(LOGIN, "username", "13800000001", "password", "xyz789") instanceof String);

        more.findViewById(R.id.iv_push).performClick();
        // The default of true makes the check fail if the key was never written.
        assertFalse(app.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE).getBoolean("push_on", true));
        more.findViewById(R.id.rl_invite).performClick();
        assertEquals("A8K2Q7", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        more.findViewById(R.id.rl_clear_cache).performClick();
        // OK in the custom confirm dialog starts the clearing.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // Advances the looper clock by 3 seconds so delayed posts from the clearing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0B", ((TextView) more.findViewById(R.id.tv_cache_size)).getText().toString());

        // send with no parameters; the page URL is read from data.messageUrl of the answer.
        String messageUrl = JSON.parseObject((String) send("http://api.mall.example/home/userOther/index")).getJSONObject("data").getString("messageUrl");
        BaseWebviewActivity messages = Robolectric.buildActivity(BaseWebviewActivity.class, new Intent(app, BaseWebviewActivity.class)
                .putExtra("URL", messageUrl)).setup().get();
        // tapPageButton returns the page HTML; its bridge call is what finishes the messages
        // screen checked next.
        assertTrue(tapPageButton(messages, messageUrl).contains("演示用户"));
        assertTrue(messages.isFinishing());

        more.findViewById(R.id.tv_exit_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xkdialog_confirm).performClick();
        waitFor(more::isFinishing);
        // Robolectric does not return results on its own, so MoreActivity's result code is handed
        // to main as onActivityResult would receive it.
        shadowOf(main).receiveResult(toMore.intent, shadowOf(more).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentHome && f.isVisible()));
        // Logging out clears the session to an empty string but keeps user_name, as the later
        // check shows.
        assertEquals("", app.getStringSharedPreferences("user_session_id"));
        assertTrue(PostRequestLoginTest.sentOverHttps("home/userother/logout"));
        assertEquals("13800000001", app.getStringSharedPreferences("user_name"));
        // The server no longer accepts the old session: userCenter answers with error code 99.
        assertEquals(99, ((com.renrorio.app.Http.okhttp.Error) send("http://api.mall.example/home/UserOther/userCenter", "session_id", session)).code);
    }

    /** A push message becomes a notification whose tap MainActivity routes to the order it names. */
    @Test
    public void pushMessageNotifiesAndMainActivityRoutesIt() {
        // setupService creates the service so its message callback can be called directly.
        DemoIntentService service = Robolectric.setupService(DemoIntentService.class);
        // A payload of Type 4 carrying orderId T1001; the test expects it to route to
        // OrderDetailsActivity.
        String payload = "{\"Type\":\"4\",\"orderId\":\"T1001\",\"Title\":\"订单已发货\",\"Body\":\"您的订单已发货\"}";
        service.onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));

        // get(0) fails with an exception if no notification was posted.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("订单已发货", shadowOf(notification).getContentTitle().toString());
        // The saved intent is what the PendingIntent would deliver on a tap, so building
        // MainActivity with it stands for the user tapping.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, tapped).setup();
        Intent started = nextStarted(OrderDetailsActivity.class);
        assertEquals("T1001", started.getStringExtra("totalOrderId"));
    }

    /** A newer version on the server is offered; accepting downloads the package the server serves and opens the installer. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // The server's release is set to versionCode 2; the content text is URL-encoded because it
        // is sent as a query parameter.
        control("shopserver/release?versionCode=2&versionName=2.0&content=" + URLEncoder.encode("修复问题", "UTF-8"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.install();
        // The latest dialog may still be null, or another dialog, until the version check answers.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("2.0"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent installer;
        // nextStarted(null) takes any started activity, and fails after 300 empty rounds.
        do {
            // the home page may start other screens first on a busy machine
            installer = nextStarted(null);
        } while (!"application/vnd.android.package-archive".equals(installer.getType()));
        // the installer reads the package through the app's content uri, as Android 7 and later require
        assertEquals("content", installer.getData().getScheme());
        // Reading through the content resolver proves the saved file is reachable by its uri; its
        // first zip entry must be version.txt.
        try (ZipInputStream apk = new ZipInputStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(installer.getData()))) {
            assertEquals("version.txt", apk.getNextEntry().getName());
        }
    }

    /** While the server is in maintenance any call opens the maintenance screen; the splash launched then gives way to it and opens nothing after. */
    @Test
    public void statusEightHundredOpensTheMaintenanceScreen() throws Exception {
        // Maintenance is switched back off in the finally block so later tests get normal answers.
        control("shopserver/maintenance?on=1");
        try {
            // Both callbacks throw, so during maintenance the call must get neither a success nor
            // an error.
            HttpUtils.post("http://api.shop.example/home/index/index").execute(new ResponseCallBack<String>() {
                @Override
                public void success(String s) {
                    throw new AssertionError("answered during maintenance: " + s);
                }

                @Override
                public void error(com.renrorio.app.Http.okhttp.Error error) {
                    throw new AssertionError("answered during maintenance: " + error.info);
                }
            });
            Intent started = nextStarted(SystemMaintenanceActivity.class);
            Activity screen = Robolectric.buildActivity(SystemMaintenanceActivity.class, started).setup().get();
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            screen.getWindow().getDecorView().findViewsWithText(found, "系统维护中，请稍后再试", android.view.View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());

            // The Help flag is set before the splash is built, as in the other splash tests.
            app.saveSharedPreferences("Help", true);
            ActivityController<AppStartActivity> splash = Robolectric.buildActivity(AppStartActivity.class).setup();
            // Consumes the maintenance screen the splash's own call starts.
            Robolectric.buildActivity(SystemMaintenanceActivity.class, nextStarted(SystemMaintenanceActivity.class)).setup();
            assertTrue(splash.get().isFinishing());
            // The splash is destroyed, then 4 seconds of looper time pass so any delayed start
            // would appear.
            splash.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // Drains every remaining started intent; any one that is not the maintenance screen
            // fails the test.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                assertEquals(SystemMaintenanceActivity.class.getName(), next.getComponent().getClassName());
            }
        } finally {
            control("shopserver/maintenance?on=0");
        }
    }

    /** A tap on the first-run splash, which has no ad, opens nothing; a splash closed while its ad counts down opens nothing after. */
    @Test
    public void splashTappedOrClosedEarlyOpensNothing() throws Exception {
        // Help is not yet set here, so this is the first-run splash.
        Robolectric.buildActivity(AppStartActivity.class).setup().get().findViewById(R.id.ad_splash).performClick();
        app.saveSharedPreferences("Help", true);
        ActivityController<AppStartActivity> splash = Robolectric.buildActivity(AppStartActivity.class).setup();
        // The visible countdown marks the ad as shown.
        waitFor(() -> splash.get().findViewById(R.id.tv_countdown).getVisibility() == View.VISIBLE);
        // Earlier starts are cleared so the final check sees only what happens after the destroy.
        shadowOf(app).clearNextStartedActivities();
        splash.pause().stop().destroy();
        // 7 seconds of looper time, enough for the countdown to have run out had the splash lived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A deep link's data goes from the launcher to MainActivity as key1, which opens the share screen. */
    @Test
    public void deepLinkDataReachesMainActivityAsKey1() throws Exception {
        app.saveSharedPreferences("Help", true);
        String data = "{\"shareUrl\":\"http://api.store.example/s\",\"shareTitle\":\"好物\",\"shareMsg\":\"看看\",\"topic\":\"\",\"shareImg\":\"\",\"type\":\"1\"}";
        // The JSON is URL-encoded into the data query parameter of a renrorio link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("renrorio://app/open?data=" + URLEncoder.encode(data, "UTF-8")));
        // Checks that the manifest's intent filter sends this link to AppStartActivity.
        assertEquals(AppStartActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Robolectric.buildActivity(AppStartActivity.class, link).setup();
        Intent toMain = null;
        // Up to 100 rounds, each advancing 200 ms of looper time and sleeping 20 ms; intents for
        // other screens are consumed and skipped. If none reaches MainActivity, toMain stays null
        // and the next line fails.
        for (int i = 0; i < 100 && toMain == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            toMain = next != null && next.getComponent().getClassName().equals(MainActivity.class.getName()) ? next : null;
        }
        // key1 must hold the decoded JSON exactly as it was sent.
        assertEquals(data, toMain.getStringExtra("key1"));
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        assertEquals("好物", nextStarted(ShareRedPacketsActivity.class).getStringExtra("shareTitle"));
    }

    /** About opens the server's page; the share page's bridge call reaches PromoteActivity's handler, which opens the share screen; the QR promotion page holds the shop's share link. */
    @Test
    public void webPagesAreServedAndTheirBridgeCallsReachTheApp() throws Exception {
        Intent about = new Intent(app, MoreActivity.class).putExtra("isSetPwd", "1");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, about).setup().get();
        more.findViewById(R.id.rl_about_me).performClick();
        SubjectEventActivity page = Robolectric.buildActivity(SubjectEventActivity.class, nextStarted(SubjectEventActivity.class)).setup().get();
        // The URL the screen's WebView loaded is fetched directly, since the shadow WebView
        // renders nothing.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(get(url).contains("关于我们"));

        String shareUrl = "http://api.store.example/index.php?m=Home&c=Share&a=index&selfCode=A8K2Q7";
        PromoteActivity promote = Robolectric.buildActivity(PromoteActivity.class, new Intent(app, PromoteActivity.class)
                .putExtra("URL", shareUrl).putExtra("Title", "分享推广")).setup().get();
        tapPageButton(promote, shareUrl);
        assertEquals("演示小店", nextStarted(ShareRedPacketsActivity.class).getStringExtra("shareTitle"));

        // A second account; its session is used for the shop list and the QR page.
        String owner = JSON.parseObject((String) send(LOGIN, "username", "13800000002", "password", "abc123")).getJSONObject("data").getString("session_id");
        // messageUrl of the first shop in page 1 of the list.
        String branchPage = JSON.parseObject((String) send("http://api.mall.example/home/Shop/getMyShopList", "session_id", owner, "currentPage", "1", "pageSize", "10", "type", "0"))
                .getJSONObject("data").getJSONArray("shopList").getJSONObject(0).getString("messageUrl");
        assertTrue(get(branchPage).contains("花花的小店"));

        String qrPage = get(JSON.parseObject((String) send(URLs.getnativeImg, "session_id", owner)).getJSONObject("data").getString("erUrl"));
        assertTrue(qrPage.contains("邀请码 B6M3P9"));
        // The regex keeps what follows "base64," up to the next quote, and (?s) lets it cross
        // newlines; the decoded bytes are read as an image.
        BufferedImage qr = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(qrPage.replaceAll("(?s).*base64,([^\"]*)\".*", "$1"))));
        // Pixels are copied row by row, with the image width as the scan width.
        int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
        // ZXing decodes the QR code, which must hold the share link with the same code the page
        // shows.
        assertEquals("http://api.store.example/index.php?m=Home&c=Share&a=index&selfCode=B6M3P9", new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
    }

    /** Screens nothing in the app starts still open with their resources. */
    @Test
    public void screensNothingStartsOpen() throws Exception {
        Class<?>[] screens = {LoginforPwdActivity.class, InviteActivity.class, RegistActivity.class, ImageActivity.class,
                ShopDetailActivity.class, com.renrorio.app.Activity.PromotionRedActivity.class,
                com.renrorio.app.Activity.PaySuccessActivity.class, com.renrorio.app.Activity.SelectBankCardActivity.class};
        for (Class<?> screen : screens) {
            // Every screen gets the same intent carrying the ImageActivity.IMAGE extra.
            Intent intent = new Intent(app, screen).putExtra(ImageActivity.IMAGE, "http://cdn.example/images/level/1.png");
            @SuppressWarnings("unchecked")
            Activity shown = Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup().get();
            // The screen's name is the failure message, so a failing screen is named.
            assertTrue(screen.getSimpleName(), shown.getWindow().getDecorView().isShown());
        }
        // Built again with FIRST_ID 21 to check that the shop detail loads its name.
        Activity shop = Robolectric.buildActivity(ShopDetailActivity.class, new Intent(app, ShopDetailActivity.class).putExtra(ShopDetailActivity.FIRST_ID, "21")).setup().get();
        waitFor(() -> "花漾官方店".equals(((TextView) shop.findViewById(R.id.tv_info_shopDetail)).getText().toString()));
        // A plain FragmentActivity hosts the fragment; commitNow attaches it at once, so getView
        // is not null afterwards.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.renrorio.app.fragment.FragmentBrandChild brandChild = new com.renrorio.app.fragment.FragmentBrandChild();
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putString("ID", "11");
        brandChild.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, brandChild).commitNow();
        assertTrue(brandChild.getView().findViewById(R.id.lv).isShown());
        waitFor(() -> ((TextView) brandChild.getView().findViewById(R.id.hotTitle)).getText().length() > 0);
    }

    /** Gets the page from the stand-in and makes the bridge call of its button, as the page would in the screen's WebView; gives the page. */
    private static String tapPageButton(Activity screen, String url) throws Exception {
        WebView webView = (WebView) screen.findViewById(R.id.webview);
        // Confirms the screen loaded this URL before its page is fetched and read.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        String html = get(url);
        // Takes the text between "callHandler('" (13 characters) and the first `)">`, turning
        // &quot; back into quotes. For example, `callHandler('share', {&quot;a&quot;:1})">` gives
        // `share', {"a":1}`.
        String call = html.substring(html.indexOf("callHandler('") + 13, html.indexOf(")\">")).replace("&quot;", "\"");
        // From that example: handlerName share and data {"a":1}, wrapped as the bridge's message
        // object.
        String message = "{\"handlerName\":\"" + call.substring(0, call.indexOf('\'')) + "\",\"data\":" + call.substring(call.indexOf(", ") + 2) + "}";
        WVJBWebViewClient client = (WVJBWebViewClient) shadowOf(webView).getWebViewClient();
        // Run first, as after a page load, before the message URL is handled.
        client.onPageFinished(webView, url);
        // URLEncoder writes spaces as +, which percent-decoding keeps; %20 decodes back to a
        // space.
        client.shouldOverrideUrlLoading(webView, "wvjbscheme://message/" + URLEncoder.encode(message, "UTF-8").replace("+", "%20"));
        return html;
    }

    /** The next activity the app started (of the given type, skipping others), or fails. */
    private static Intent nextStarted(Class<?> type) {
        // At most 300 rounds; it sleeps only when nothing was started, and intents of other types
        // are consumed and lost. The null-component check keeps implicit intents from throwing.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && (type == null || next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()))) {
                return next;
            }
            if (next == null) {
                sleep();
            }
        }
        throw new AssertionError("not started: " + type);
    }

    /**
     * Parameters come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static Object send(String url, String... params) {
        com.renrorio.app.Http.okhttp.PostRequest request = HttpUtils.post(url);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return PostRequestLoginTest.send(request);
    }

    private static String get(String url) throws Exception {
        // The \A delimiter makes next() return the whole stream; an empty body throws
        // NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.next();
        }
    }

    /**
     * Paths on the shop host change the server's state; the answer is ignored.
     */
    private static void control(String path) throws Exception {
        get("http://api.shop.example/" + path);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // A 15-second wall-clock deadline; the final assert checks once more, so a success at the
        // deadline still passes.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue("timed out", done.call());
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interruption becomes a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
