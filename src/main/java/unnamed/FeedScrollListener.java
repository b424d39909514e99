package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FeedScrollListener extends RecyclerView.OnScrollListener {
    public final SearchResultLoader loader;
    public final LinearLayoutManager layoutManager;

    public FeedScrollListener(SearchResultLoader searchResultLoader, LinearLayoutManager layoutManager) {
        super();
        this.loader = searchResultLoader;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        loader.totalItemCount = layoutManager.getItemCount();
        loader.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Fires once the last visible row is within visibleThreshold of the end, e.g. 30 items,
        // last visible 26, threshold 5.
        if (!loader.loading && loader.totalItemCount <= (loader.lastVisibleItem + loader.visibleThreshold)) {
            loader.loading = true;
            if (loader.loadTask != null) {
                loader.loadTask.cancel();
            }
            if (!TextUtils.isEmpty(loader.nextPageUrl)) {
                // A null row is appended as a placeholder before the next page is requested.
                loader.items.add(null);
                loader.recyclerView.post(new SearchLoadRunnable(loader));
                loader.loadTask = new SearchLoadThread(loader, loader.activity);
                loader.loadTask.start();
            }
            else {
                // No next page: loading stays set, so no later scroll triggers a load.
                loader.loading = true;
            }
        }
    }
}
