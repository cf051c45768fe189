/*
 * Drives the product page and the screens around it (login, the spec dialog, favourites, the
 * shop's web page, the image browser and reviews) under Robolectric, against one server process
 * for the whole class. A tap records an Intent on the application shadow, and started pulls the
 * next Intent for the wanted class. The test then builds that activity itself, mostly through
 * open, which waits until the product name shows. waitFor and idle advance the main looper's clock
 * in 20 ms steps while really sleeping, so posted delays, animations and server answers all get
 * through. The server keeps its data between tests, so the presale test compares the cart badge
 * before and after instead of expecting a fixed count.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.Collect;
import com.renrorio.app.model.HomeProduct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import shopserver.ServerProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page and the favourites list, driven through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XktgApplication.class)
public class ProductPageTest {

    /**
     * Once per class; carts and favourites changed by one test remain for the later ones.
     */
    @BeforeClass
    public static void startServer() {
        ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerProcess.stop();
    }

    /** Home tab -> product; logged out, the cart button asks for the login; then a SKU goes into the cart and "buy now" opens the order. */
    @Test
    public void homeProductGoesIntoTheCartAfterLoginAndIsBoughtNow() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home page's sections come with the brand tabs' answer
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list view exists only once that answer has built the sections.
                return main.findViewById(R.id.lv) != null;
            }
        });
        final AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.lv);
        // product 104 comes with one of the home page's later answers
        final int[] at = {-1};
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter can still be null on early rounds; the scan runs again each round
                // until product 104 appears.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    if (item instanceof HomeProduct && ((HomeProduct) item).getGoodsId().equals("104")) {
                        at[0] = i;
                    }
                }
                return at[0] >= 0;
            }
        });
        list.performItemClick(null, at[0], 0);
        // Tapping the home item started ProductActivity, and open waits until the product name is
        // filled.
        ActivityController<ProductActivity> page = open(started(ProductActivity.class));
        final ProductActivity product = page.get();
        assertEquals("山野鲜云南小粒咖啡豆 500g", text(product, R.id.tv_product_name));
        assertEquals("￥58.00", text(product, R.id.tv_product_price));

        // Logged out, the cart button starts the login screen, so the page is stopped while login
        // runs and restarted as on a return.
        product.findViewById(R.id.tv_add_shop_cars).performClick();
        page.pause().stop();
        login(started(LoginActivity.class));
        page.restart().start().resume();
        idle(500);
        // After the login the badge is still hidden.
        assertFalse(product.findViewById(R.id.tv_car_number).isShown());

        // Clears the flag first, so finding it true below proves the add set it.
        XktgApplication.getInstance().saveSharedPreferences("Refresh_ShoppingCar", false);
        product.findViewById(R.id.tv_add_shop_cars).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Chip 1 of the first group and chip 0 of the second give the choice text checked next.
        choose(dialog, 0, 1);
        choose(dialog, 1, 0);
        assertEquals("已选择 \"深度烘焙\" \"500g\" ", text(dialog.getWindow().getDecorView(), R.id.tv_type));
        // The plus button raises the count from 1 to 2, which shows as badge "2" and as the
        // trailing 2 in goodIds.
        dialog.findViewById(R.id.rl_jia).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return badge(product).equals("2");
            }
        });
        assertEquals("添加成功，宝贝已在购物车等您啦", ShadowToast.getTextOfLatestToast());
        assertTrue(XktgApplication.getInstance().getBooleanSharedPreferences("Refresh_ShoppingCar"));

        product.findViewById(R.id.tv_buy_immediately).performClick();
        // Buy now opens the same dialog, still holding the SKU and count chosen above.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Intent order = started(SubmitOrderActivity.class);
        // Carries the product 104, the chosen SKU 1042 and the count 2 in the form checkout reads.
        assertEquals("0_104_1042_2", order.getStringExtra("goodIds"));
        assertEquals("0", order.getStringExtra("SpikeId"));
    }

    /** Choosing a value narrows the other group to what exists; the count stops at the stock; a presale item stays out of the cart. */
    @Test
    public void dialogNarrowsTheChoiceKeepsTheCountInStockAndKeepsPresaleOutOfTheCart() throws Exception {
        // Logs in on a screen built from an empty Intent, outside any product flow.
        login(new Intent());
        ProductActivity bedding = open(product("107")).get();
        // This row opens the spec dialog without adding anything.
        bedding.findViewById(R.id.rl_select_product).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        choose(dialog, 0, 1);
        assertEquals("米白", text(chip(dialog, 0, 1), R.id.tv_sku_name));
        // With the second value of the first group chosen, the second chip of the other group has
        // no matching SKU and is disabled.
        assertFalse(chip(dialog, 1, 1).isEnabled());
        assertTrue(chip(dialog, 1, 0).isEnabled());

        ProductActivity sunscreen = open(product("103")).get();
        sunscreen.findViewById(R.id.tv_add_shop_cars).performClick();
        dialog = ShadowDialog.getLatestDialog();
        choose(dialog, 0, 0);
        ((TextView) dialog.findViewById(R.id.tv_count)).setText("7");
        assertEquals("最多只能购买6件", ShadowToast.getTextOfLatestToast());
        assertEquals("6", text(dialog.getWindow().getDecorView(), R.id.tv_count));

        ProductActivity presale = open(product("106")).get();
        // Kept so the cart can be checked unchanged afterwards, whatever earlier tests left in it.
        String cartCount = badge(presale);
        presale.findViewById(R.id.tv_add_shop_cars).performClick();
        dialog = ShadowDialog.getLatestDialog();
        choose(dialog, 0, 0);
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("此商品为预售商品，不能加入购物车！", ShadowToast.getTextOfLatestToast());
        // Gives any late answer time to change the badge before the comparison.
        idle(500);
        assertEquals(cartCount, badge(presale));
    }

    /** The heart on the product page favourites the product; the favourites list (from the "me" tab) shows them, and deleting all there empties it on the server. */
    @Test
    public void heartAddsToTheFavouritesListWhichDeletesThem() throws Exception {
        login(new Intent());
        ProductActivity product = open(product("101")).get();
        product.findViewById(R.id.ll_collect).performClick();
        // The filled heart shows once the server has answered the favourite.
        waitFor(shown(product, R.id.iv_favorited));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        ProductActivity second = open(product("102")).get();
        second.findViewById(R.id.ll_collect).performClick();
        waitFor(shown(second, R.id.iv_favorited));

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fourth tab holds the favourites entry, and idle lets it lay out before the tap.
        main.findViewById(R.id.radio_button004).performClick();
        idle(500);
        main.findViewById(R.id.rl_my_like).performClick();
        final MyFavoriteActivity favourites = Robolectric.buildActivity(MyFavoriteActivity.class, started(MyFavoriteActivity.class)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listed(favourites).equals(Arrays.asList("花漾氨基酸洁面乳 120g", "花漾玻尿酸补水面膜 10片装"));
            }
        });
        // The delete bar is hidden until the title's right text puts the list in edit mode.
        assertFalse(favourites.findViewById(R.id.tv_delete).isShown() || favourites.findViewById(R.id.tv_go).isShown());
        favourites.findViewById(R.id.titleRightTextView).performClick();
        assertTrue(favourites.findViewById(R.id.tv_delete).isShown());
        // Selects all, then deletes and confirms in the dialog.
        favourites.findViewById(R.id.iv_all_normal).performClick();
        favourites.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xkdialog_confirm).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listed(favourites).isEmpty();
            }
        });
        // A freshly built favourites screen loads from the server, so an empty list here means the
        // delete reached the server.
        assertTrue(listed(Robolectric.buildActivity(MyFavoriteActivity.class).setup().get()).isEmpty());

        ProductActivity again = open(product("101")).get();
        idle(500);
        // A product page opened again shows the empty heart, not the filled one.
        assertTrue(again.findViewById(R.id.iv_favorite).isShown());
        assertFalse(again.findViewById(R.id.iv_favorited).isShown());
    }

    /** The shop row opens the server's page of the product's shop; a picture from the carousel saves (native graphics, as the start runs). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shopRowOpensTheShopPageAndAPictureSaves() throws Exception {
        login(new Intent());
        ProductActivity product = open(product("108")).get();
        product.findViewById(R.id.rl_shop_name).performClick();
        Activity shop = Robolectric.buildActivity(PublicWebViewActivity.class, started(PublicWebViewActivity.class)).setup().get();
        // Fetches the URL the web view last loaded over plain HTTP, so the page's content can be
        // checked.
        String page = get(shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page, page.contains("<h2>山野鲜直营店</h2>") && page.contains("山野鲜云南小粒咖啡豆 500g"));

        // The carousel opens the image browser, whose download button saves the picture.
        product.findViewById(R.id.supperBanner).performClick();
        Activity images = Robolectric.buildActivity(ImageBrowserActivity.class, started(ImageBrowserActivity.class)).setup().get();
        images.findViewById(R.id.img_down).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
        // The toast ends with the saved file's path, and that file must not be empty.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到".length())).length() > 0);
    }

    /** "All reviews" lists the product's good reviews first, with the counts by kind; the bad tab shows the bad ones. */
    @Test
    public void reviewsListByKind() throws Exception {
        ProductActivity product = open(product("104")).get();
        // The product page's count covers all reviews of product 104, good and bad.
        assertEquals("全部评价(2)", text(product, R.id.tv_all_evaluate_number));
        product.findViewById(R.id.tv_view_all_evaluate).performClick();
        final AllevaluateActivity reviews = Robolectric.buildActivity(AllevaluateActivity.class, started(AllevaluateActivity.class)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The good tab's label shows a count of 1 once the review list has answered.
                return texts(reviews.getWindow().getDecorView()).contains("好评(1)");
            }
        });
        assertTrue(texts(reviews.getWindow().getDecorView()).contains("香气浓郁，中度烘焙刚刚好。"));
        // The bad tab shows the bad review and hides the good one.
        reviews.findViewById(R.id.tv_badNum).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(reviews.getWindow().getDecorView()).contains("包装破了，豆子撒了一些。");
            }
        });
        assertFalse(texts(reviews.getWindow().getDecorView()).contains("香气浓郁，中度烘焙刚刚好。"));
    }

    private static String get(String url) throws Exception {
        // With the \A delimiter, Scanner reads the whole stream as one token.
        try (InputStream in = new URL(url).openStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.next();
        }
    }

    private static Intent product(String goodsId) {
        // The page is chosen by the goodsId extra alone.
        return new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("goodsId", goodsId);
    }

    /** Starts the product page and waits until it shows the product. */
    private static ActivityController<ProductActivity> open(Intent intent) throws Exception {
        ActivityController<ProductActivity> page = Robolectric.buildActivity(ProductActivity.class, intent).setup();
        final ProductActivity product = page.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An empty name means the product's answer has not arrived yet.
                return text(product, R.id.tv_product_name).length() > 0;
            }
        });
        // A further 300 ms lets the page finish laying out after the answer.
        idle(300);
        return page;
    }

    /** Logs the demo user in on the login screen. */
    private static void login(Intent intent) throws Exception {
        // Types the phone and password, then waits for the login screen to finish.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.et_input_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_input_password)).setText("abc123");
        login.findViewById(R.id.tv_login_action).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    /** The next activity the app started of this type (others, such as permission requests, are passed over). */
    private static Intent started(Class<?> type) {
        Intent intent;
        // Passes over Intents for other classes, and fails when the queue runs out before the
        // wanted class.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue("not started: " + type.getSimpleName(), intent != null);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    private static View chip(Dialog dialog, int group, int index) throws InterruptedException {
        // Gives the dialog time to lay out its chips, or getChildAt finds nothing.
        idle(100);
        ViewGroup groups = (ViewGroup) dialog.findViewById(R.id.ll_content);
        // Each child of ll_content is one spec group, with its chips in recycler_bottom.
        return ((ViewGroup) groups.getChildAt(group).findViewById(R.id.recycler_bottom)).getChildAt(index);
    }

    private static void choose(Dialog dialog, int group, int index) throws InterruptedException {
        chip(dialog, group, index).performClick();
        // Lets the dialog update the other groups after the choice.
        idle(100);
    }

    private static Callable<Boolean> shown(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Built for waitFor, and checked again on each round.
                return activity.findViewById(id).isShown();
            }
        };
    }

    /** The products the favourites list holds. */
    private static List<String> listed(MyFavoriteActivity favourites) {
        ListAdapter adapter = ((ListView) favourites.findViewById(R.id.mpullListView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Items that are not goods are passed over; with no adapter the list is empty.
            if (adapter.getItem(i) instanceof Collect.GoodsBean) {
                names.add(((Collect.GoodsBean) adapter.getItem(i)).getGoodsName());
            }
        }
        return names;
    }

    private static String badge(Activity product) {
        // A hidden badge reads as "", so the compare also holds when the cart is empty.
        return product.findViewById(R.id.tv_car_number).isShown() ? text(product, R.id.tv_car_number) : "";
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper as the clock passes (layouts, animations). */
    private static void idle(long millis) throws InterruptedException {
        // Steps of 20 ms, so idle(500) is 25 steps with both the looper clock and real time moving
        // about half a second.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // Fails after 15 seconds of real time.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Only shown views are walked, so text in a hidden tab or view never counts.
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
