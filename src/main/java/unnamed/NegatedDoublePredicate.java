/*
 * A double predicate that inverts another. test returns the opposite of the wrapped predicate's
 * result and lets its exceptions pass through. and, or and negate build composites through
 * FailableDoublePredicates, with this object as the first operand.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class NegatedDoublePredicate implements FailableDoublePredicate {
    public final FailableDoublePredicate predicate;

    public NegatedDoublePredicate(final FailableDoublePredicate testable) {
        this.predicate = testable;
    }

    @Override
    public FailableDoublePredicate and(final FailableDoublePredicate other) {
        return FailableDoublePredicates.and(this, other);
    }

    @Override
    public FailableDoublePredicate negate() {
        return FailableDoublePredicates.negate(this);
    }

    @Override
    public FailableDoublePredicate or(final FailableDoublePredicate other) {
        return FailableDoublePredicates.or(this, other);
    }

    @Override
    public boolean test(final double value) throws Throwable {
        return !predicate.test(value);
    }
}
