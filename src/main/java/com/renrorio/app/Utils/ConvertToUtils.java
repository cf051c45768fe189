/*
 * Converts dp to pixels by handing the value to DeviceUtils.dip2px, which rounds to the nearest
 * pixel.
 */
package com.renrorio.app.Utils;

import android.content.Context;

public class ConvertToUtils {

    public static int dipToPX(Context context, int dp) {
        return DeviceUtils.dip2px(context, dp);
    }
}
