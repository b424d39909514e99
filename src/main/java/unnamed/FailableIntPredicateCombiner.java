package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntPredicate;

/**
 * and, negate and or for int predicates. Only the second operand of and/or is null-checked.
 */
public final class FailableIntPredicateCombiner {
    public static FailableIntPredicate and(final FailableIntPredicate predicate, final FailableIntPredicate other) {
        Objects.requireNonNull(other);
        // Short-circuits: other is not evaluated when predicate returns false.
        return n -> predicate.test(n) && other.test(n);
    }

    public static FailableIntPredicate negate(final FailableIntPredicate predicate) {
        return n -> !predicate.test(n);
    }

    public static FailableIntPredicate or(final FailableIntPredicate predicate, final FailableIntPredicate other) {
        Objects.requireNonNull(other);
        // Short-circuits: other is not evaluated when predicate returns true.
        return n -> predicate.test(n) || other.test(n);
    }
}
