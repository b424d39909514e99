/*
 * Shared singleton function that maps every long input to 0 and never throws; ZERO is the instance
 * to reuse.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongToIntFunction;

public final class ZeroLongToIntFunction implements FailableLongToIntFunction {
    public static final ZeroLongToIntFunction ZERO = new ZeroLongToIntFunction();

    @Override // org.apache.commons.lang3.function.FailableLongToIntFunction
    public final int applyAsInt(long j) {
        return 0;
    }
}
