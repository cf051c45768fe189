/*
 * Each instance is bound to one notification id. Repeated notify_progress calls with that id
 * replace a single notification rather than stacking new ones, and clear cancels it. On Android O
 * and later, each call first registers a low-importance "download" channel named after the title.
 */
package com.renrorio.app.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * One notification (by id) that shows a download's progress, and clears it.
 */
public class NotifyUtils {

    private static final String CHANNEL_ID = "download";

    private final Context context;
    private final int notificationId;
    private final NotificationManager manager;

    public NotifyUtils(Context context, int notificationId) {
        this.context = context;
        this.notificationId = notificationId;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** progress runs from 0 to 1; at 1 the notification says the download is done and may be swiped away. */
    public void notify_progress(PendingIntent intent, int smallIcon, String ticker, String title,
                                String content, float progress) {
        // Creating a channel that already exists does not duplicate it; the platform updates it
        // instead, so doing this on every progress call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_LOW));
        }
        // The percentage is truncated to a whole number, so 0.257 becomes 25. Any progress of 1 or
        // more reaches at least 100 and counts as done.
        int percent = (int) (progress * 100);
        // Once done, the text switches to the finished message, the notification stops being
        // ongoing and becomes auto-cancel. Before that it cannot be swiped away, and
        // setOnlyAlertOnce keeps the later updates silent.
        boolean done = percent >= 100;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(done ? "下载完成" : content + " " + percent + "%")
                .setContentIntent(intent)
                .setOnlyAlertOnce(true)
                .setOngoing(!done)
                .setAutoCancel(done)
                .setProgress(100, percent, false);
        Notification notification = builder.build();
        manager.notify(notificationId, notification);
    }

    public void clear() {
        // Cancels by id, so any NotifyUtils built with the same id clears the same notification.
        manager.cancel(notificationId);
    }
}
