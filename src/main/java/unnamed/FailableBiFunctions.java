/*
 * Composes a failable two-argument function with a one-argument function applied to its result,
 * wrapped in AndBiFunction.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableFunction;

public final class FailableBiFunctions {
   public static FailableBiFunction andThen(FailableBiFunction function, FailableFunction after) {
      // after is checked at once, but function is not checked.
      Objects.requireNonNull(after);
      return new AndBiFunction(function, after);
   }
}
