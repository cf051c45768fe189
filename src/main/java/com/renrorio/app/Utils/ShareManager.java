/*
 * Writes each bitmap as a JPEG into a "share" folder, under the external cache when there is one
 * and the internal cache otherwise. It collects the file Uris and starts a multiple-send intent
 * aimed at a fixed chat activity of the chosen app. Files are named by their position in the list,
 * so each share overwrites the files of the one before.
 */
package com.renrorio.app.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands several pictures at once to WeChat ("wchat") or QQ ("qq") through the system's
 * multiple-share intent: the bitmaps are saved as files first and passed by their Uris.
 */
public class ShareManager {

    private final Context context;

    public ShareManager(Context context) {
        this.context = context;
    }

    /** flag: the callers pass 0 (to a chat, the only way the system share goes); content goes along as the text. */
    public void setShareImage(int flag, List<Bitmap> bitmaps, String content, String WxOrQQ) {
        // A null or empty list stops here, before any file is written.
        if (bitmaps == null || bitmaps.isEmpty()) {
            ToastUtils.showToast("图片还没有准备好");
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "share");
        dir.mkdirs();
        for (int i = 0; i < bitmaps.size(); i++) {
            // The names are share_0.jpg, share_1.jpg and so on, reused across calls.
            File file = new File(dir, "share_" + i + ".jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 90, out);
                uris.add(Uri.fromFile(file));
            } catch (IOException e) {
                L.e("ShareManager", e.toString());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // Any value other than "qq", null included, targets WeChat.
        if ("qq".equals(WxOrQQ)) {
            intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        } else {
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        }
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra("Kdescription", content);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // The new-task flag lets startActivity work even when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The explicit component is checked first. If that app or activity is missing, a toast
        // asks the user to install it and nothing is started.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showToast("qq".equals(WxOrQQ) ? "请先安装QQ" : "请先安装微信");
            return;
        }
        context.startActivity(intent);
    }
}
