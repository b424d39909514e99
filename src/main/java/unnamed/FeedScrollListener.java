package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FeedScrollListener extends RecyclerView.OnScrollListener {
    public final VideoListFragment loader;
    public final LinearLayoutManager layoutManager;

    public FeedScrollListener(VideoListFragment searchResultLoader, LinearLayoutManager layoutManager) {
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
            if (loader.loader != null) {
                loader.loader.cancel();
            }
            if (!TextUtils.isEmpty(loader.channelId)) {
                // A null row is appended as a placeholder before the next page is requested.
                loader.videos.add(null);
                loader.recyclerView.post(new NotifyInsertRunnable(loader));
                loader.loader = new ChannelVideoLoader(loader, loader.activity);
                loader.loader.start();
            }
            else {
                // No next page: loading stays set, so no later scroll triggers a load.
                loader.loading = true;
            }
        }
    }
}
