package com.scwang.smartrefresh.layout;

import android.app.Activity;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A pull down refreshes once, and the next pull refreshes again only after finishRefresh. */
@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {

    private final int[] refreshes = new int[1];

    @Test
    public void pullRefreshesOnceUntilTheRefreshIsFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(new View(activity));
        activity.setContentView(layout);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshes[0]++;
            }
        });

        pullDown(layout);
        pullDown(layout);
        assertEquals(1, refreshes[0]);

        layout.finishRefresh();
        pullDown(layout);
        assertEquals(2, refreshes[0]);
    }

    private static void pullDown(View view) {
        long now = SystemClock.uptimeMillis();
        float density = view.getResources().getDisplayMetrics().density;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, 10 + 40 * density, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 10 + 100 * density, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 50, 10 + 100 * density, 0));
    }
}
