package unnamed;

import android.view.View;

public class VideoItemClickListener implements VideoAdapter.ViewClickCallback {
    public final VideoListFragment owner;

    public VideoItemClickListener(VideoListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the adapter's own list; openPlayer leaves out a trailing null.
        AppUtils.openPlayer(owner.activity, owner.adapter.videos, position);
    }
}
