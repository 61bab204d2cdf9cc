/*
 * Account data holder: an invite reward count plus a nested UserData with profile details, gold
 * balance and status flags.
 */
package com.bravatro.aishangguoyuan.game.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmAccountInfo extends BaseVm {
  public int inviteReward;
  public UserData userData;


  public static class UserData extends BaseVm {
    public String nickName;
    public String photoUrl;
    public String userId;
    public String qQCode;

    /**
     * The gold balance is a float, unlike the integer todayAmount.
     */
    public float goldAmount; // 金币数
    public int todayAmount;
    public boolean showInvite;

    public boolean anonymousUser;
    public boolean isRestricted;
  }
}
