/*
 * Wraps a list of VmLuckyTask with a VmTaskConf that carries a single int position; both are null
 * when absent.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.List;

public class VmLuckyTaskList extends BaseVm {
    public VmTaskConf taskConf;
    public List<VmLuckyTask> list;

    public static class VmTaskConf extends BaseVm {
        public int position;
    }
}
