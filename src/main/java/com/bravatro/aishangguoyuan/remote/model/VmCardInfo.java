/*
 * Data holder for card details: reward, button gold labels kept as strings, and times left.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

import java.util.List;

/**
 * 刮刮卡信息
 */
public class VmCardInfo extends BaseVm {
    public int reward;
    public List<String> buttonGolds;
    public int leftTimes;
}
