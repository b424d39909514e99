package unnamed;

import androidx.core.location.LocationListenerCompat;
import androidx.core.location.LocationManagerCompat;

/**
 * Runnable that delivers onProviderEnabled to a listener for one provider.
 */
public final class LocationListenerNotifier implements Runnable {
    public final LocationListenerCompat mListener;
    public final String mProvider;
    public final LocationManagerCompat.LocationListenerTransport mTransport;

    /**
     * The transport is kept so run can compare its current listener against this one.
     */
    public LocationListenerNotifier(LocationManagerCompat.LocationListenerTransport wrapper,
                             LocationListenerCompat listener, String provider) {
        mTransport = wrapper;
        mListener = listener;
        mProvider = provider;
    }

    @Override
    public final void run() {
        // only dispatch the callback if the listener is still registered
        if (mTransport.mListener == mListener) {
            mListener.onProviderEnabled(mProvider);
        }
    }
}
