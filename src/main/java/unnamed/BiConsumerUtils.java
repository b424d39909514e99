/*
 * Chains two FailableBiConsumer instances into one that runs both on the same pair of arguments.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiConsumer;

public final class BiConsumerUtils {
   public static FailableBiConsumer andThen(FailableBiConsumer biConsumer, FailableBiConsumer after) {
      Objects.requireNonNull(after);
      return (t, u) -> {
         biConsumer.accept(t, u);
         // This is skipped whenever the first consumer throws.
         after.accept(t, u);
      };
   }

}
