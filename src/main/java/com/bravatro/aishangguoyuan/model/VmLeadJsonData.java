package com.bravatro.aishangguoyuan.model;

/**
 * An app the lead page offers: its name, icon, ids, package, download link, state and whether it
 * is installed.
 */
public class VmLeadJsonData extends BaseVm {
    public String appName;
    public String appIcon;
    public String appId;
    public String pkgId;
    public String pkgName;
    public String apkUrl;
    public int state;
    public boolean isInstall;
}
