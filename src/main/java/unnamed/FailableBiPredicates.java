/*
 * Builds and, or and negated forms of failable two-argument predicates by wrapping them in
 * combining classes.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class FailableBiPredicates {
   public static FailableBiPredicate and(FailableBiPredicate predicate, FailableBiPredicate after) {
      // after is rejected at once with NullPointerException; predicate itself is not checked, and
      // negate checks nothing.
      Objects.requireNonNull(after);
      return new AndBiPredicate(predicate, after);
   }

   public static FailableBiPredicate negate(FailableBiPredicate predicate) {
      return new NegatedFailableBiPredicate(predicate);
   }

   public static FailableBiPredicate or(FailableBiPredicate predicate, FailableBiPredicate after) {
      Objects.requireNonNull(after);
      return new OrBiPredicate(predicate, after);
   }
}
