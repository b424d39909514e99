package com.ixvibex.tubi2.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the system keys that leave the app: the home key to onHardwareHome and the
 * recent-apps key, which leaves the screen like back, to onHardwareBack.
 */
public class HardwareReceiver extends BroadcastReceiver {
    public Context context;
    public HardwareListener listener;
    public IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    public HardwareReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if (listener == null || reason == null) {
            return;
        }
        if ("homekey".equals(reason)) {
            listener.onHardwareHome();
        } else if ("recentapps".equals(reason)) {
            listener.onHardwareBack();
        }
    }

    public interface HardwareListener {
        default void onHardwareHome() {
        }

        default void onHardwareBack() {
        }
    }
}
