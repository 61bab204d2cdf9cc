// Stand-in for the ad SDK group's load callback (no registry serves the SDK).
package adsdk.callback;

/** Answer of one ad request: the loaded ad, or the reason it failed. */
public interface AdCallback<T> {
    void onAdLoad(T data);

    void onAdFail(String errMsg);
}
