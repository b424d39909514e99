package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the next page of playlists once the last visible row is within pageSize rows of the end.
 */
public class PlaylistScrollListener extends RecyclerView.OnScrollListener {
    public final PlaylistSearchFragment fragment;
    public final LinearLayoutManager layoutManager;

    public PlaylistScrollListener(PlaylistSearchFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // As in ChannelScrollListener, with no next page isLoading stays true until a new search.
        if (!fragment.isLoading && totalItemCount <= lastVisibleItem + fragment.pageSize) {
            fragment.isLoading = true;
            if (!TextUtils.isEmpty(fragment.nextUrl)) {
                if (fragment.loadTask != null) {
                    fragment.loadTask.cancel();
                }
                // A null placeholder row is added before the load starts.
                fragment.playlists.add(null);
                fragment.recyclerView.post(new AddItemRunnable(fragment));
                fragment.loadTask = new PlaylistPageLoader(fragment, fragment.activity);
                fragment.loadTask.start();
            }
        }
    }
}
