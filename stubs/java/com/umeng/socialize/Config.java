// Stand-in for Umeng U-Share's Config: the progress dialog the app hands the share service.
package com.umeng.socialize;

import android.app.ProgressDialog;

public class Config {
    public static ProgressDialog dialog;
}
