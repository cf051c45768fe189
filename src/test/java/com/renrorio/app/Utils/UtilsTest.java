/*
 * Checks the helpers that screens depend on: StringUtils for date windows, emptiness, time
 * formatting and Base64, Util for cart arithmetic and copying, FileUtils for cache sizes and
 * deletion, and MainThreadBus for delivering events on the main thread. Each test builds its own
 * inputs. The temporary folder gives the cache test a fresh directory that is removed afterwards.
 */
package com.renrorio.app.Utils;

import android.os.Looper;

import com.renrorio.app.Utils.otto.MainThreadBus;
import com.renrorio.app.model.ShopCart;
import com.squareup.otto.Subscribe;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The theme badges show only strictly inside the window the adapters parse. */
    @Test
    public void belongCalendarIsTrueOnlyInsideTheParsedWindow() {
        java.util.Date begin = StringUtils.getPositionDate("2018-11-05 10:00:00");
        java.util.Date end = StringUtils.getPositionDate("2018-11-15 23:59:59");
        assertTrue(StringUtils.belongCalendar(StringUtils.getPositionDate("2018-11-10 00:00:00"), begin, end));
        assertFalse(StringUtils.belongCalendar(StringUtils.getPositionDate("2018-11-16 00:00:00"), begin, end));
        // A date equal to the start of the window counts as outside, so the window excludes its
        // bounds.
        assertFalse(StringUtils.belongCalendar(begin, begin, end));
        // An unparseable start does not throw here, and the answer is false.
        assertFalse(StringUtils.belongCalendar(new java.util.Date(), StringUtils.getPositionDate("not a date"), end));
    }

    @Test
    public void stringRulesTheScreensRelyOn() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // A string of one space is not empty, because no trimming happens.
        assertFalse(StringUtils.isEmpty(" "));
        Calendar paid = Calendar.getInstance();
        paid.set(2018, Calendar.NOVEMBER, 5, 9, 7, 30);
        // The format keeps the minutes and drops the seconds.
        assertEquals("2018-11-05 09:07", StringUtils.unixTimestampToYMH(paid.getTimeInMillis()));
        String action = android.util.Base64.encodeToString("{\"URL\":\"http://x\",\"title\":\"分享\"}".getBytes(), android.util.Base64.DEFAULT);
        assertEquals("{\"URL\":\"http://x\",\"title\":\"分享\"}", StringUtils.getFromBase64(action));
        // null decodes to an empty string rather than null.
        assertEquals("", StringUtils.getFromBase64(null));
    }

    /** Cart totals: count × price to the cent; the edit-mode snapshot is a deep copy. */
    @Test
    public void cartMathAndSnapshot() {
        // 3 × 19.9 must come out as exactly 59.7 as a float, since the delta is zero.
        assertEquals(59.7f, Util.mul(3, 19.9), 0f);
        assertEquals(0f, Util.mul(0, 19.9), 0f);

        ShopCart.ShopListBean shop = new ShopCart.ShopListBean();
        ShopCart.ShopListBean.GoodListBean good = new ShopCart.ShopListBean.GoodListBean();
        good.setChecked(true);
        List<ShopCart.ShopListBean.GoodListBean> goods = new ArrayList<>();
        goods.add(good);
        shop.setGoodList(goods);
        List<ShopCart.ShopListBean> list = new ArrayList<>();
        list.add(shop);

        // Unchecking the copy's good leaves the original checked, so the copy reaches down to the
        // goods and not just the list.
        List<ShopCart.ShopListBean> copy = Util.cloneTo(list);
        copy.get(0).getGoodList().get(0).setChecked(false);
        assertNotSame(list.get(0), copy.get(0));
        assertTrue(list.get(0).getGoodList().get(0).getChecked());
    }

    /** The settings page shows the image cache's size, and "0B" once it is cleared. */
    @Test
    public void cacheSizeAndClearing() throws Exception {
        File cache = folder.newFolder("cache");
        File sub = new File(cache, "a");
        sub.mkdirs();
        write(new File(cache, "x"), 1024);
        write(new File(sub, "y"), 512);
        // 1024 + 512 = 1536 bytes, which is 1.50 KB, so files in the subfolder are counted.
        assertEquals("1.50KB", FileUtils.showFileAvailable(cache));
        write(new File(sub, "z"), 3 * 1024 * 1024);
        // 1536 + 3,145,728 = 3,147,264 bytes, about 3.0015 MB, shown with two decimals as 3.00MB.
        assertEquals("3.00MB", FileUtils.showFileAvailable(cache));

        FileUtils.deleteDir(cache);
        assertFalse(cache.exists());
        // A folder that no longer exists is reported as 0B rather than throwing.
        assertEquals("0B", FileUtils.showFileAvailable(cache));
    }

    /** Events posted from a network thread reach the subscribers on the main thread. */
    @Test
    public void busDeliversOnTheMainThread() throws Exception {
        // A one-element array lets the anonymous subscriber record the thread.
        final Thread[] deliveredOn = new Thread[1];
        MainThreadBus bus = new MainThreadBus();
        Object subscriber = new Object() {
            @Subscribe
            public void on(String event) {
                deliveredOn[0] = Thread.currentThread();
            }
        };
        bus.register(subscriber);
        Thread worker = new Thread(() -> bus.post("refresh"));
        worker.start();
        worker.join();
        // The worker's post only queues delivery on the main looper, and idle() runs it. The
        // delivery thread must then be the main looper's thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), deliveredOn[0]);
    }

    /**
     * Writes a file of the given number of zero bytes.
     */
    private static void write(File file, int size) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }
}
