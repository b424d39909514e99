// Stand-in for com.ironsource.mediationsdk.adunit.b.d, an obfuscated internal of the IronSource
// SDK (not available here): the ad-unit event reporter, with only the members the app uses.
package com.ironsource.mediationsdk.adunit.b;

import android.util.Log;

import java.util.Map;

public class d {
    /** Reports an event; with no event server here it is only logged. */
    public void b(b event, Map<String, Object> data, long timestamp) {
        Log.d("IronSource", "event " + event + " " + data + " at " + timestamp);
    }

    /** A pair of counters kept per event; nothing here reads them. */
    public class a {
        public a(int first, int second) {
        }
    }
}
