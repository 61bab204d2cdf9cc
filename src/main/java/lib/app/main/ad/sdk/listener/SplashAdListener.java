package lib.app.main.ad.sdk.listener;

/**
 * What happens to a splash ad: each page overrides the callbacks it acts on. The ad ends either by
 * its close or its skip, each followed by its dismissal; a load that fails calls {@link #onFail()}.
 */
public abstract class SplashAdListener {
    public void onAdClose() {
    }

    public void onAdSkip() {
    }

    public void onDismiss() {
    }

    public void onFail() {
    }
}
