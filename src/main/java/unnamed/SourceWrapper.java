/*
 * Implements EventSource.Listener while keeping a reference to its HistoryFragment.
 */
package unnamed;

public class SourceWrapper implements EventSource.Listener {
    public final HistoryFragment owner;

    public SourceWrapper(HistoryFragment fragment) {
        owner = fragment;
    }
}
