/*
 * A bi-predicate that returns the opposite of the predicate it wraps. Its and, negate and or go
 * through FailableBiPredicates, so negating it again adds another wrapper.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiPredicate;

/**
 * Negates another predicate by delegation.
 */
public final class NegatedFailableBiPredicate implements FailableBiPredicate {
	/**
	 * Not checked for null; a null predicate fails only when test is called.
	 */
	public final FailableBiPredicate predicate;

	public NegatedFailableBiPredicate(final FailableBiPredicate predicate) {
		this.predicate = predicate;
	}

	@Override
	public FailableBiPredicate and(final FailableBiPredicate other) {
		return FailableBiPredicates.and(this, other);
	}

	@Override
	public FailableBiPredicate negate() {
		return FailableBiPredicates.negate(this);
	}

	@Override
	public FailableBiPredicate or(final FailableBiPredicate other) {
		return FailableBiPredicates.or(this, other);
	}

	@Override
	public final boolean test(final Object t, final Object u) throws Throwable {
		// Exceptions thrown by the wrapped predicate pass through unchanged; only a normal result
		// is inverted.
		return !predicate.test(t, u);
	}
}
