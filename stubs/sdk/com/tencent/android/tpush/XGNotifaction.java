// Stand-in for XG push's XGNotifaction (not served by any registry): an arrived message; doNotify shows it with the default builder.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XGNotifaction extends XGPushClickedResult {
    static final String TITLE = "xg_title", CONTENT = "xg_content", CUSTOM = "xg_custom_content";
    private final Context context;
    private final int id;

    XGNotifaction(Context context, int id, String title, String content, String customContent) {
        super(title, content, customContent);
        this.context = context;
        this.id = id;
    }

    public void doNotify() {
        XGCustomPushNotificationBuilder b = XGPushManager.builder != null ? XGPushManager.builder : new XGCustomPushNotificationBuilder();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder nb;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("xg_push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT);
            if (b.sound != null) channel.setSound(b.sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            nm.createNotificationChannel(channel);
            nb = new Notification.Builder(context, "xg_push");
        } else {
            nb = new Notification.Builder(context);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) open = new Intent();
        open.putExtra(TITLE, getTitle()).putExtra(CONTENT, getContent()).putExtra(CUSTOM, getCustomContent());
        nb.setSmallIcon(b.icon != 0 ? b.icon : android.R.drawable.stat_notify_chat).setContentTitle(getTitle()).setContentText(getContent())
                .setSound(b.sound).setDefaults(b.defaults).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        if (b.layoutId != 0) {
            RemoteViews views = new RemoteViews(context.getPackageName(), b.layoutId);
            views.setTextViewText(b.layoutTitleId, getTitle());
            views.setTextViewText(b.layoutTextId, getContent());
            views.setImageViewResource(b.layoutIconId, b.layoutIconDrawableId);
            views.setTextViewText(b.layoutTimeId, new SimpleDateFormat("HH:mm").format(new Date()));
            nb.setContent(views);
        }
        Notification n = nb.build();
        n.flags |= b.flags;
        nm.notify(id, n);
    }
}
