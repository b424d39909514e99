package unnamed;

import org.apache.commons.lang3.function.FailableBiConsumer;

/** A composition of two consumers.
 */
public final class ComposedBiConsumer implements FailableBiConsumer {
    /** The first consumer to compose.
     */
    public final FailableBiConsumer first;

    /** The second consumer to compose.
     */
    public final FailableBiConsumer second;

    /** Creates a consumer that runs {@code first} and then {@code consumer}
     * with the same arguments.
     *
     * @param first The first consumer to compose.
     * @param consumer The second consumer to compose.
     */
    public ComposedBiConsumer(final FailableBiConsumer first, final FailableBiConsumer consumer) {
        super();
        // Neither consumer is checked for null; a null one fails only when accept runs.
        this.first = first;
        this.second = consumer;
    }

    /** Performs this operation on the given arguments.
     *
     * @param t the first parameter input to this operation
     * @param u the second parameter input to this operation
     * @throws Throwable if the operation fails
     */
    @Override
    public void accept(final Object t, final Object u) throws Throwable {
        // first always runs before second. An exception from first propagates and second is not
        // run.
        first.accept(t, u);
        second.accept(t, u);
    }

    @Override
    public FailableBiConsumer andThen(final FailableBiConsumer consumer) {
        // Further chaining passes this whole composition as the first consumer.
        return BiConsumerUtils.andThen(this, consumer);
    }
}
