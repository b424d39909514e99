package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The videos of a local playlist. A row tap plays the list from that row once clickCallback is
 * set.
 */
public class PlaylistVideoAdapter extends VideoAdapter {
    public ItemClickCallback clickCallback;

    public PlaylistVideoAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onRowClick(View view, int position) {
        if (clickCallback != null) {
            AppUtils.openPlayer(activity, videos, position);
        }
    }

    public interface ItemClickCallback {
    }
}
