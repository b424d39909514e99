package unnamed;

/**
 * Marks a controller callback that r wraps; it asks for no methods.
 */
public interface q {
}
