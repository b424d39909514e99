/*
 * Defers delivery of one Location to a Consumer: run passes the stored location to accept on
 * whichever thread or executor runs it.
 */
package androidx.core.location;

import android.location.Location;

import androidx.core.util.Consumer;

public final class LocationConsumerTask implements Runnable {
   public final Consumer consumer;
   public final Location location;

   @Override
   public final void run() {
      this.consumer.accept(this.location);
   }

   public LocationConsumerTask(Consumer consumer, Location location) {
      this.consumer = consumer;
      this.location = location;
   }
}
