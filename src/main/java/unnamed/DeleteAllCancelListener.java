package unnamed;

/**
 * Cancel of History's clear-all dialog: closes it and keeps the list.
 */
public class DeleteAllCancelListener extends DismissClickListener {
    public DeleteAllCancelListener(HistoryFragment owner) {
    }
}
