/*
 * Reacts to a pick in the add-to-playlist list, whose entry 0 is "Create new playlist" and whose
 * later entries follow the playlists list in order. Entry 0 opens the name dialog, passing the
 * video on. Any other entry adds the video to the matching playlist, shows a toast and broadcasts
 * a refresh.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.ixvibex.tubi2.object.MyPlayListObject;
import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

/**
 * An entry of the add-to-playlist dialog: the first makes a new playlist for the video, the
 * others add it to that playlist.
 */
public class PlaylistPickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final VideoObject video;
    public final ArrayList<MyPlayListObject> playlists;

    public PlaylistPickListener(Context context, VideoObject video, ArrayList<MyPlayListObject> playlists) {
        this.context = context;
        this.video = video;
        this.playlists = playlists;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Entry 0 is not a playlist, so everything after it is shifted by one: which 3 maps to
        // playlists.get(2).
        if (which == 0) {
            PlaylistUtils.showNameDialog(context, video);
            return;
        }
        MyPlayListObject playlist = playlists.get(which - 1);
        new PlaylistDao(context).addVideo(playlist, video);
        Toast.makeText(context, "Video added to " + playlist.name, Toast.LENGTH_SHORT).show();
        // Sent only after a video is added, so playlist screens reload with the new entry.
        context.sendBroadcast(new Intent("action.player.ksnisai.ACTION_REFRESH_MYPLAYLIST"));
    }
}
