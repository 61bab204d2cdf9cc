/*
 * Builds and posts a single notification under a fixed id. create() captures the context, channel
 * id, notification id and the system NotificationManager. setCustomViews() or setTextContent()
 * then builds the builder, creating the channel first on Android O and later, and show() posts it,
 * optionally as a non-clearable ongoing notification. Static helpers check whether notifications
 * are enabled and open the matching settings screen when they are not. Posting again with the same
 * helper replaces the earlier notification because the id does not change.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bravatro.aishangguoyuan.R;

public class NotificationHelper {
    public NotificationCompat.Builder builder;
    public Notification notification;
    public NotificationManager manager;
    public int notificationId;
    public Context context;
    public String channelId;

    public static NotificationHelper create(
            Context context,
            String channelId,
            int notificationId) {
        NotificationHelper helper = new NotificationHelper();
        // The manager comes from the application context, while the passed context itself is kept
        // for building notifications.
        helper.manager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        helper.notificationId = notificationId;
        helper.context = context;
        helper.channelId = channelId;
        return helper;
    }

    /**
     * «获取通知権限是否开启»
     *
     * @param context 上下文
     * @return true：已经开启通知权限，false：未开启通知权限
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * «去开启通知権限»
     *
     * @param context 上下文
     */
    public static void openNotificationSettings(Context context) {
        if (!areNotificationsEnabled(context)) {
            Intent intent = new Intent();
            // Android O and later use the standard package extra; 5.0 to 7.1 use the app_package
            // and app_uid extras on the same action; KitKat falls back to the app details screen.
            // The settings screen opens only while notifications are off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            }
            context.startActivity(intent);
        }
    }

    public NotificationHelper setCustomViews(PendingIntent intent, RemoteViews... views) {
        // Each call replaces any earlier builder. Before O there are no channels, so silence is
        // set on the builder itself with a zero vibration pattern and a null sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(channelId);
            builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_logo_tips)
                    .setContentIntent(intent);
        } else {
            builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_logo_tips)
                    .setVibrate(new long[]{0L})
                    .setSound(null)
                    .setContentIntent(intent);
        }

        // views must hold at least two entries, either of which may be null: index 0 is the
        // collapsed layout and index 1 the expanded one; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        if (views[1] != null) {
            builder.setCustomBigContentView(views[1]);
        }

        if (views[0] != null) {
            builder.setCustomContentView(views[0]);
        }
        return this;
    }

    public NotificationHelper setTextContent(String title, String content, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(channelId);
            // Only the O-and-later branch adds a large icon; both branches auto-cancel on tap.
            builder = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getApplicationContext()
                            .getResources(), R.drawable.ic_notification_large))
                    .setSmallIcon(R.drawable.ic_logo_tips)
                    .setContentIntent(intent);
        } else {
            builder = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_logo_tips)
                    .setContentIntent(intent);
        }
        return this;
    }

    /**
     * 创建通知渠道
     */
    @SuppressLint("NewApi")
    public void createChannel(String channelId) {
        // Called on every builder rebuild; registering a channel id that already exists does not
        // create a duplicate channel.
        NotificationChannel channel = new NotificationChannel(channelId,
                "消息通知",
                NotificationManager.IMPORTANCE_DEFAULT);
        // 常驻通知：不亮灯、不震动、无声音
        if (channelId.equals("resident_notification_id")) {
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
        }
        // The description is the raw channel id, and every channel gets the same visible name and
        // default importance.
        channel.setDescription(channelId);
        manager.createNotificationChannel(channel);
    }

    /**
     * Does nothing until setCustomViews or setTextContent has built a builder. With ongoing true,
     * the notification is made ongoing and cannot be cleared by the user. Otherwise it is posted
     * as built.
     */
    public void show(boolean ongoing) {
        if (builder == null || manager == null) {
            return;
        }
        if (ongoing) {
            notification = builder.build();
            if (notification == null) {
                return;
            }
            // The flags are OR-ed onto whatever build() produced, so flags already set by the
            // builder, such as auto-cancel, are kept.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            manager.notify(notificationId, notification);
        } else {
            // Non-ongoing posts go through notifyNow, which uses the same fixed notificationId as
            // the branch above.
            notifyNow(builder.build());
        }
    }

    public final void notifyNow(Notification notification) {
        if (manager != null) {
            manager.notify(notificationId, notification);
        }
    }

}
