// Stand-in for com.ironsource.sdk.utils.Logger of the IronSource SDK (not available here): logs
// to logcat.
package com.ironsource.sdk.utils;

import android.util.Log;

public class Logger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
