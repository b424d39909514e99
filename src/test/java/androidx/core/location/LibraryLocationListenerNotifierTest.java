/*
 * Checks with Robolectric that a LocationListenerNotifier calls onProviderEnabled only while its
 * transport is still registered with LocationManagerCompat. The package-private key and transport
 * are built through reflection, and the transport is registered with the private static
 * registration method. The notifier then runs once while the transport is registered and again
 * after removeUpdates. The list of provider names must hold one entry both times.
 */
package androidx.core.location;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryLocationListenerNotifierTest {

    /**
     * The notifier reaches its listener while the listener's transport is registered with
     * LocationManagerCompat, and no longer once removeUpdates has taken it out. The transport
     * classes can't be named in source, so the transport is built and registered reflectively,
     * the way LocationManagerCompat does below API 30.
     */
    @Test
    public void callsOnlyAListenerThatIsStillRegistered() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Collects each provider name that onProviderEnabled receives, so the list's length shows
        // how many times the notifier reached the listener.
        List<String> enabled = new ArrayList<>();
        LocationListenerCompat listener = new LocationListenerCompat() {
            @Override
            public void onLocationChanged(android.location.Location location) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                enabled.add(provider);
            }
        };
        // The binary names use '$' because both are nested classes of LocationManagerCompat.
        Class<?> keyClass = Class.forName("androidx.core.location.LocationManagerCompat$LocationListenerKey");
        Class<?> transportClass = Class.forName("androidx.core.location.LocationManagerCompat$LocationListenerTransport");
        Constructor<?> keyConstructor = keyClass.getDeclaredConstructor(String.class, LocationListenerCompat.class);
        Constructor<?> transportConstructor = transportClass.getDeclaredConstructor(keyClass, Executor.class);
        // These constructors are only reached through reflection here, so access checks are turned
        // off before newInstance is called.
        keyConstructor.setAccessible(true);
        transportConstructor.setAccessible(true);
        // Runs each callback on the calling thread, so the listener has been called by the time
        // notifier.run() returns and the assertion runs.
        Executor direct = Runnable::run;
        LocationListener transport = (LocationListener) transportConstructor.newInstance(
                keyConstructor.newInstance("gps", listener), direct);
        Method register = LocationManagerCompat.class.getDeclaredMethod("registerLocationListenerTransport",
                LocationManager.class, transportClass);
        register.setAccessible(true);
        // The receiver is null because the registration method is static.
        register.invoke(null, manager, transport);

        LocationListenerNotifier notifier = new LocationListenerNotifier(transport, listener, "gps");
        notifier.run();
        assertEquals(List.of("gps"), enabled);

        // After removal the same notifier runs again, and the list must still hold only the first
        // "gps".
        LocationManagerCompat.removeUpdates(manager, listener);
        notifier.run();
        assertEquals(List.of("gps"), enabled);
    }
}
