/*
 * Handles Ok in the new-playlist dialog. The typed name is checked for being empty, then for being
 * in use, with a toast on either failure. On success, the playlist is inserted with the next id
 * from the countPlaylistId preference, and the stored counter is advanced past that id. When a
 * video was given, it is added to the new playlist; the keyboard is then hidden and the refresh
 * broadcast sent.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvibex.tubi2.object.MyPlayListObject;
import com.ixvibex.tubi2.object.VideoObject;

/**
 * Ok of the new-playlist dialog. The name must be non-empty and not in use; the playlist takes the
 * countPlaylistId counter as its id, and a given video goes into it.
 */
public class PlaylistCreateListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final Context context;
    public final InputMethodManager inputManager;
    public final VideoObject video;

    public PlaylistCreateListener(EditText nameInput, Context context, InputMethodManager inputManager, VideoObject video) {
        this.nameInput = nameInput;
        this.context = context;
        this.inputManager = inputManager;
        this.video = video;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameInput.getText().toString();
        PlaylistDao dao = new PlaylistDao(context);
        // Both failure branches only show a toast: nothing is written and the id counter is left
        // unchanged.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "Invalid playlist name", Toast.LENGTH_SHORT).show();
        } else if (dao.hasPlaylist(name)) {
            Toast.makeText(context, "Playlist " + name + " already existed. Please try again", Toast.LENGTH_SHORT).show();
        } else {
            SettingsPreferences settings = new SettingsPreferences(context);
            // The id comes from the counter and the image starts empty with a count of 0; with the
            // counter at 5 the playlist gets id 5, and 6 is stored after the insert.
            MyPlayListObject playlist = new MyPlayListObject(settings.getCountPlaylistId(), name, "", 0);
            dao.insertPlaylist(playlist);
            // The next id is derived from the id just used rather than re-read, so each successful
            // creation advances the counter by exactly one.
            StringHelper.putIntPreference(settings.prefs, "countPlaylistId", playlist.playlistId + 1);
            if (video != null) {
                dao.addVideo(playlist, video);
                Toast.makeText(context, "Video added to " + name, Toast.LENGTH_SHORT).show();
            }
            // The keyboard, forced open when the dialog was shown, is hidden only on this success
            // path.
            inputManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            // The broadcast tells the playlist screens to reload and show the new playlist.
            context.sendBroadcast(new Intent("action.player.ksnisai.ACTION_REFRESH_MYPLAYLIST"));
        }
    }
}
