/*
 * Stand-in for the coohua push SDK's HPushMessageReceiver (the SDK is not served by any registry).
 * The app's subclass is named in the manifest with the action ACTION_MESSAGE; send() broadcasts a
 * message to it the way the SDK's service hands one over, and onReceive dispatches it to the
 * callback of its kind. The callbacks do nothing unless the app overrides them.
 */
package com.coohua.pushsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.coohua.pushsdk.action.MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_DATA = "data";
    public static final String KIND_PASS_THROUGH = "pass_through";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_CLICKED = "notification_clicked";

    /** Delivers a message of the given kind to the app's receiver. */
    public static void send(Context context, String kind, String data) {
        Intent intent = new Intent(ACTION_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, kind)
                .putExtra(EXTRA_DATA, data);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        PushMessage message = new PushMessage(intent.getStringExtra(EXTRA_DATA));
        if (KIND_PASS_THROUGH.equals(kind)) {
            onReceivePassThroughMessage(context, message);
        } else if (KIND_NOTIFICATION_ARRIVED.equals(kind)) {
            onNotificationMessageArrived(context, message);
        } else if (KIND_NOTIFICATION_CLICKED.equals(kind)) {
            onNotificationMessageClicked(context, message);
        } else {
            onReceiveCustom(context, intent);
        }
    }

    public void onNotificationMessageArrived(Context context, PushMessage pushMessage) {
    }

    public void onNotificationMessageClicked(Context context, PushMessage pushMessage) {
    }

    public void onReceiveClientId(Context context, String clientId, int platform) {
    }

    public void onReceiveCustom(Context context, Intent intent) {
    }

    public void onReceiveError(Context context, String error) {
    }

    public void onReceivePassThroughMessage(Context context, PushMessage pushMessage) {
    }

    public void onReceivepushAction(Context context, String action) {
    }

    public void onRegisterSuccess(Context context, String token, int platform) {
    }
}
