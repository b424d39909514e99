package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongPredicate;

/**
 * and, negate and or for long predicates. Only the second operand of and/or is null-checked.
 */
public final class FailableLongPredicates {
   public static FailableLongPredicate and(FailableLongPredicate predicate, FailableLongPredicate other) {
      Objects.requireNonNull(other);
      return new AndLongPredicate(predicate, other);
   }

   public static FailableLongPredicate negate(FailableLongPredicate predicate) {
      return new NotLongPredicate(predicate);
   }

   public static FailableLongPredicate or(FailableLongPredicate predicate, FailableLongPredicate other) {
      Objects.requireNonNull(other);
      // Short-circuits: other is not evaluated when predicate returns true.
      return value -> predicate.test(value) || other.test(value);
   }
}
