package com.android.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Keeps the last battery state the system broadcast: whether it charges and its level in percent.
 */
public class BatteryReceiver extends BroadcastReceiver {
    public static boolean isCharging;
    public static int batteryLevel;

    /** Registers for battery changes and reads the current (sticky) state at once. */
    public static void register(Context context) {
        BatteryReceiver receiver = new BatteryReceiver();
        Intent sticky = context.getApplicationContext()
                .registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) receiver.onReceive(context, sticky);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) batteryLevel = level * 100 / scale;
    }
}
