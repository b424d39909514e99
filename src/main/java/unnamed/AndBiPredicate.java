package unnamed;

import org.apache.commons.lang3.function.FailableBiPredicate;

/**
 * Two-argument predicate that is true only when both parts are true.
 */
public final class AndBiPredicate implements FailableBiPredicate {
	public final FailableBiPredicate predicate;
	public final FailableBiPredicate other;

	public AndBiPredicate(final FailableBiPredicate predicate, final FailableBiPredicate other) {
		this.predicate = predicate;
		this.other = other;
	}

	@Override
	public FailableBiPredicate and(final FailableBiPredicate next) {
		return FailableBiPredicates.and(this, next);
	}

	@Override
	public FailableBiPredicate negate() {
		return FailableBiPredicates.negate(this);
	}

	@Override
	public FailableBiPredicate or(final FailableBiPredicate next) {
		return FailableBiPredicates.or(this, next);
	}

	@Override
	public final boolean test(final Object t, final Object u) throws Throwable {
		// Short-circuits: other is not evaluated when predicate returns false.
		return predicate.test(t, u) && other.test(t, u);
	}
}
