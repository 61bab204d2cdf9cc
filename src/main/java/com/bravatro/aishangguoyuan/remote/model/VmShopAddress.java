package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmShopAddress extends BaseVm {

    /**
     * name : xxx
     * province : 河南
     * city : dfdfdfd
     * county : dfdfdfdfd
     * detail : 17510402
     */

    public String name;
    public String phone;
    public String province;
    public String city;
    public String county;
    public String detail;
}
