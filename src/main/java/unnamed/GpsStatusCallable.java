package unnamed;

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
    public final LocationManagerCompat.GpsStatusTransport transport;

    @Override
    public final Object call() {
        // reading the listener map makes sure LocationManagerCompat is initialized
        WeakHashMap<LocationListener, List<WeakReference<LocationManagerCompat.LocationListenerTransport>>> listeners = LocationManagerCompat.sLocationListeners;
        // Returns the Boolean from the platform call. Throws SecurityException if location
        // permission is missing.
        return this.locationManager.addGpsStatusListener(this.transport);
    }

    public GpsStatusCallable(LocationManager locationManager, LocationManagerCompat.GpsStatusTransport transport) {
        this.locationManager = locationManager;
        this.transport = transport;
    }
}
