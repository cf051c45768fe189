/*
 * Screen width and height in pixels, plus dp-to-pixel conversion handed to DeviceUtils, which
 * takes the context first.
 */
package com.renrorio.app.Utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int dip2px(int dp, Context context) {
        return DeviceUtils.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        // Height comes from the activity window's default display, while the width comes from the
        // resources' display metrics.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
