package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequest;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.XktgApplication;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop owner of the seed (13800000002) runs the shop's screens from the home page's shop button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XktgApplication.class)
public class ShopOwnerTest {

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
        ServerProcess.stop();
        ServerProcess.start();
        String login = (String) call(HttpUtils.post("http://api.shop.example/home/user/dologin").param("username", "13800000002").param("password", "abc123"));
        XktgApplication.getInstace().saveSharedPreferences("user_session_id", JSON.parseObject(login).getJSONObject("data").getString("session_id"));
    }

    @Test
    public void shopButtonOpensTheShopsFiguresAndGridWhoseEntriesOpenTheirScreens() {
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.bt_person_shop).performClick();
        final Activity shop = open(next());
        assertTrue(shop instanceof ShopMainActivity);
        waitFor(() -> ((TextView) shop.findViewById(R.id.tv_total_assets)).getText().length() > 0);
        assertEquals("931.50", text(shop, R.id.tv_total_assets));
        assertEquals("7", text(shop, R.id.tv_cjl));

        AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.gv);
        assertEquals(9, grid.getAdapter().getCount());
        Class<?>[] screens = {MyShopActivity.class, OrderManagerActivity.class, MyBranchActivity.class, null, AccountBalanceActivity.class,
                CustomerManageActivity.class, DataStatisticsActivity.class, MyIntegralActivity.class, MyscoreActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            if (screens[i] == null) {
                continue;
            }
            Intent intent = next();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            open(intent);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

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
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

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

    static Object call(PostRequest request) {
        final Object[] answer = new Object[1];
        request.execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                answer[0] = s;
            }

            @Override
            public void error(Error error) {
                answer[0] = error;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
