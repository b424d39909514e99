/*
 * Tells the owner's video adapter that the last element of owner.items was inserted; with 21 items
 * it notifies index 20.
 */
package unnamed;

public class LoadMoreInsertRunnable implements Runnable {
    public final LoadMoreState owner;

    public LoadMoreInsertRunnable(LoadMoreState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.videoAdapter.notifyItemInserted(owner.items.size() - 1);
    }
}
