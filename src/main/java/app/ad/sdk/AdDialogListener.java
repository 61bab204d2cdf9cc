package app.ad.sdk;

/**
 * Told once a rewarded video has been watched and closed: the caller grants its reward here.
 */
public abstract class AdDialogListener {

    public abstract void onComplete();
}
