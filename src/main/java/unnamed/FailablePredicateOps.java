/*
 * Builds composite predicates: and, or and negate each return a new wrapper object around the
 * given predicates and do no testing themselves.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailablePredicate;

public final class FailablePredicateOps {

    public static FailablePredicate and(FailablePredicate that, FailablePredicate other) {
        // A null other operand fails here, when the predicates are combined, not later when the
        // result is tested; that is not checked.
        Objects.requireNonNull(other);
        return new AndFailablePredicate(that, other);
    }

    public static FailablePredicate negate(FailablePredicate that) {
        return new NegatedFailablePredicate(that);
    }

    public static FailablePredicate or(FailablePredicate that, FailablePredicate other) {
        // Same early null check as in and.
        Objects.requireNonNull(other);
        return new OrFailablePredicate(that, other);
    }
}
