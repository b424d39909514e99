package unnamed;

import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableFunction;

/**
 * Applies function to both arguments, then after to its result.
 */
public final class AndBiFunction implements FailableBiFunction {
   public final FailableBiFunction function;
   public final FailableFunction after;

   public AndBiFunction(FailableBiFunction function, FailableFunction after) {
      this.function = function;
      this.after = after;
   }

   @Override
   public final Object apply(Object t, Object u) throws Throwable {
      // If function throws, after is not run.
      return this.after.apply(this.function.apply(t, u));
   }

   @Override
   public FailableBiFunction andThen(FailableFunction next) {
      return FailableBiFunctions.andThen(this, next);
   }
}
