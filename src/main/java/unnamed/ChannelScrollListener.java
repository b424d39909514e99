package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ChannelScrollListener extends RecyclerView.OnScrollListener {
    public final ChannelSearchFragment loader;
    public final LinearLayoutManager layoutManager;

    public ChannelScrollListener(ChannelSearchFragment channelLoader, LinearLayoutManager layoutManager) {
        super();
        this.loader = channelLoader;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        loader.totalItemCount = layoutManager.getItemCount();
        loader.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Loads when the end is within visibleThreshold rows: 20 items, last visible 15, threshold
        // 5 gives 20 <= 20. The loading flag blocks repeats while a load runs.
        if (!loader.loading && loader.totalItemCount <= (loader.lastVisibleItem + loader.visibleThreshold)) {
            loader.loading = true;
            if (loader.loadTask != null) {
                loader.loadTask.cancel();
            }
            if (!TextUtils.isEmpty(loader.nextPageUrl)) {
                // A null placeholder row is added before the load starts.
                loader.channels.add(null);
                loader.recyclerView.post(new ChannelLoadRunnable(loader));
                loader.loadTask = new ChannelPageLoadTask(loader, loader.activity);
                loader.loadTask.start();
            }
            else {
                // With no next page, loading stays true, so scrolling never starts another load.
                loader.loading = true;
            }
        }
    }
}
