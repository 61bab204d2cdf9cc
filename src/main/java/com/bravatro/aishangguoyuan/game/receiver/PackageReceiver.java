/*
 * Turns package install, replace and removal broadcasts into PackageEvent objects and posts them
 * on the default EventBus.
 */
package com.bravatro.aishangguoyuan.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * 安装包添加|更新|移除的监听广播
 */
public class PackageReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    PackageEvent packageEvent = new PackageEvent();
    packageEvent.action = intent.getAction();
    // Package broadcasts carry a URI such as package:com.example.app; dropping the first 8
    // characters removes the package: prefix.
    packageEvent.packageName = intent.getDataString().substring(8);
    if (packageEvent.action.equals(Intent.ACTION_PACKAGE_ADDED)) {
      packageEvent.type = 1;  //安装
    } else if (packageEvent.action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
      packageEvent.type = 3;  //卸载
    } else if (packageEvent.action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
      packageEvent.type = 2;  //更新
    }
    // Any other action is still posted, with type left at 0.
    EventBus.getDefault().post(packageEvent);
  }

  public static class PackageEvent {
    public int type; //1：安装；2：更新；3：卸载
    public String packageName;    //APP包名
    public String action;        //action信息


  }
}
