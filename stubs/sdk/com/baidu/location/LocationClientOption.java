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

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIgnoreKillProcess(boolean ignoreKillProcess) { this.ignoreKillProcess = ignoreKillProcess; }
    public void SetIgnoreCacheException(boolean ignoreCache) { this.ignoreCache = ignoreCache; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setLocationNotify(boolean locationNotify) { this.locationNotify = locationNotify; }
    public void setTimeOut(int timeout) { this.timeout = timeout; }
    public void setIsNeedLocationDescribe(boolean needDescribe) { this.needDescribe = needDescribe; }
}
