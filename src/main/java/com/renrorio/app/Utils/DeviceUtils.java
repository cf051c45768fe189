/*
 * Gathers small device helpers: dp-to-pixel conversion and screen width from the context's display
 * metrics, the version name from ApplicationUtils, and hiding the soft keyboard.
 */
package com.renrorio.app.Utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DeviceUtils {

    public static int dip2px(Context context, int dp) {
        return dipToPX(context, (float) dp);
    }

    public static int dipToPX(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest. For example, 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 pixels, where a plain cast would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getVerName(Context context) {
        return ApplicationUtils.getVerName(context);
    }

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the input method service is unavailable, nothing is hidden and no error is raised.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
