package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.ixvibex.tubi2.ui.VideoByPlaylistIdActivity;

/**
 * Encodes url in the background, stores it as playlistKey, then sends message code 1 to the
 * activity's handler.
 */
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
        Activity currentActivity = activity.activity;
        String url = this.url;

        activity.playlistKey = TimeFormatter.encode(url);
    }

    @Override
    public void onPostExecute() {
        Handler handler = activity.handler;
        int msgCode = 1;
        // No data rides on the message. The receiver gets the key only through the shared
        // playlistKey field.
        handler.sendEmptyMessage(msgCode);
    }
}
