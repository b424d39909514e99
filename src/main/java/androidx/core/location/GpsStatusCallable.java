/*
 * Callable that registers a GPS status listener with the location manager when run and returns the
 * boolean result boxed as Object, so any thread or executor that calls it does the registration.
 */
package androidx.core.location;

import android.location.LocationManager;

import java.util.concurrent.Callable;

public final class GpsStatusCallable implements Callable {
    public final LocationManager locationManager;
    public final android.location.GpsStatus.Listener transport;

    @Override
    public final Object call() {
        return this.locationManager.addGpsStatusListener(this.transport);
    }

    public GpsStatusCallable(LocationManager locationManager, android.location.GpsStatus.Listener transport) {
        this.locationManager = locationManager;
        this.transport = transport;
    }
}
