package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.MyPlayListObject;
import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

/**
 * The dialogs that make local playlists and add videos to them, and the one way a video is added
 * to the favourites. The context may be the player service, so the dialogs use the overlay window
 * type.
 */
public class PlaylistUtils {

    /**
     * Asks for the name of a new, empty playlist.
     */
    public static void showAddPlaylistDialog(Context context) {
        showNameDialog(context, null);
    }

    /**
     * Lets the user pick one of the local playlists for the video, or make a new one with it
     * (the first entry).
     */
    public static void showAddPlaylistDialog(Context context, VideoObject video) {
        ArrayList<MyPlayListObject> playlists = new ArrayList<>();
        Cursor cursor = DbManager.getDatabase(context).rawQuery(
                "SELECT playlistId, Name FROM mPlaylistTable WHERE type = 0 ORDER BY playlistId DESC", null);
        while (cursor.moveToNext()) {
            playlists.add(new MyPlayListObject(cursor.getInt(0), cursor.getString(1), null, 0));
        }
        cursor.close();
        String[] names = new String[playlists.size() + 1];
        names[0] = "Create new playlist";
        for (int i = 0; i < playlists.size(); i++) {
            names[i + 1] = playlists.get(i).name;
        }
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(context);
        builder.setTitle("Add to playlist");
        builder.setItems(names, new PlaylistPickListener(context, video, playlists));
        builder.setNegativeButton("Cancel", new DismissClickListener());
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(AppUtils.getOverlayWindowType());
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppUtils.getHighlightColor(context));
    }

    /**
     * The video becomes the newest favourite: it takes the countFavorite order, which is then
     * bumped, as the player's favourite button does.
     */
    public static void addToFavorites(Context context, VideoObject video) {
        DatabaseHelper helper = new DatabaseHelper(context);
        SettingsPreferences settings = new SettingsPreferences(context);
        video.favoriteOrder = settings.getCountFavorite();
        if (helper.contains(video.videoId)) {
            helper.updateFavorite(video);
        } else {
            helper.insertVideo(video);
        }
        StringHelper.putIntPreference(settings.prefs, "countFavorite", video.favoriteOrder + 1);
        AppUtils.showToast(context, "Video added to favorites successfully");
        context.sendBroadcast(new Intent("action.player.ksnisai.ACTION_REFRESH_FAVORITE"));
    }

    /**
     * Asks for a new playlist's name; a given video goes into the new playlist.
     */
    static void showNameDialog(Context context, VideoObject video) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(context);
        builder.setTitle("New playlist");
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_playlist_name, null);
        EditText input = view.findViewById(R.id.edt_playlist_name);
        builder.setView(view);
        builder.setPositiveButton("Ok", new PlaylistCreateListener(input, context, imm, video));
        builder.setNegativeButton("Cancel", new CancelClickListener(imm, input));
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(AppUtils.getOverlayWindowType());
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppUtils.getHighlightColor(context));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppUtils.getHighlightColor(context));
    }
}
