/*
 * Checks the application's preference helpers, what they default to and how clearing the editor
 * resets them, and that the typeface loads.
 */
package com.renrorio.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = XktgApplication.class)
public class XktgApplicationTest {

    /** Logged out is an empty session id; push starts on, wifi-only download off; logout keeps them apart. */
    @Test
    public void preferenceDefaultsAndLogout() {
        XktgApplication app = XktgApplication.getInstance();
        assertEquals("", app.getStringSharedPreferences("user_session_id"));
        // The "True" getter defaults to true when a key is unset, while the plain getter defaults
        // to false.
        assertTrue(app.getBooleanTrueSharedPreferences("push_kaiguan"));
        assertFalse(app.getBooleanSharedPreferences("wifi_kaiguan"));

        app.saveSharedPreferences("user_session_id", "s1");
        app.saveSharedPreferences("push_kaiguan", false);
        // Clearing the editor wipes every saved key. After that, push reads back as its default of
        // true, not the false saved just before.
        app.editor.clear().commit();
        assertEquals("", app.getStringSharedPreferences("user_session_id"));
        assertTrue(app.getBooleanTrueSharedPreferences("push_kaiguan"));
    }

    /** MyFontTextView's font is an asset of the app. */
    @Test
    public void typefaceComesFromTheAssets() {
        assertNotNull(XktgApplication.getInstance().getTypeface());
    }
}
