/*
 * Stores the push client id and turns each pass-through JSON payload into a notification that can
 * be tapped. A null payload, a failed parse or a null parse result ends the call with no
 * notification. Each notification shown takes its id and request code from the current time.
 */
package com.renrorio.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.renrorio.app.NewActivity.MainActivity;
import com.renrorio.app.XktgApplication;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Receives the push client id and the pass-through messages. A message's payload is a JSON
 * object; it is shown as a notification (its "Title" and "Body") that opens MainActivity with
 * each of the payload's fields as a string extra (Type, orderId, Title, Body, SpikeId, Bid ...),
 * which MainActivity.onNewIntent acts on.
 */
public class DemoIntentService extends GTIntentService {

    private static final String TAG = "DemoIntentService";
    private static final String CHANNEL_ID = "push";

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        XktgApplication.getInstance().saveSharedPreferences("cid", clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null) {
            return;
        }
        JSONObject message;
        try {
            // The payload is decoded as UTF-8, and any RuntimeException from parsing is logged
            // before the message is dropped.
            message = JSON.parseObject(new String(payload, Charset.forName("UTF-8")));
        } catch (RuntimeException e) {
            Log.e(TAG, "payload is not a JSON object", e);
            return;
        }
        // The parse can yield null instead of throwing, so this check stops the call as well.
        if (message == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets the activity start from a non-activity context. SINGLE_TOP sends the
        // intent to a running MainActivity's onNewIntent instead of opening a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        for (Map.Entry<String, Object> entry : message.entrySet()) {
            // Null values are skipped. Every other value, numbers and nested objects included,
            // goes in as its String.valueOf text, so every extra is a string.
            if (entry.getValue() != null) {
                intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Casting the millisecond time to int keeps only its low 32 bits. The value serves as both
        // request code and notification id, so two messages in the same millisecond share one
        // notification.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 on. Creating the same channel id again
        // leaves the existing channel in place, so calling this for each message is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Falls back to a system icon when the app info holds icon id 0.
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(message.getString("Title"))
                .setContentText(message.getString("Body"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
