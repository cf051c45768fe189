// Stand-in for Umeng U-Share's UMShareAPI: no share app ever answers, so results handed back are dropped.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** No share is ever handed to another app here, so no activity result belongs to one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
