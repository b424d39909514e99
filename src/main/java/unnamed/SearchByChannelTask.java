package unnamed;

import android.app.Activity;

/**
 * Mode 2 search, first step: stores url encoded as playlistUrl; message 1 then has PlaylistRequest
 * fetch the page, and message 2 starts PlaylistLoadTask on it.
 */
public class SearchByChannelTask extends BackgroundTask {
    public final PlaylistSearchFragment owner;
    public final String url;

    public SearchByChannelTask(PlaylistSearchFragment owner, Activity activity, String url) {
        super(activity);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void doInBackground() {
        owner.playlistUrl = TimeFormatter.encode(url);
    }

    @Override
    public void onPostExecute() {
        owner.handler.sendEmptyMessage(1);
    }
}
