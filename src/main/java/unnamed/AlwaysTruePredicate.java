/*
 * Shared double predicate that accepts every input; its and, or and negate hand composition off to
 * the FailableDoublePredicates helpers.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class AlwaysTruePredicate implements FailableDoublePredicate {
   public static final AlwaysTruePredicate INSTANCE = new AlwaysTruePredicate();

   @Override
   public FailableDoublePredicate and(FailableDoublePredicate other) {
      return FailableDoublePredicates.and(this, other);
   }

   @Override
   public final boolean test(double value) {
      // The value is ignored, so NaN and infinities also give true, and the test never throws.
      return true;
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
