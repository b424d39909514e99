/*
 * Posted after a video is appended to the activity's list, this tells the adapter that a row was
 * inserted at the final index, size minus one.
 */
package unnamed;

import com.ixvibex.tubi2.ui.VideoByPlaylistIdActivity;

public class AdapterInsertRunnable implements Runnable {

    public final VideoByPlaylistIdActivity activity;

    public AdapterInsertRunnable(VideoByPlaylistIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyItemInserted(activity.videoList.size() - 1);
    }

}
