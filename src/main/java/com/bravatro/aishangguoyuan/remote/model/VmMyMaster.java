/*
 * Holds two strings, masterNick and masterImage, both null until set.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmMyMaster extends BaseVm {
    /**
     * masterNick : MASTER
     */

    public String masterNick;
    public String masterImage;
}
