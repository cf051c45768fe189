/*
 * Gives the absolute path of the shared external storage root.
 */
package com.renrorio.app.Utils;

import android.os.Environment;

public class SDCardUtils {

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
