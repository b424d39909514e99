package unnamed;

import java.lang.ref.WeakReference;
import java.util.function.Predicate;

/** A Predicate which evaluates to true, if a reference is in cleared state.
 */
public final class ClearedReferencePredicate implements Predicate<Object> {
    /** The shared instance. */
    public static final ClearedReferencePredicate INSTANCE = new ClearedReferencePredicate();

    @Override
    public boolean test(final Object input) {
        // The input must be a WeakReference or the cast throws. A null input throws
        // NullPointerException on get.
        return ((WeakReference<?>) input).get() == null;
    }
}
