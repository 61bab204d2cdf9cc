package app.launcher;

import com.bravatro.aishangguoyuan.remote.model.VmConf;

public class ReviewGate {

    /** @return true when the app is not under market review. */
    public static boolean shouldShowAds() {
        // Always the opposite of the isPass flag that UrlBuilder.addCommonParams sends.
        return !VmConf.load().marketReview;
    }
}
