package lib.core.base.permission;

/**
 * The answer to a permission request.
 */
public interface PermissionCallback {
    void onGranted();

    /**
     * @param noAsk     the user chose not to be asked again
     * @param firstTime the permission has not been asked for before
     */
    void onDenied(boolean noAsk, boolean firstTime);
}
