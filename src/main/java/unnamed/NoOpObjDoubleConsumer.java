package unnamed;

import org.apache.commons.lang3.function.FailableObjDoubleConsumer;

/** A FailableObjDoubleConsumer that does nothing.
 */
public final class NoOpObjDoubleConsumer implements FailableObjDoubleConsumer {
    /** The shared instance.
     */
    public static final NoOpObjDoubleConsumer INSTANCE = new NoOpObjDoubleConsumer();
    /**
     * Ignores both arguments and never throws.
     */
    @Override
    public void accept(final Object obj, final double x) {
    }
}
