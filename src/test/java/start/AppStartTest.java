/*
 * Drives the app from the launcher into MainActivity against a local shop server started once for
 * the class. It then polls the window's shown texts for up to 20 seconds until at least three
 * product names from the catalogue file appear.
 */
package start;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrorio.app.NewActivity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import shopserver.ServerProcess;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerProcess.stop();
    }

    /** From the launcher, through the first-run guide, into MainActivity, whose home tab lists the server's products. */
    @Test
    public void launcherReachesMainActivityListingTheServersProducts() throws Exception {
        Activity shown = AppStart.runIntoMainActivity();
        assertTrue(shown instanceof MainActivity);

        // The expected names are read from stubs/server/catalogue.json, relative to the test's
        // working directory.
        String catalogue = new String(Files.readAllBytes(new File("stubs/server/catalogue.json").toPath()), StandardCharsets.UTF_8);
        List<String> texts;
        int listed = 0;
        long end = System.currentTimeMillis() + 20000;
        do {
            // the answers may still be on their way on a busy machine
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
            texts = AppStart.shownTexts(shown.getWindow().getDecorView(), new ArrayList<String>());
            // The count restarts on each pass because texts is collected afresh from the whole
            // window.
            listed = 0;
            for (Object product : JSON.parseObject(catalogue).getJSONArray("products")) {
                if (texts.contains(((JSONObject) product).getString("name"))) {
                    listed++;
                }
            }
        } while (listed < 3 && System.currentTimeMillis() < end);
        assertTrue("products listed: " + listed + " in " + texts, listed >= 3);
    }
}
