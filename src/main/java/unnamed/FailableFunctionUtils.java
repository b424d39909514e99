/*
 * Chains two failable functions into one: andThen runs function and then after, while compose runs
 * before and then function. Only the second argument is null-checked, and that check runs at once;
 * the first is used only when the result is applied.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableFunction;

public final class FailableFunctionUtils {

    public static <T, R, V, E extends Throwable> FailableFunction<T, V, E> andThen(FailableFunction<T, R, E> function, FailableFunction<R, V, E> after) {
        Objects.requireNonNull(after);
        return t -> after.apply(function.apply(t));
    }

    public static <T, R, V, E extends Throwable> FailableFunction<V, R, E> compose(FailableFunction<T, R, E> function, FailableFunction<V, T, E> before) {
        Objects.requireNonNull(before);
        return v -> function.apply(before.apply(v));
    }
}
