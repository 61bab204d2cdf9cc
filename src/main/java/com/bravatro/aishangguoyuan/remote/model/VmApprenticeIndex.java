/*
 * Data holder for one apprentice link: apprentice and master ids, name and image, contribution
 * value, status, and create and update times as long values.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmApprenticeIndex extends BaseVm {
    public int prenticeId;// 徒弟
    public String prenticeName;// 徒弟名字
    public int masterId;// 师父
    public float tributeValue;// 贡献
    public String prenticeImg;
    public int status;// 师父是否有用
    public long createTime;// 拜师日期
    public long updateTime;// 解除关联时间
}
