/*
 * Long predicate that joins two others with a short-circuit AND; its own and, or and negate wrap
 * it again through FailableLongPredicates.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class AndLongPredicate implements FailableLongPredicate {
   public final FailableLongPredicate first;
   public final FailableLongPredicate second;

   @Override
   public final boolean test(long value) throws Throwable {
      // second is only tested when first passes: with first being value > 0, test(-3) returns
      // false without calling second; a Throwable from either one propagates.
      return this.first.test(value) && this.second.test(value);
   }

   public AndLongPredicate(FailableLongPredicate first, FailableLongPredicate second) {
      this.first = first;
      this.second = second;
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
