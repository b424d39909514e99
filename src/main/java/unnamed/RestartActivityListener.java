/*
 * Dialog click listener that, for any button, starts a new PlaylistActionTask, using the activity
 * both as its owner and as its Activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixvibex.tubi2.ui.VideoDetailsOfMyPlaylistIdActivity;

public class RestartActivityListener implements DialogInterface.OnClickListener {
    public final VideoDetailsOfMyPlaylistIdActivity activity;

    public RestartActivityListener(VideoDetailsOfMyPlaylistIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new PlaylistActionTask(activity, activity).start();
    }
}
