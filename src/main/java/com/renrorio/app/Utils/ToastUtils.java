/*
 * Both public methods go through show, which uses the application instance as the context so a
 * toast never holds on to an activity.
 */
package com.renrorio.app.Utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renrorio.app.XktgApplication;

/**
 * Toasts over the application context; a call from a worker thread is moved to the main thread.
 */
public class ToastUtils {

    /**
     * Created once when the class loads. It is bound to the main looper and used only to post
     * toasts that come from other threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        // On the main thread the toast shows at once. From any other thread it appears only after
        // the main thread runs the posted Runnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(XktgApplication.getInstance(), text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(XktgApplication.getInstance(), text, duration).show();
                }
            });
        }
    }
}
