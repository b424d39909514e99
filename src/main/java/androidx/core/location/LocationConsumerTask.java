package androidx.core.location;

import android.location.Location;
import android.location.LocationListener;

import androidx.core.location.LocationManagerCompat;
import androidx.core.util.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Runnable that delivers one location, captured at construction, to a consumer.
 */
public final class LocationConsumerTask implements Runnable {
   public final Consumer consumer;
   public final Location location;

   @Override
   public final void run() {
      Consumer consumer = this.consumer;
      Location location = this.location;
      WeakHashMap<?, ?> listeners = LocationManagerCompat.sLocationListeners;
      // The stored location is passed on as is, null included.
      consumer.accept(location);
   }

   public LocationConsumerTask(Consumer consumer, Location location) {
      this.consumer = consumer;
      this.location = location;
   }
}
