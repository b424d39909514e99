package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoublePredicate;

/**
 * and, negate and or for double predicates. Only the second operand of and/or is null-checked.
 */
public final class FailableDoublePredicates {
   public static FailableDoublePredicate and(FailableDoublePredicate predicate, FailableDoublePredicate other) {
      Objects.requireNonNull(other);
      return new AndPredicate(predicate, other);
   }

   public static FailableDoublePredicate negate(FailableDoublePredicate predicate) {
      return new NegatedDoublePredicate(predicate);
   }

   public static FailableDoublePredicate or(FailableDoublePredicate predicate, FailableDoublePredicate other) {
      Objects.requireNonNull(other);
      // Short-circuits: other is not evaluated when predicate returns true.
      return value -> predicate.test(value) || other.test(value);
   }
}
