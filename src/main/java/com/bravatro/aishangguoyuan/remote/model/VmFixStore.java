/*
 * Holds an int troubleCountdown and a FixShop whose nested class declares no fields and does not
 * extend BaseVm.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmFixStore extends BaseVm {

    /**
     * troubleCountdown : 1252
     */


    public int troubleCountdown;
    public FixShop fixShop;

    public static class FixShop {
    }
}
