/*
 * Scroll listener that drives paging through a shared LoadMoreState. Each scroll records the item
 * count and last visible position. When the end is within visibleThreshold and nothing is loading,
 * it marks loading and cancels any earlier task. With no next-page token it stops there; otherwise
 * it adds a null placeholder row, posts its insertion and starts a LoadMoreTask.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public final LoadMoreState owner;
    public final LinearLayoutManager layoutManager;

    public LoadMoreScrollListener(LoadMoreState state, LinearLayoutManager manager) {
        this.owner = state;
        this.layoutManager = manager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        owner.totalItemCount = layoutManager.getItemCount();
        owner.lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // With 20 items, the last visible at 17 and a threshold of 3, 20 <= 20 holds and a load
        // begins.
        if (!owner.loading && owner.totalItemCount <= (owner.lastVisibleItem
                + owner.visibleThreshold)) {
            owner.loading = true;

            if (owner.task != null) {
                owner.task.cancel();
            }

            if (TextUtils.isEmpty(owner.nextPageToken)) {
                owner.loading = true;
            } else {
                // The null entry is the placeholder row whose insertion is announced by the posted
                // runnable.
                owner.items.add(null);
                owner.handler.post(new LoadMoreInsertRunnable(owner));

                owner.task = new LoadMoreTask(owner, owner.context);
                owner.task.start();
            }
        }
    }
}
