/*
 * Robolectric tests of logging in from the "me" tab while logged out. MainActivity starts
 * LoginActivity for a result; the test builds that activity from the captured intent, fills it in,
 * waits for it to finish and hands the result code back with receiveResult. MainActivity then
 * shows the tab that matches the result. The SMS path reads the picture code and the SMS code from
 * the shop server's log file. The server runs once for the whole class.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrorio.app.FragmentHome;
import com.renrorio.app.FragmentMy;
import com.renrorio.app.R;
import com.renrorio.app.XktgApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import shopserver.ServerProcess;

import static com.renrorio.app.Http.okhttp.PostRequestLoginTest.sentOverHttps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "我的" tab while logged out: LoginActivity, and back to the tab the result names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XktgApplication.class)
public class LoginFromMeTabTest {

    @BeforeClass
    public static void startServer() {
        ServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerProcess.stop();
    }

    /** Logging in by password ends on the "me" tab showing the user's shop name from the server. */
    @Test
    public void loggingInFromTheMeTabShowsTheUser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button004).performClick();
        // The captured intent is what receiveResult later uses to match the result with this
        // request.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_input_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_input_password)).setText("abc123");
        login.findViewById(R.id.tv_login_action).performClick();
        // Login needs a server round trip, so the test polls until the activity finishes.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Only the result code is passed back; the data intent is null.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);

        final MainActivity shownMain = main;
        // The shop name arrives from the server after the result, so the test waits until the
        // field has text.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView name = (TextView) shownMain.findViewById(R.id.tv_shop_name);
                return name != null && name.getText().length() > 0;
            }
        });
        assertEquals("演示小店", ((TextView) main.findViewById(R.id.tv_shop_name)).getText().toString());
        assertTrue(shown(main, FragmentMy.class));
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.radio_button004)).isChecked());
    }

    /** Logging in by SMS code (past the picture code, both read from the server's log) also ends on the "me" tab. */
    @Test
    public void loggingInBySmsFromTheMeTabShowsTheMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button004).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        // The title's right-hand text opens the SMS login as a plain start, not for a result.
        login.findViewById(R.id.titleRightTextView).performClick();
        final LoginforSMSActivity sms = Robolectric.buildActivity(LoginforSMSActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) sms.findViewById(R.id.et_phone)).setText("13800000003");
        // Requesting a code opens the picture-code dialog first; its code appears in the server
        // log.
        sms.findViewById(R.id.tv_djs).performClick();
        final android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> lastLogLine("[CAPTCHA]") != null);
        ((EditText) dialog.findViewById(R.id.et_input_yzm)).setText(lastLogLine("[CAPTCHA]").replaceAll(".* ", ""));
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(() -> lastLogLine("[SMS] 13800000003") != null);
        assertTrue(sentOverHttps("home/user/sendlogincode"));
        ((EditText) sms.findViewById(R.id.et_code)).setText(lastLogLine("[SMS] 13800000003").replaceAll(".*验证码是 (\\d+).*", "$1"));
        sms.findViewById(R.id.tv_login_action).performClick();
        waitFor(sms::isFinishing);
        // The result comes from LoginActivity, because that is the activity MainActivity started
        // for a result; the SMS screen only finishes.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, FragmentMy.class));
    }

    /** 忘记密码 from the SMS login: the phone confirmed past the picture code is already in the next step's phone field. */
    @Test
    public void forgottenPasswordKeepsTheConfirmedPhone() throws Exception {
        // Built with no intent, just as a direct start would be.
        LoginforSMSActivity sms = Robolectric.buildActivity(LoginforSMSActivity.class).setup().get();
        sms.findViewById(R.id.tv_action_forget_password).performClick();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, shadowOf(sms).getNextStartedActivity()).setup().get();
        // The picture code is shown as text, so the test can read it and type it back into the
        // input.
        TextView code = (TextView) find.findViewById(R.id.iv_code_img);
        waitFor(() -> code.getText().length() > 0);
        ((EditText) find.findViewById(R.id.et_input_phone)).setText("13800000001");
        ((EditText) find.findViewById(R.id.et_input_yzm)).setText(code.getText());
        find.findViewById(R.id.tv_next_action).performClick();
        // The first step finishes once the phone and code are accepted, and only then is the next
        // step started.
        waitFor(find::isFinishing);
        FindPasswordActivity02 next = Robolectric.buildActivity(FindPasswordActivity02.class, shadowOf(find).getNextStartedActivity()).setup().get();
        assertEquals("13800000001", ((EditText) next.findViewById(R.id.et_input_phone2)).getText().toString());
    }

    private static String lastLogLine(String start) throws java.io.IOException {
        // Reads the whole log on every call and returns the last line with the prefix, or null.
        // That makes it suitable for polling inside waitFor.
        return java.nio.file.Files.readAllLines(ServerProcess.logFile()).stream().filter(l -> l.startsWith(start)).reduce((a, b) -> b).orElse(null);
    }

    /** Backing out of LoginActivity shows the home tab again; an empty password is refused with its message. */
    @Test
    public void backingOutShowsHomeAndAnEmptyPasswordIsRefused() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_button004).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_input_phone)).setText("13800000001");
        login.findViewById(R.id.tv_login_action).performClick();
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        // Backing out leaves the result canceled, and MainActivity answers that by returning to
        // the home tab.
        login.onBackPressed();
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertTrue(shown(main, FragmentHome.class));
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.radio_button001)).isChecked());
    }

    private static boolean shown(MainActivity main, Class<?> type) {
        // Looks only at the first fragment of the given type; returns false when there is none.
        // isVisible needs an attached view, so getView is non-null when it is reached.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.isVisible() && fragment.getView().getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls for up to 15 s of real time, idling the main looper between checks. The final call
        // is checked once more so that a timeout fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }
}
