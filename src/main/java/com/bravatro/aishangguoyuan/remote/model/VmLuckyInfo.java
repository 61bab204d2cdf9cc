/*
 * Result pair of a boolean lucky and an int amount, false and 0 when unset.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmLuckyInfo extends BaseVm {
    public boolean lucky;
    public int amount;
}
