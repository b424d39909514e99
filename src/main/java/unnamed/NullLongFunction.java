/*
 * A shared, stateless FailableLongFunction that ignores its argument and always returns null,
 * reused through INSTANCE.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongFunction;

public final class NullLongFunction implements FailableLongFunction<Object, Throwable> {
   public static final NullLongFunction INSTANCE = new NullLongFunction();

   @Override
   public final Object apply(long value) {
      return null;
   }
}
