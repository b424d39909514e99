/*
 * Ors two FailablePredicates over one argument; and, or and negate pass this pair to
 * FailablePredicateOps.
 */
package unnamed;

import org.apache.commons.lang3.function.FailablePredicate;

/**
 * A predicate that is true when either part is true.
 */
public final class OrFailablePredicate implements FailablePredicate {
    public final FailablePredicate predicate;
    public final FailablePredicate other;

    /**
     * Neither part is null-checked here; a null other fails only when test reaches it, that is
     * when predicate returns false.
     */
    public OrFailablePredicate(final FailablePredicate predicate, final FailablePredicate other) {
        this.predicate = predicate;
        this.other = other;
    }

    @Override
    public FailablePredicate and(final FailablePredicate next) {
        return FailablePredicateOps.and(this, next);
    }

    @Override
    public FailablePredicate negate() {
        return FailablePredicateOps.negate(this);
    }

    @Override
    public FailablePredicate or(final FailablePredicate next) {
        return FailablePredicateOps.or(this, next);
    }

    @Override
    public final boolean test(final Object object) throws Throwable {
        // Short-circuits: other is not evaluated when predicate returns true.
        return predicate.test(object) || other.test(object);
    }
}
