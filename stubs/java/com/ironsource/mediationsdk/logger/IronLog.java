// Stand-in for com.ironsource.mediationsdk.logger.IronLog of the IronSource SDK (not available
// here): logs to logcat.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    INTERNAL;

    public void verbose(String message) {
        Log.v("IronSource", name() + " " + message);
    }
}
