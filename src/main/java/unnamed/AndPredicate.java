/*
 * Combines two FailableDoublePredicate instances so that a value passes only when both accept it.
 * The and, or and negate overrides wrap this object through FailableDoublePredicates and do not
 * change it.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class AndPredicate implements FailableDoublePredicate {
   public final FailableDoublePredicate first;
   public final FailableDoublePredicate second;

   public AndPredicate(FailableDoublePredicate first, FailableDoublePredicate second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final boolean test(double value) throws Throwable {
      // This short-circuits, so second is never tested when first returns false, and anything
      // first throws propagates before second runs.
      return this.first.test(value) && this.second.test(value);
   }

   @Override
   public FailableDoublePredicate and(FailableDoublePredicate other) {
      return FailableDoublePredicates.and(this, other);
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
