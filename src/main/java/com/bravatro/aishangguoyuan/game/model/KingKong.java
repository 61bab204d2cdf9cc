/*
 * Data holder with public fields and no logic; gold is kept as text, while rank and countDown are
 * integers.
 */
package com.bravatro.aishangguoyuan.game.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class KingKong extends BaseVm {

  public int id;
  public String desc;
  public String jumpUrl;
  public String icon;
  public String gold;
  public int rank;
  public int countDown;
}
