package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongConsumer;

/** Utility class for working with {@link FailableLongConsumer}.
 */
public final class FailableLongConsumers {

    /** Composes a consumer with a second consumer. {@code first} is
     * executed first, followed by {@code second}.
     *
     * @param first The first consumer to compose.
     * @param second The second consumer to compose. May not be {@code null}.
     * @return A failable consumer executing {@code first}, then {@code second}.
     */
    public static FailableLongConsumer andThen(final FailableLongConsumer first, final FailableLongConsumer second) {
        // Only second is checked for null here; first is passed on as given.
        Objects.requireNonNull(second);

        return new ComposedLongConsumer(first, second);
    }

}
