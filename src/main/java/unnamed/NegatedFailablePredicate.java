/*
 * Wraps one FailablePredicate and inverts its result; and, or and negate pass this wrapper to
 * FailablePredicateOps, so chains keep the inversion.
 */
package unnamed;

import org.apache.commons.lang3.function.FailablePredicate;

/**
 * Reports the opposite of the wrapped predicate.
 */
public final class NegatedFailablePredicate implements FailablePredicate {
    /**
     * Not null-checked; a null predicate fails only when test runs.
     */
    public final FailablePredicate predicate;

    public NegatedFailablePredicate(final FailablePredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public FailablePredicate and(final FailablePredicate other) {
        return FailablePredicateOps.and(this, other);
    }

    @Override
    public FailablePredicate negate() {
        return FailablePredicateOps.negate(this);
    }

    @Override
    public FailablePredicate or(final FailablePredicate other) {
        return FailablePredicateOps.or(this, other);
    }

    @Override
    public final boolean test(final Object object) throws Throwable {
        // Anything thrown by the wrapped test propagates unchanged.
        return !predicate.test(object);
    }
}
