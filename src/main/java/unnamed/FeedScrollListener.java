/*
 * Starts loading the next page of videos when the user scrolls close to the end of the feed, using
 * the fragment's fields as paging state. A null entry marks the pending row until the loader
 * finishes.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FeedScrollListener extends RecyclerView.OnScrollListener {
    public final VideoListFragment fragment;
    public final LinearLayoutManager layoutManager;

    public FeedScrollListener(VideoListFragment fragment, LinearLayoutManager layoutManager) {
        super();
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.totalItemCount = layoutManager.getItemCount();
        fragment.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // With visibleThreshold 5, 30 items and item 25 last visible, 30 <= 30 holds and a load
        // starts.
        if (!fragment.loading && fragment.totalItemCount <= (fragment.lastVisibleItem + fragment.visibleThreshold)) {
            fragment.loading = true;
            if (fragment.loader != null) {
                fragment.loader.cancel();
            }
            if (!TextUtils.isEmpty(fragment.nextPageUrl)) {
                // A null row stands for the pending page while ChannelVideoLoader runs.
                fragment.videos.add(null);
                fragment.recyclerView.post(new NotifyInsertRunnable(fragment));
                fragment.loader = new ChannelVideoLoader(fragment, fragment.activity);
                fragment.loader.start();
            }
            else {
                // Without a next page the flag stays set, so the feed stops paging.
                fragment.loading = true;
            }
        }
    }
}
