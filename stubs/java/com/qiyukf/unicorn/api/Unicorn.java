// Stand-in for NetEase Qiyu's Unicorn: takes the user and the consult request; no chat service can be reached here, so it opens none and says so.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static void setUserInfo(YSFUserInfo userInfo) {
        Unicorn.userInfo = userInfo;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, title + ": 在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
