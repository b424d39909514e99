/*
 * Plugs an ItemListener into ItemTouchHelper: a swipe in either direction goes to onItemDismiss
 * with the row's current position, while dragging is off.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row be swiped away left or right; the list's ItemListener decides what a swipe removes.
 */
public class SwipeDeleteCallback extends ItemTouchHelper.Callback {
    public final ItemListener adapter;

    public SwipeDeleteCallback(ItemListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0, so rows are only swiped, never dragged; onMove still forwards to the
        // listener.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
