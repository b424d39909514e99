package androidx.core.location;

/**
 * Runnable that delivers onProviderEnabled to a listener for one provider.
 */
public final class LocationListenerNotifier implements Runnable {
    public final LocationListenerCompat mListener;
    public final String mProvider;
    public final android.location.LocationListener mTransport;

    /**
     * The transport is kept so run can check that it is still registered.
     */
    public LocationListenerNotifier(android.location.LocationListener wrapper,
                             LocationListenerCompat listener, String provider) {
        mTransport = wrapper;
        mListener = listener;
        mProvider = provider;
    }

    @Override
    public final void run() {
        // only dispatch the callback if the listener is still registered
        synchronized (LocationManagerCompat.sLocationListeners) {
            for (java.lang.ref.WeakReference<?> ref : LocationManagerCompat.sLocationListeners.values()) if (ref.get() == mTransport) {
                mListener.onProviderEnabled(mProvider);
                break;
            }
        }
    }
}
