package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.ixvibex.tubi2.object.MyPlayListObject;
import com.ixvibex.tubi2.ui.VideoDetailsOfMyPlaylistIdActivity;

/**
 * Clears the videos of the shown playlist: its join rows go, its count becomes 0 and its image
 * the placeholder; then both playlist screens reload.
 */
public class PlaylistActionTask extends BackgroundTask {
    public final VideoDetailsOfMyPlaylistIdActivity owner;

    public PlaylistActionTask(VideoDetailsOfMyPlaylistIdActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void doInBackground() {
        DbManager.getDatabase(owner.dataSource.context).delete("joinTable", "playlistId = ?",
                new String[]{String.valueOf(owner.playlistId)});
        owner.dataSource.updatePlaylistImageAndCount(new MyPlayListObject(owner.playlistId, null, "", 0));
    }

    @Override
    public void onPostExecute() {
        activity.sendBroadcast(new Intent("action.player.ksnisai.ACTION_REFRESH_MYPLAYLIST"));
    }
}
