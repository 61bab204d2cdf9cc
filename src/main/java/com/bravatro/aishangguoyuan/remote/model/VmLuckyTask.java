/*
 * One task entry with ids, texts, links, gold, state and a raw extra string.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmLuckyTask extends BaseVm {

    public int taskId;
    public int type;
    public String title;
    public String desc;
    public String h5Icon;
    public String h5Jump;
    public int gold;
    public String extra;
    public int state;

    /**
     * Transient, so serialization that honors the modifier skips it; nothing here sets it, so it
     * starts null.
     */
    public transient Extra extraModel;

    public static class Extra extends BaseVm {
        public int time;
    }
}
