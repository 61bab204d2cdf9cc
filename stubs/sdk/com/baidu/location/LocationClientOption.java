/*
 * Stand-in for the Baidu location SDK's LocationClientOption (the SDK is not served by any
 * registry): the settings LocationHelper gives its client. Only the members the app calls.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public LocationMode mode = LocationMode.Hight_Accuracy;
    public String coorType = "bd09ll";
    /** Milliseconds between fixes; 0 = one fix per start. */
    public int scanSpan;
    public int timeout;
    public boolean needAddress;
    public boolean openGps;
    public boolean ignoreCache;
    public boolean locationNotify;
    public boolean ignoreKillProcess;
    public boolean needDescribe;

    public void o(LocationMode mode) { this.mode = mode; }
    public void n(boolean needAddress) { this.needAddress = needAddress; }
    public void k(String coorType) { this.coorType = coorType; }
    public void r(int scanSpan) { this.scanSpan = scanSpan; }
    public void q(boolean ignoreKillProcess) { this.ignoreKillProcess = ignoreKillProcess; }
    public void p(boolean ignoreCache) { this.ignoreCache = ignoreCache; }
    public void m(boolean openGps) { this.openGps = openGps; }
    public void a(boolean locationNotify) { this.locationNotify = locationNotify; }
    public void s(int timeout) { this.timeout = timeout; }
    public void l(boolean needDescribe) { this.needDescribe = needDescribe; }
}
