/*
 * Builds a custom notification that opens MainActivity and posts it through
 * app.notify.NotificationHelper, a class with the same simple name in another package. show fills
 * the pending intent and both RemoteViews fields, then postNotification hands them over, so
 * postNotification relies on show having set them first. One shared instance is reached through
 * Companion.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.analytics.EventReporter;
import base.data.BundleFactory;
import base.util.Flags;

import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.MainActivity;

public class NotificationHelper {
    private PendingIntent pendingIntent;
    private RemoteViews contentView;
    private RemoteViews bigContentView;
    private Context context;

    public static BundleFactory<NotificationHelper> CREATOR = new BundleFactory<NotificationHelper>() {
        @Override
        public NotificationHelper create(Bundle bundle) {
            return new NotificationHelper();
        }
    };

    /** Reached as {@code NotificationHelper.Companion.getInstance()}: one helper, made by {@link #CREATOR}. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * CREATOR is declared above Companion, so it is already assigned when this instance is
         * made during static initialization. The shown CREATOR ignores its Bundle, so passing null
         * is fine.
         */
        private final NotificationHelper instance = CREATOR.create(null);

        public NotificationHelper getInstance() {
            return instance;
        }
    }

    public void show(Context c, String channelId, int notificationId) {
        context = c;
        contentView = new RemoteViews(c.getPackageName(), R.layout.custom_notification_layout);
        bigContentView = new RemoteViews(c.getPackageName(), R.layout.custom_big_notification_layout);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The action is set to the current time in milliseconds. Intents from calls made in
        // different milliseconds therefore differ in action, which PendingIntent matching
        // compares, so each call gets its own PendingIntent instead of updating an earlier one
        // made with request code 0.
        notificationIntent.setAction(String.valueOf(System.currentTimeMillis()));

        pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        postNotification(c, channelId, notificationId);
        if (Flags.isEnabled()) {
            EventReporter.reportPush("","","");
        }
    }

    protected void postNotification(Context c, String channelId, int notificationId) {
        app.notify.NotificationHelper notification = app.notify.NotificationHelper.create(c, channelId, notificationId);
        notification.setCustomViews(pendingIntent, contentView, bigContentView);

        notification.show(true);
    }

}
