/*
 * Tests the custom widgets on a plain Activity: the countdown's end listener, pull-to-refresh,
 * load-more at the end of a list, and XKDialog's buttons. The main looper is advanced by hand, and
 * lists get slow synthetic drags from drag(). show() puts a list 400 px tall on screen. Every
 * listener counts into calls, which starts at zero for each test.
 */
package com.renrorio.app.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renrorio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The widget rules the list, countdown and confirm screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and a counter
     * starting at zero.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final int[] calls = new int[1];

    @Test
    public void countdownCallsItsEndListenerOnceWhenItReachesZero() {
        CountdownView countdown = new CountdownView(activity);
        countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                calls[0]++;
            }
        });
        countdown.start(3000);
        // 2500 ms is short of the 3000 ms countdown, so the listener has not fired yet. The
        // further 5 s passes the end, and the listener fires once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(0, calls[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, calls[0]);

        // stop() before the end: the listener is never told.
        countdown.start(1000);
        // Stopping a 1000 ms countdown before it ends keeps the listener from firing even after 2
        // s.
        countdown.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, calls[0]);
    }

    @Test
    public void pullToRefreshCallsItsListenerOncePerRefreshUntilComplete() {
        PullToRefreshListView list = show(new PullToRefreshListView(activity), 5);
        list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }
        });
        // Moving 20 px is too short a pull to start a refresh.
        drag(list, 20, 40);        // a short pull springs back
        assertEquals(0, calls[0]);
        // Pulling from 20 to 600 goes past the list's 400 px height and starts a refresh.
        drag(list, 20, 600);
        assertEquals(1, calls[0]);
        drag(list, 20, 600);       // still refreshing: no second call
        assertEquals(1, calls[0]);
        list.onRefreshComplete();
        drag(list, 20, 600);
        assertEquals(2, calls[0]);
    }

    @Test
    public void loadMoreIsAskedOnceAtTheEndOfTheListUntilComplete() {
        PullRefreshAndLoadMoreListView list = show(new PullRefreshAndLoadMoreListView(activity), 60);
        list.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                calls[0]++;
            }
        });
        // Moving up 100 px scrolls 60 rows only partway, not to the end.
        drag(list, 400, 300);      // a scroll that stays short of the end
        assertEquals(0, calls[0]);
        scrollToEnd(list);
        assertEquals(1, calls[0]);
        scrollToEnd(list);         // still loading: no second call
        assertEquals(1, calls[0]);
        list.onLoadMoreComplete();
        scrollToEnd(list);
        assertEquals(2, calls[0]);
    }

    @Test
    public void xkDialogConfirmCallsItsListenerAndCancelDoesNot() {
        XKDialog dialog = new XKDialog(activity).setMessage("确定要删除吗?")
                .setConfirmClickListener(new XKDialog.ClickListener() {
                    @Override
                    public void click(View view) {
                        calls[0]++;
                    }
                });
        dialog.show();
        dialog.findViewById(R.id.tv_xkdialog_cancel).performClick();
        assertEquals(0, calls[0]);
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.tv_xkdialog_confirm).performClick();
        assertEquals(1, calls[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Gives the list a fixed height of 400 px and runs the looper once so the rows are laid out
     * before any drag.
     */
    private <T extends ListView> T show(T list, int rows) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            items.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private void scrollToEnd(ListView list) {
        // Drags up 360 px at a time until the last row is visible, with at most 20 drags, then
        // makes one more drag at the end of the list to trigger the load.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(list, 380, 20);
        }
        drag(list, 380, 300);
    }

    /** A slow finger drag from fromY to toY, slow enough to end without a fling. */
    private void drag(View view, int fromY, int toY) {
        // Twenty moves 200 ms apart, then a 500 ms pause before lifting, keep the release speed
        // near zero so no fling starts. From 20 to 600, each step moves 29 px. Idling 2 s
        // afterwards lets any spring-back animation finish.
        long down = SystemClock.uptimeMillis();
        long time = down;
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            time += 200;
            view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / steps, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        time += 500;
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, time + 10, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
