package androidx.core.location;

import android.location.LocationListener;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

/**
 * Wraps the GPS status registration in a Callable so a caller can choose where it runs.
 */
public final class GpsStatusCallable implements Callable {
    public final LocationManager locationManager;
    public final android.location.GpsStatus.Listener transport;

    @Override
    public final Object call() {
        // reading the listener map makes sure LocationManagerCompat is initialized
        WeakHashMap<?, ?> listeners = LocationManagerCompat.sLocationListeners;
        // Returns the Boolean from the platform call. Throws SecurityException if location
        // permission is missing.
        return this.locationManager.addGpsStatusListener(this.transport);
    }

    public GpsStatusCallable(LocationManager locationManager, android.location.GpsStatus.Listener transport) {
        this.locationManager = locationManager;
        this.transport = transport;
    }
}
