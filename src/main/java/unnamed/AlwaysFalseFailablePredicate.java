/*
 * A stateless predicate whose test returns false for any argument, null included. Its and, negate
 * and or do no logic of their own; each hands this instance and the other operand to
 * FailablePredicateOps, which returns a new wrapper object.
 */
package unnamed;

import org.apache.commons.lang3.function.FailablePredicate;

/**
 * A predicate that is always false.
 */
public final class AlwaysFalseFailablePredicate implements FailablePredicate {

    /**
     * The class has no fields, so one shared instance serves every caller.
     */
    public static final AlwaysFalseFailablePredicate INSTANCE = new AlwaysFalseFailablePredicate();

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
    public final boolean test(final Object object) {
        return false;
    }
}
