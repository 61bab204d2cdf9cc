/*
 * Shows remote push messages as system notifications, while the other push-SDK callbacks only pass
 * through to the superclass. A pass-through message's JSON data is parsed into PushMsg and checked
 * by its type. If it passes, the app's own launch intent carries the raw data into a
 * PendingIntent. NotificationHelper then shows the message's title and content with that
 * PendingIntent, and an arrival event is reported. A failure at any step is caught and printed, so
 * the message is dropped without a notification.
 */
package com.bravatro.aishangguoyuan.support_tech.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.base.core.util.LoginChecker;
import core.util.JsonUtil;
import app.notify.NotificationHelper;
import app.analytics.EventReporter;

import com.android.base.application.BaseApp;
import com.coohua.pushsdk.core.HPushMessageReceiver;
import com.coohua.pushsdk.core.PushMessage;

public class CHReceiver extends HPushMessageReceiver {
    @Override
    public void onNotificationMessageArrived(Context context, PushMessage pushMessage) {
        super.onNotificationMessageArrived(context, pushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, PushMessage pushMessage) {
        super.onNotificationMessageClicked(context, pushMessage);
    }

    @Override
    public void onReceiveClientId(Context context, String s, int i) {
        super.onReceiveClientId(context, s, i);
    }

    @Override
    public void onReceiveCustom(Context context, Intent intent) {
        super.onReceiveCustom(context, intent);
    }

    @Override
    public void onReceiveError(Context context, String s) {
        super.onReceiveError(context, s);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, PushMessage pushMessage) {
        super.onReceivePassThroughMessage(context, pushMessage);
        try {
            // Malformed JSON makes Gson throw here, and the catch at the end of this method drops
            // the message.
            PushMsg pushMessageBean = JsonUtil.getGson().fromJson(pushMessage.getData(), PushMsg.class);
            // Messages whose type LoginChecker flags as invalid are dropped before any
            // notification is built or any event is reported.
            if (LoginChecker.isInvalid(pushMessageBean.type)) return;
            // The package manager returns null when the package has no launcher activity; putExtra
            // would then throw and the message is dropped.
            Intent notificationIntent = BaseApp.instance().getPackageManager().getLaunchIntentForPackage(BaseApp.instance()
                    .getPackageName());
            // The launched activity receives the extra "notification" with the value 5 and the
            // message as "data", which PushIntentHandler routes.
            notificationIntent.putExtra("notification", 5);
            notificationIntent.putExtra("data", pushMessage.getData());
            // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse one PendingIntent
            // and overwrite its extras with the newest data. FLAG_IMMUTABLE stops the receiver
            // from changing the intent.
            PendingIntent pi = PendingIntent.getActivity(BaseApp.instance(), 0, notificationIntent, PendingIntent
                    .FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationHelper notificationHelper = NotificationHelper.create(context, "bbd_msg", 20001);
            notificationHelper.setTextContent(pushMessageBean.title, pushMessageBean.content, pi);
            notificationHelper.show(false);
            // Reached only if the notification was shown without throwing, so a failed display
            // reports no arrival.
            EventReporter.reportPush("到达", "远程推送", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivepushAction(Context context, String s) {
        super.onReceivepushAction(context, s);
    }

    @Override
    public void onRegisterSuccess(Context context, String s, int i) {
        super.onRegisterSuccess(context, s, i);

    }
}
