/*
 * Predicate that is true when the tested value is less than or equal to the stored bound; the
 * argument is cast to Comparable, so other types throw ClassCastException.
 */
package unnamed;

import java.util.function.Predicate;

import org.apache.commons.lang3.compare.ComparableUtils;

public final class MaxBoundPredicate implements Predicate {
    public final Comparable bound;

    @Override
    public final boolean test(Object obj) {
        return ComparableUtils.is((Comparable) obj).lessThanOrEqualTo(bound);
    }

    public MaxBoundPredicate(Comparable comparable) {
        bound = comparable;
    }
}
