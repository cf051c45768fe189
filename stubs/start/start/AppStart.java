// The start: does what a phone does when the user taps the app's icon, with Robolectric as the host.
// It starts the shop server stand-in, launches the manifest's launcher activity, runs the main looper
// so the app moves on by itself into MainActivity (starting each activity the app asks for, and on a
// first run turning the guide's pages and tapping its button as a user would), then prints what the
// screen shows and saves a PNG of it under target/.
package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrorio.app.NewActivity.MainActivity;
import com.renrorio.app.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import shopserver.ServerProcess;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ServerProcess.start();
        try {
            Activity shown = runIntoMainActivity();
            System.out.println("== The screen shows (" + shown.getClass().getSimpleName() + "):");
            for (String text : shownTexts(shown.getWindow().getDecorView(), new ArrayList<String>())) {
                System.out.println("  " + text);
            }
            File png = new File("target/start-screen.png");
            save(shown.getWindow().getDecorView(), png);
            System.out.println("== Saved " + png.getAbsolutePath());
        } finally {
            ServerProcess.stop();
        }
    }

    /** Launches the launcher activity as the host does and runs the app until MainActivity shows; gives the activity shown last. */
    static Activity runIntoMainActivity() throws Exception {
        Activity shown = launch(launcherIntent());
        long end = System.currentTimeMillis() + 60000;
        while (!(shown instanceof MainActivity) && System.currentTimeMillis() < end) {
            Intent next = runLooper(1000);
            if (next != null) {
                shown = launch(next);
            } else if (shown.findViewById(R.id.help_viewpager) != null) {
                turnGuidePages(shown);
            }
        }
        runLooper(3000);
        return shown;
    }

    private static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== Starting " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for about the given time, as the device's clock passes; gives the next activity the app started, if any. */
    private static Intent runLooper(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The first-run guide: the user pages to the last page and taps its button. */
    private static void turnGuidePages(Activity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.help_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        System.out.println("== Guide: turned to the last page and tapped its button");
        guide.findViewById(R.id.tv_next_action).performClick();
    }

    /** The texts of the visible TextViews under the view, in drawing order. */
    static List<String> shownTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static void save(View root, File file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A device draws frame after frame: a first frame starts the images' cross-fades, the second shows them.
        root.draw(new Canvas(bitmap));
        runLooper(1000);
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
