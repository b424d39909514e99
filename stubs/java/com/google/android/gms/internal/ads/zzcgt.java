// Stand-in for com.google.android.gms.internal.ads.zzcgt, the error logger of Google Play
// services' ads library (not available here).
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzcgt {
    public static void zzg(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
