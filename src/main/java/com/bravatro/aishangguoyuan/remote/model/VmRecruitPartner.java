/*
 * Two int counters plus a list of PartnerTaskModel entries.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.ArrayList;

/**
 招收合伙人
 */
public class VmRecruitPartner extends BaseVm {
    public int validFruitCount;
    public int apprenCount;
    public ArrayList<PartnerTaskModel> list;

    public static class PartnerTaskModel extends BaseVm {
        /**
         * id : 1
         * target : 1
         * reward : 500
         */
        public int id;
        public int target;
        public int reward;
        /**
         * status is not in the key list above and reads 0 when unset.
         */
        public int status;
        public String imgUrl;
    }
}
