package unnamed;

import org.apache.commons.lang3.function.FailableIntConsumer;

/** A composition of two consumers.
 */
public final class ComposedIntConsumer implements FailableIntConsumer {
    /** The first consumer to compose.
     */
    public final FailableIntConsumer first;

    /** The second consumer to compose.
     */
    public final FailableIntConsumer second;

    /** Creates a consumer that runs {@code first} and then {@code second}
     * with the same value.
     *
     * @param first The first consumer to compose.
     * @param second The second consumer to compose.
     */
    public ComposedIntConsumer(final FailableIntConsumer first, final FailableIntConsumer second) {
        super();
        // Neither consumer is checked for null; a null one fails only when accept runs.
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(final int i) throws Throwable {
        // first runs before second with the same value; if first throws, second is skipped.
        first.accept(i);
        second.accept(i);
    }

    @Override
    public FailableIntConsumer andThen(final FailableIntConsumer consumer) {
        return FailableIntConsumers.andThen(this, consumer);
    }
}
