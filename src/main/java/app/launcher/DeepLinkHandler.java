package app.launcher;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserActivity;

/** Decides where a link that a web page follows is opened. */
public class DeepLinkHandler {

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * With intercept, a web link leaves the page it was clicked in (a home page keeps its own
     * page) and opens in the browser activity.
     *
     * @return whether the link was handled here
     */
    public static boolean handleLink(BaseFragment page, String url, boolean intercept) {
        if (!intercept || page == null || !isHttpUrl(url)) return false;
        BrowserActivity.invoke(page.getActivity(), url, "");
        return true;
    }
}
