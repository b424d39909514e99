// Stand-in for com.ironsource.mediationsdk.logger.IronSourceLogger of the IronSource SDK (not
// available here): logs to logcat.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public class IronSourceLogger {
    public enum IronSourceTag {
        INTERNAL
    }

    public void log(IronSourceTag tag, String message, int logLevel) {
        Log.d("IronSource", tag + " " + message);
    }
}
