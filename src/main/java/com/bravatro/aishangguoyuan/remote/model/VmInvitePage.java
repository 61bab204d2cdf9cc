/*
 * Holds two valid counts, three long rates and a nested Master record in myMaster.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

/**
 邀请页面
 */
public class VmInvitePage extends BaseVm {
    public int validPrenticeNum;
    public int validDiscipleNum;
    public Master myMaster;
    public long prenticeRate;
    public long discipleRate;
    public long userRate;

    /**
     * Master is non-static, so creating one needs an enclosing VmInvitePage instance.
     */
    public class Master extends BaseVm {
        public String masterImg;
        public String masterName;
        public int yesterdayGold;
        public int currentGrade;
    }
}
