package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntConsumer;

/** Utility class for working with {@link FailableIntConsumer}.
 */
public final class FailableIntConsumers {

    /** Composes a consumer with a second consumer: {@code first} runs, then {@code second}.
     * Only {@code second} is checked for null here; first is passed on as given.
     */
    public static FailableIntConsumer andThen(final FailableIntConsumer first, final FailableIntConsumer second) {
        Objects.requireNonNull(second);
        return new ComposedIntConsumer(first, second);
    }
}
