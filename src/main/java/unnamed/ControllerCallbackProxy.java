package unnamed;

/**
 * Holds the callback it was built with.
 */
public class ControllerCallbackProxy<T extends ControllerCallback> {
    public final T callback;

    public ControllerCallbackProxy(T callback) {
        this.callback = callback;
    }
}
