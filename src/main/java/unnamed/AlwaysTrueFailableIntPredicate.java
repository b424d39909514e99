/*
 * An int predicate whose test returns true for every value. Its and, negate and or pass this
 * instance and the other operand to FailableIntPredicateCombiner, which builds the combined
 * predicate.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntPredicate;

/**
 * A predicate that is always true.
 */
public final class AlwaysTrueFailableIntPredicate implements FailableIntPredicate {

    /**
     * The class holds no state, so this single instance can be shared freely.
     */
    public static final AlwaysTrueFailableIntPredicate INSTANCE = new AlwaysTrueFailableIntPredicate();

    @Override
    public FailableIntPredicate and(final FailableIntPredicate other) {
        return FailableIntPredicateCombiner.and(this, other);
    }

    @Override
    public FailableIntPredicate negate() {
        return FailableIntPredicateCombiner.negate(this);
    }

    @Override
    public FailableIntPredicate or(final FailableIntPredicate other) {
        return FailableIntPredicateCombiner.or(this, other);
    }

    @Override
    public final boolean test(final int n) {
        // The argument is never read, so no int value can give false.
        return true;
    }
}
