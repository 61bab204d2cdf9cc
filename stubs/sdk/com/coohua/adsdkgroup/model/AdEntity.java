// Stand-in for the ad SDK group's ad description (no registry serves the SDK).
package com.coohua.adsdkgroup.model;

/** What the ad server says about one ad. */
public class AdEntity {

    /** An app-download ad: the package the ad installs. */
    public static class AdExt extends AdEntity {
        public String appPkgName;
    }
}
