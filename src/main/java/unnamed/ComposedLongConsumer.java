/*
 * Runs two long consumers in turn on the same value, and andThen wraps this pair with one more
 * consumer to build longer chains.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongConsumer;

/** A composition of two consumers.
 */
public final class ComposedLongConsumer implements FailableLongConsumer {
    /** The first consumer to compose.
     */
    public final FailableLongConsumer first;

    /** The second consumer to compose.
     */
    public final FailableLongConsumer second;

    public ComposedLongConsumer(final FailableLongConsumer first, final FailableLongConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(final long value) throws Throwable {
        // If first throws, second is not run and the exception reaches the caller.
        first.accept(value);
        second.accept(value);
    }

    @Override
    public FailableLongConsumer andThen(final FailableLongConsumer consumer) {
        return FailableLongConsumers.andThen(this, consumer);
    }
}
