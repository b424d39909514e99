package unnamed;

import android.view.View;

public class VideoItemClickListener implements VideoAdapter.ViewClickCallback {
    public final SearchResultLoader owner;

    public VideoItemClickListener(SearchResultLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        SearchResultLoader loader = this.owner;
        // Passes the adapter's own list, which openPlayer may shorten by removing a trailing null.
        AppUtils.openPlayer(loader.activity, loader.adapter.videos, position);
    }
}
