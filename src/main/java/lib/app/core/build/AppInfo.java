package lib.app.core.build;

import app.base.core.device.DeviceInfo;
import lib.base.common.util.ChannelUtil;

/**
 * The installed build: its version name and the channel it was built for.
 */
public class AppInfo {
    public static String versionName = DeviceInfo.appVersion;
    public static String channel = ChannelUtil.getChannel();
}
