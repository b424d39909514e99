package unnamed;

/**
 * Run only after the item is appended to items. It notifies position size() - 1, for example 4 for
 * a five-item list.
 */
public class AddItemRunnable implements Runnable {
    public final PlaylistSearchFragment owner;

    public AddItemRunnable(PlaylistSearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // Tell the adapter that an item was appended at the end of the list
        owner.adapter.notifyItemInserted(owner.playlists.size() - 1);
    }
}
