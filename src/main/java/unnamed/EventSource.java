package unnamed;

/**
 * Holds the listener type of the History list's events.
 */
public class EventSource {
    public interface Listener {
    }
}
