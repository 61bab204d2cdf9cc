package lib.link.router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import lib.link.router.callback.RouteCallback;

/**
 * Routes the "intent:" links with which web pages open another app (an app page, with the app's
 * package and a fallback) to that app.
 */
public class LinkRouter {
    private static final LinkRouter INSTANCE = new LinkRouter();

    public static LinkRouter getInstance() {
        return INSTANCE;
    }

    /** @return whether the link was an app link, taken here */
    public boolean intercept(Context context, String url, RouteCallback callback) {
        if (context == null || url == null || !url.startsWith("intent:")) return false;
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (callback != null) callback.onResult(0);
        } catch (ActivityNotFoundException | java.net.URISyntaxException e) {
            if (callback != null) callback.onFail();
        }
        return true;
    }
}
