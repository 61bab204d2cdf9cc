/*
 * Holds a String taskId and an int gold; VmLuckyTask keeps its taskId as an int.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmTask extends BaseVm {
    public String taskId;
    public int gold;
}
