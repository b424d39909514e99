/*
 * Base for classes that log ad events: both logEvent overloads pass the event to the held tracker
 * with the current wall-clock time in milliseconds, and the one-argument form passes null data.
 */
package unnamed;

import java.util.Map;

public abstract class AdEventTracker {
    public final com.ironsource.mediationsdk.adunit.b.d tracker;

    public final void logEvent(com.ironsource.mediationsdk.adunit.b.b event) {
        this.tracker.b(event, null, System.currentTimeMillis());
    }

    public final void logEvent(com.ironsource.mediationsdk.adunit.b.b event, Map<String, Object> data) {
        this.tracker.b(event, data, System.currentTimeMillis());
    }

    public AdEventTracker(com.ironsource.mediationsdk.adunit.b.d tracker) {
        this.tracker = tracker;
    }
}
