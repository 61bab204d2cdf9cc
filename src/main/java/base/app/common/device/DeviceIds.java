package base.app.common.device;

import com.android.base.helper.Pref;

import app.base.core.device.DeviceInfo;

/**
 * The device identifiers handed to partner pages. Android gives apps no IMEI, so the app's own
 * device id stands for it; the OAID is the one kept in the preferences under "oaid" (empty if none).
 */
public class DeviceIds {
    public static String imei = DeviceInfo.deviceId;
    public static String oaid = Pref.getString("oaid", "");
}
