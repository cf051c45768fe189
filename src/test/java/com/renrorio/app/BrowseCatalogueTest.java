/*
 * Robolectric tests that drive the real activities against a local stub server, started once for
 * the class. Screens load asynchronously, so checks go through awaitEquals, which runs the main
 * looper and sleeps until the value matches. An activity the app starts is only recorded as an
 * intent; next and Robolectric.buildActivity bring it up from that intent. Lists are read through
 * goods, which keeps only product and spike items.
 */
package com.renrorio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrorio.app.NewActivity.BrandActivity;
import com.renrorio.app.NewActivity.BrandDetailActivity;
import com.renrorio.app.NewActivity.HomePublicActionActivity;
import com.renrorio.app.NewActivity.LoginActivity;
import com.renrorio.app.NewActivity.MainActivity;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.NewActivity.PublicWebViewActivity;
import com.renrorio.app.model.GoodInfo;
import com.renrorio.app.model.HomeProduct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import shopserver.ServerProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseCatalogueTest {

    @BeforeClass
    public static void startServer() {
        // Started before any activity exists, so the first requests the screens send get answers.
        ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerProcess.stop();
    }

    /** 分类 tab -> a category -> its brand tabs (全部 first, titled by the category) -> a brand's goods -> the product page. */
    @Test
    public void categoryLeadsThroughItsBrandTabsToAProduct() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The category tab is tapped only once this stored value reads "1"; after 15 s the test
        // fails.
        awaitEquals("1", () -> XktgApplication.getInstance().getStringSharedPreferences("Is_show_return"));
        main.findViewById(R.id.radio_button002).performClick();
        idle(100);
        final RecyclerView categories = (RecyclerView) main.findViewById(R.id.recycler);
        awaitEquals(4, () -> categories.getAdapter().getItemCount());
        // Scrolling and idling bind position 3 first; findViewHolderForAdapterPosition gives null
        // for positions that are not bound.
        categories.scrollToPosition(3);
        idle(200);
        categories.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.img_bg).performClick();

        final BrandActivity brands = (BrandActivity) next(BrandActivity.class);
        final TabLayout tabs = (TabLayout) brands.findViewById(R.id.tabLayout);
        awaitEquals(3, () -> tabs.getTabCount());
        assertEquals(Arrays.asList("全部", "山野鲜", "安居"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        awaitEquals("母婴用品", () -> brands.title.getText().toString());
        final ViewPager pager = (ViewPager) brands.findViewById(R.id.vp_brand);
        // Page 0 is the "全部" tab. Until the fragment has a view, listIn gives null and goods gives
        // an empty list, so the wait keeps polling.
        awaitEquals(Arrays.asList("婴儿纯棉口水巾 6条装", "宝宝米粉 原味 250g"), () -> goods(listIn(pager, 0)));

        tabs.getTabAt(2).select();
        // Page 2 is the third tab, "安居", and it lists only that brand's goods.
        awaitEquals(Arrays.asList("婴儿纯棉口水巾 6条装"), () -> goods(listIn(pager, 2)));
        ListView brandGoods = listIn(pager, 2);
        // The first position after the header views is the first product; tapping it must start
        // the product page for goods 109.
        brandGoods.performItemClick(null, brandGoods.getHeaderViewsCount(), 0);
        assertEquals("109", shadowOf(brands).getNextStartedActivity().getStringExtra("goodsId"));
    }

    /** The home page's icons, banners, spike sessions and hot list: each leads where its type says, pages as the user scrolls. */
    @Test
    public void homeIconsBannersSpikeAndHotListLeadOnAndPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home page's sections come with the brand tabs' answer
        awaitEquals(true, () -> main.findViewById(R.id.mGridView) != null);
        final RecyclerView icons = (RecyclerView) main.findViewById(R.id.mGridView);
        // The grid has no adapter until the home data arrives, which is counted as 0.
        awaitEquals(7, () -> icons.getAdapter() == null ? 0 : icons.getAdapter().getItemCount());

        // The hot list: 6 of the 10 products on the shelf, then the next page, then no more.
        View header = icons;
        // Walks up from the icon grid to the ListView whose header holds it: the home list.
        while (!(header.getParent() instanceof ListView)) {
            header = (View) header.getParent();
        }
        final ListView home = (ListView) header.getParent();
        // The first page holds 6 products. One scroll to the end loads the other 4, making 10. The
        // next scroll finds no more and shows the end text in the footer.
        assertEquals(6, goods(home).size());
        scrollToEnd(home);
        awaitEquals(10, () -> goods(home).size());
        scrollToEnd(home);
        assertEquals("没有更多了", footerText(home));

        // Spike sessions (08-12, 12-20, 20-24 o'clock): their state follows the clock; tapping one shows its goods.
        ViewGroup sessions = (ViewGroup) main.findViewById(R.id.ll_sr);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(3, sessions.getChildCount());
        for (int i = 0; i < sessions.getChildCount(); i++) {
            int[] hours = new int[][]{{8, 12}, {12, 20}, {20, 24}}[i];
            // Expected state from the current hour. At hour 13, session 08-12 is "已结束", 12-20 is
            // "抢购中" and 20-24 is "即将开始".
            assertEquals(hour < hours[0] ? "即将开始" : hour < hours[1] ? "抢购中" : "已结束",
                    ((TextView) sessions.getChildAt(i).findViewById(R.id.tv_product_ms_title)).getText().toString());
        }
        sessions.getChildAt(1).findViewById(R.id.ll_bg).performClick();
        assertEquals(Arrays.asList("山野鲜云南小粒咖啡豆 500g", "安居纯棉四件套 1.8m床"), goods((ListView) main.findViewById(R.id.lv_miaosha)));
        sessions = (ViewGroup) main.findViewById(R.id.ll_sr);
        sessions.getChildAt(2).findViewById(R.id.ll_bg).performClick();
        assertEquals(Arrays.asList("花漾玻尿酸补水面膜 10片装"), goods((ListView) main.findViewById(R.id.lv_miaosha)));

        // Icon type 7 -> the section list, which pages until the server has no more.
        icons.scrollToPosition(4);
        // Lets position 4 bind before its view holder is looked up.
        idle(200);
        icons.findViewHolderForAdapterPosition(4).itemView.performClick();
        HomePublicActionActivity section = (HomePublicActionActivity) next(HomePublicActionActivity.class);
        final ListView sectionList = (ListView) section.findViewById(R.id.mListView);
        List<String> isStart = Arrays.asList("花漾氨基酸洁面乳 120g", "山野鲜高原红富士苹果 5kg", "婴儿纯棉口水巾 6条装");
        awaitEquals(isStart, () -> goods(sectionList));
        scrollToEnd(sectionList);
        idle(500);
        // After scrolling to the end the list is unchanged: the server has no second page for this
        // section.
        assertEquals(isStart, goods(sectionList));

        // Banners: a brand (3) opens its page; a web page (2) asks a logged-out user to log in first.
        List<Intent> opened = clickBanners(main);
        // clickBanners sorts by class name, so the order is fixed whatever order the banner
        // children are in.
        assertEquals(Arrays.asList(BrandDetailActivity.class.getName(), LoginActivity.class.getName(), ProductActivity.class.getName()), opened.stream().map(i -> i.getComponent().getClassName()).collect(Collectors.toList()));
        // spikeId and goodsId both come from the same spike-product banner.
        assertEquals(Arrays.asList("12", "32", "104"), Arrays.asList(opened.get(0).getStringExtra("brandID"), opened.get(2).getStringExtra("spikeId"),
                opened.get(2).getStringExtra("goodsId")));
        Activity brand = Robolectric.buildActivity(BrandDetailActivity.class, opened.get(0)).setup().get();
        final ListView brandList = (ListView) brand.findViewById(R.id.lv_shopDetail);
        awaitEquals(4, () -> goods(brandList).size());

        String login = post("http://api.shop.example/home/user/dologin", "username=13800000001&password=abc123");
        // Logs in over plain HTTP and stores the session the way the app does, so the web banner
        // no longer asks for a login.
        XktgApplication.getInstance().saveSharedPreferences("user_session_id", JSON.parseObject(login).getJSONObject("data").getString("session_id"));
        // With the user logged in, the sorted names are BrandDetailActivity, ProductActivity and
        // PublicWebViewActivity, so index 2 is the web page.
        Intent web = clickBanners(main).get(2);
        Activity page = Robolectric.buildActivity(PublicWebViewActivity.class, web).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://api.mall.example/Home/Topic/index?id=41", url);
        // The shadow WebView only records the URL, so the page is fetched directly to check its
        // content.
        String html = post(url, null);
        assertTrue(html, html.contains("居家好物节") && html.contains("安居纯棉四件套 1.8m床") && html.contains("￥39.90"));
    }

    /** A category the server does not know: the brand screen shows the server's message. */
    @Test
    public void unknownCategoryShowsTheServersMessage() throws Exception {
        // Catalogue id 99 is one the server does not know.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class).putExtra("titleName", "x").putExtra("catId", "99");
        final Activity brands = Robolectric.buildActivity(BrandActivity.class, intent).setup().get();
        awaitEquals("分类不存在", () -> ((TextView) brands.findViewById(R.id.txtNotData)).getText().toString());
        assertEquals(View.VISIBLE, brands.findViewById(R.id.nodata).getVisibility());
    }

    /** Runs the main looper until the value is the expected one, or fails after 15 s. */
    private static <T> void awaitEquals(T expected, Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        T last = value.call();
        // Uses equals, so lists are compared element by element. The final assertEquals reports
        // the last value seen when time runs out.
        while (!expected.equals(last) && System.currentTimeMillis() < end) {
            idle(50);
            last = value.call();
        }
        assertEquals(expected, last);
    }

    private static void idle(long millis) throws InterruptedException {
        // idleFor moves the paused main looper's clock forward and runs the tasks now due. The
        // sleep gives network threads real time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }

    /** The activity the app started last, brought up as the host does. */
    private static Activity next(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the captured intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The names of the products (or spike goods) a list holds. */
    private static List<String> goods(ListView list) {
        List<String> names = new ArrayList<>();
        // A null list gives an empty result. Items of other types, such as header rows, are
        // skipped.
        for (int i = 0; list != null && i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof HomeProduct || item instanceof GoodInfo) {
                names.add(item instanceof HomeProduct ? ((HomeProduct) item).getGoodsName() : ((GoodInfo) item).getGoodsName());
            }
        }
        return names;
    }

    /** The goods list of the brand tab on the page. */
    private static ListView listIn(ViewPager pager, int page) {
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        // A page whose fragment has no view yet gives null.
        return view == null ? null : (ListView) view.findViewById(R.id.lv_shopDetail);
    }

    private static String footerText(ListView list) {
        // The footer is the last adapter position; a fresh view is built for it to read its text.
        return ((TextView) list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.tv_load_more)).getText().toString();
    }

    /** The user scrolls the list to its end. */
    private static void scrollToEnd(AbsListView list) throws InterruptedException {
        // The cast needs the list to be its own scroll listener. The three calls stand in for a
        // touch scroll that shows the last row and then stops, and the idle gives the next page
        // time to load.
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) list;
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        listener.onScroll(list, list.getCount() - 1, 1, list.getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle(300);
    }

    /** Taps the banners shown around the third (type 3 brand, 2 web page, 5 spike product); gives what they started, by screen. */
    private static List<Intent> clickBanners(MainActivity main) throws InterruptedException {
        ViewPager banners = (ViewPager) main.findViewById(R.id.viewPager_home);
        // Selecting banner 2 without animation lays out its neighbours too, so the children tapped
        // are the banners on either side and the third itself.
        banners.setCurrentItem(2, false);
        idle(100);
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
            started.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        // Sorted by class name, because the children's order need not follow the banner order.
        started.sort((a, b) -> a.getComponent().getClassName().compareTo(b.getComponent().getClassName()));
        return started;
    }

    /** A plain form POST (or GET without a body) to the server, as a browser sends it; gives the body. */
    private static String post(String url, String form) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // Writing a body makes HttpURLConnection send a POST; with no form it stays a GET.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes the whole body one token.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

}
