/*
 * Background task that encodes the given url with TimeFormatter into the activity's playlistKey,
 * then sends message 1 to the activity's handler.
 */
package unnamed;

import android.app.Activity;

import com.ixvibex.tubi2.ui.VideoByPlaylistIdActivity;

public class ResolveUrlTask extends BackgroundTask {
    public final VideoByPlaylistIdActivity activity;
    public final String url;

    public ResolveUrlTask(VideoByPlaylistIdActivity activity, Activity act, String url) {
        super(act);
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void doInBackground() {
        activity.playlistKey = TimeFormatter.encode(url);
    }

    @Override
    public void onPostExecute() {
        // The message is sent only after playlistKey has been set, so the handler can read it.
        activity.handler.sendEmptyMessage(1);
    }
}
