package com.renrorio.app.Utils;

import android.util.Log;

/**
 * Log shorthand; calls without a tag log under the app's tag.
 */
public class L {

    private static final String TAG = "renrorio";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
