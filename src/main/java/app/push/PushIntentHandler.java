/*
 * Turns a push intent into a PushMsg and routes it. The message comes either from JSON in the
 * "data" extra or from separate type, title, content and timestamp extras. A message with an empty
 * type is dropped; any other message opens MainActivity with a Splash screen, whatever its type or
 * content.
 */
package app.push;

import android.content.Intent;

import core.util.JsonUtil;
import app.base.core.util.LoginChecker;

import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.controller.splash.Splash;
import com.bravatro.aishangguoyuan.support_tech.push.PushMsg;

public class PushIntentHandler {
    public static void handleIntent(Intent intent) {
        PushMsg pushMsg = parsePushMsg(intent);
        if (pushMsg == null) {
            return;
        }
        routePush(pushMsg);
    }

    public static void routePush(PushMsg pushMsg) {
        if (pushMsg == null) {
            return;
        }
        if (LoginChecker.isEmpty(pushMsg.type)) {
            return;
        }
        MainActivity.open(Splash.newInstance(false));
    }

    public static PushMsg parsePushMsg(Intent intent) {
        String customData = intent.getStringExtra("data");
        PushMsg pushMsg;
        // The field-by-field path requires a type and returns null without one; the JSON path
        // returns the message as parsed, and its type is checked later in routePush.
        if (LoginChecker.isEmpty(customData)) {
            pushMsg = new PushMsg();
            pushMsg.type = intent.getStringExtra("type");
            if (LoginChecker.isEmpty(pushMsg.type)) {
                return null;
            }
            pushMsg.title = intent.getStringExtra("title");
            pushMsg.content = intent.getStringExtra("content");
            pushMsg.timestamp = intent.getStringExtra("timestamp");
        } else {
            pushMsg = JsonUtil.getGson().fromJson(customData, PushMsg.class);
        }
        return pushMsg;
    }
}
