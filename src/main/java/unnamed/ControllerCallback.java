package unnamed;

/**
 * Marks a controller callback that ControllerCallbackProxy wraps; it asks for no methods.
 */
public interface ControllerCallback {
}
