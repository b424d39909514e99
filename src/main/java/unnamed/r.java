package unnamed;

/**
 * Holds the callback it was built with.
 */
public class r<T extends q> {
    public final T callback;

    public r(T callback) {
        this.callback = callback;
    }
}
