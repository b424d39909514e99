package unnamed;

import android.view.View;

/**
 * Row tap in History: plays the history from the tapped video.
 */
public class PlaylistLoadCallback extends SourceWrapper implements VideoAdapter.ViewClickCallback {

    public PlaylistLoadCallback(HistoryFragment fragment) {
        super(fragment);
    }

    @Override
    public void onItemClick(View view, int position) {
        AppUtils.openPlayer(owner.activity, owner.adapter.videos, position);
    }
}
