/*
 * Shared do-nothing long consumer: accept discards its value, and andThen hands chaining to
 * FailableLongConsumers with this as the first step.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableLongConsumer;

public final class NoOpLongConsumer implements FailableLongConsumer {
    public static final NoOpLongConsumer NOOP = new NoOpLongConsumer();

    @Override
    public FailableLongConsumer andThen(FailableLongConsumer after) {
        return FailableLongConsumers.andThen(this, after);
    }

    @Override
    public void accept(final long i) {
    }
}
