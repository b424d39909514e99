/*
 * Long predicate that inverts a wrapped predicate; its and, or and negate delegate to
 * FailableLongPredicates.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class NotLongPredicate implements FailableLongPredicate {
   public final FailableLongPredicate predicate;

   @Override
   public final boolean test(long value) throws Throwable {
      // A Throwable from the wrapped predicate passes through unchanged rather than becoming a
      // result.
      return !this.predicate.test(value);
   }

   public NotLongPredicate(FailableLongPredicate predicate) {
      this.predicate = predicate;
   }

   @Override
   public FailableLongPredicate and(FailableLongPredicate other) {
      return FailableLongPredicates.and(this, other);
   }

   @Override
   public FailableLongPredicate negate() {
      return FailableLongPredicates.negate(this);
   }

   @Override
   public FailableLongPredicate or(FailableLongPredicate other) {
      return FailableLongPredicates.or(this, other);
   }
}
