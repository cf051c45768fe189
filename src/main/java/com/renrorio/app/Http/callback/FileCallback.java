/*
 * Streams a successful response body to a file on the background thread and returns that File.
 * While writing, it posts progress to downloadProgress on the main thread through the shared
 * Handler. Reports come at most about every 200 ms, plus once when the byte count reaches the
 * declared length.
 */
package com.renrorio.app.Http.callback;

import android.os.Environment;
import android.os.SystemClock;

import com.renrorio.app.Http.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;

/**
 * desc   : 下载文件到 destFileDir/destFileName（默认：外部存储的 download 目录，文件名取 url 最后一段），在主线程报告进度
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * 下载进度
     *
     * @param currentSize  已下载字节数
     * @param totalSize    总字节数（未知时为 -1）
     * @param progress     0 到 1
     * @param networkSpeed 每秒字节数
     */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        // With no directory given, the file goes to a download folder under the external storage
        // root.
        String dir = destFileDir != null ? destFileDir : Environment.getExternalStorageDirectory().getPath() + "/download";
        String name = destFileName;
        if (name == null) {
            List<String> segments = response.request().url().pathSegments();
            // The name comes from the last URL path segment: ".../files/a.apk" gives "a.apk". A
            // URL ending in "/" has an empty last segment, so a timestamped name is used instead.
            name = segments.get(segments.size() - 1);
            if (name.isEmpty()) {
                name = "download_" + System.currentTimeMillis();
            }
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        final long total = response.body().contentLength();
        long start = SystemClock.elapsedRealtime();
        // lastReport starts at 0 and elapsedRealtime counts from boot, so the first chunk is
        // reported.
        long lastReport = 0;
        long current = 0;
        byte[] buffer = new byte[8192];
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = SystemClock.elapsedRealtime();
                // current == total forces a final report when the length is known. With
                // contentLength -1 it never matches, so the last chunk is reported only if 200 ms
                // have passed.
                if (now - lastReport >= 200 || current == total) {
                    lastReport = now;
                    postProgress(current, total, now - start);
                }
            }
            out.flush();
        } finally {
            // Both streams are closed even when a read or write throws; the exception then reaches
            // onError.
            out.close();
            in.close();
        }
        return file;
    }

    private void postProgress(final long current, final long total, long elapsedMillis) {
        // progress is 0 when the length is unknown (-1) or zero. Example: 4096 of 8192 bytes gives
        // 0.5.
        final float progress = total > 0 ? current * 1f / total : 0f;
        // Average speed since the start, not per chunk. Math.max avoids dividing by zero. Example:
        // 1,000,000 bytes after 2000 ms gives 500,000 bytes per second.
        final long speed = current * 1000 / Math.max(1, elapsedMillis);
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
