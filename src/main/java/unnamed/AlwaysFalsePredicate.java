/*
 * Shared double predicate that rejects every input; its and, or and negate hand composition off to
 * the FailableDoublePredicates helpers.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class AlwaysFalsePredicate implements FailableDoublePredicate {
   public static final AlwaysFalsePredicate INSTANCE = new AlwaysFalsePredicate();

   @Override
   public FailableDoublePredicate and(FailableDoublePredicate other) {
      return FailableDoublePredicates.and(this, other);
   }

   @Override
   public final boolean test(double value) {
      // The value is ignored, so NaN and infinities also give false, and the test never throws.
      return false;
   }

   @Override
   public FailableDoublePredicate negate() {
      return FailableDoublePredicates.negate(this);
   }

   @Override
   public FailableDoublePredicate or(FailableDoublePredicate other) {
      return FailableDoublePredicates.or(this, other);
   }
}
