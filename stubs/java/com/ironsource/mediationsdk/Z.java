// Stand-in for com.ironsource.mediationsdk.Z, an obfuscated internal of the IronSource SDK (not
// available here): the interstitial ad-unit entry whose load InterstitialTimeoutTask times out,
// with only the members that task uses.
package com.ironsource.mediationsdk;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class Z {
    /** Told when a load ends, with whether an ad became available. */
    public interface LoadListener {
        void a(boolean available, Z entry);
    }

    public LoadListener u;
    /** Instance name. */
    public String e;
    public IronSourceLogger s = new IronSourceLogger();
    /** Time the load started, in ms. */
    public long x;
    /** True while a load is in progress. */
    public final AtomicBoolean v = new AtomicBoolean();

    /** Sets the entry's state; nothing here reads it. */
    public void a(b_2.a state) {
    }

    /** Reports an event; with no event server here it is only logged. */
    public void n(int eventId, Object[][] data) {
        Log.d("IronSource", "event " + eventId + " for " + e);
    }
}
