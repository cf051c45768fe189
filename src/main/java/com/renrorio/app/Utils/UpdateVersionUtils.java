/*
 * Checks for a newer app version and installs it. init posts to the version endpoint and, when the
 * reply's versionCode exceeds ApplicationUtils.getVerCode, decides whether to show the dialog. The
 * dialog's update button calls download, which fetches the APK with OkHttpUtils and a
 * FileCallback. Progress updates notification id 2, which is cleared when the file arrives; the
 * path is then saved under "apk_path" and the installer is opened. The decline button writes
 * "Update_Time", which init reads back to hold off the next offer.
 */
package com.renrorio.app.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrorio.app.Http.OkHttpUtils;
import com.renrorio.app.Http.URLs2;
import com.renrorio.app.Http.callback.FileCallback;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.XktgApplication;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Asks the server for the newest version (home/version/index: data{versionCode, versionName,
 * content, url, isForce}) and, when it is newer than this build, offers it. A declined offer is
 * not repeated for a day ("Update_Time"); a forced one ("isForce" "1") can't be declined.
 * Accepting downloads the APK with a progress notification and opens the installer.
 */
public class UpdateVersionUtils {

    /**
     * One day is 86,400,000 milliseconds.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static final int NOTIFY_ID = 2;

    public static void init(final Context context) {
        HttpUtils.post(URLs2.UPDATE_VERSION).tag(context).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                JSONObject data = JSON.parseObject(s).getJSONObject("data");
                // Equal codes count as current: a server code of 12 against a build code of 12
                // returns here. Only a strictly higher code continues, and a missing data object
                // also ends silently.
                if (data == null || data.getIntValue("versionCode") <= ApplicationUtils.getVerCode(context)) {
                    return;
                }
                boolean force = "1".equals(data.getString("isForce"));
                String time = XktgApplication.getInstance().getStringSharedPreferences("Update_Time");
                // For example, if the offer was declined at time T, a check at T plus 23 hours
                // returns here and one at T plus 25 hours shows the dialog again. A forced update
                // skips this check entirely.
                if (!force && !TextUtils.isEmpty(time)
                        && System.currentTimeMillis() < Long.parseLong(time) + DAY_MS) {
                    return;
                }
                // A finishing activity can no longer host the dialog, so the check ends here. A
                // non-activity context passes this test.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                showDialog(context, data.getString("versionName"), data.getString("content"),
                        data.getString("url"), force);
            }

            @Override
            public void error(Error error) {
                L.e("UpdateVersionUtils", error.info);
            }
        });
    }

    private static void showDialog(final Context context, String versionName, String content,
                                   final String url, boolean force) {
        // For a forced update the dialog cannot be cancelled and has no negative button, so only
        // the update button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (versionName == null ? "" : versionName))
                .setMessage(content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting does not write Update_Time, so it starts no one-day quiet
                        // period.
                        download(context, url);
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The current time is stored as decimal text, which init later reads back with
                    // Long.parseLong.
                    XktgApplication.getInstance().saveSharedPreferences("Update_Time",
                            System.currentTimeMillis() + "");
                }
            });
        }
        builder.show();
    }

    private static void download(final Context context, String url) {
        ToastUtils.showToast("正在下载新版本");
        OkHttpUtils.get(url).tag(context).execute(new FileCallback() {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                // A new NotifyUtils with the same NOTIFY_ID cancels the progress notification
                // posted during the download.
                new NotifyUtils(context, NOTIFY_ID).clear();
                XktgApplication.getInstance().saveSharedPreferences("apk_path", file.getAbsolutePath());
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Android 7 a file:// uri may not leave the app: the installer reads the
                // package through the app's FileProvider instead.
                Uri uri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is the package name plus ".fileprovider" and must match a
                    // provider the app declares; otherwise getUriForFile throws.
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    // The read grant lets the installer open the content Uri it receives.
                    it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                it.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(it);
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Every progress callback builds a fresh NotifyUtils with the same id, so each
                // call updates one notification in place.
                new NotifyUtils(context, NOTIFY_ID).notify_progress(contentIntent,
                        android.R.drawable.stat_sys_download, "新版本", "新版本", "正在下载中", progress);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showToast("网络异常,请检查网络");
            }
        });
    }
}
