/*
 * Applies the name typed into the rename dialog to a stored playlist. An empty name, or one that
 * dao reports as already existing, only shows a toast; otherwise the playlist row is rewritten,
 * the keyboard is hidden and a refresh broadcast lets listeners reload.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvibex.tubi2.object.MyPlayListObject;

public class PlaylistRenameListener implements DialogInterface.OnClickListener {
        public final EditText nameInput;
        public final Context context;
        public final PlaylistDao dao;
        public final MyPlayListObject playlist;
        public final InputMethodManager inputManager;

        public PlaylistRenameListener(EditText nameInput, Context context, PlaylistDao dao, MyPlayListObject playlist, InputMethodManager inputManager) {
            this.nameInput = nameInput;
            this.context = context;
            this.dao = dao;
            this.playlist = playlist;
            this.inputManager = inputManager;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String newName = nameInput.getText().toString();

            // TextUtils.isEmpty treats null and "" the same, so a name made only of spaces passes
            // this check.
            if (TextUtils.isEmpty(newName)) {
                Toast.makeText(context, "Invalid playlist name", Toast.LENGTH_SHORT).show();
            } else {
                if (dao.hasPlaylist(newName)) {
                    Toast.makeText(context, "Playlist " + newName + " already existed. Please try again", Toast.LENGTH_SHORT).show();

                } else {
                    // The in-memory object gets the new name before the write, so it keeps that
                    // name even if update throws.
                    playlist.name = newName;
                    SQLiteDatabase db = DbManager.getDatabase(dao.context);
                    ContentValues values = new ContentValues();
                    // Name, image and video count are all rewritten from the object, not just the
                    // name.
                    values.put("Name", playlist.name);
                    values.put("Image", playlist.getImage());
                    values.put("countVideo", playlist.count);
                    // The id is bound as a whereArgs value; if no row matches, update changes zero
                    // rows and raises no error.
                    db.update("mPlaylistTable", values, "playlistId = ?", new String[]{String.valueOf(playlist.playlistId)});
                    inputManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                    Intent intent = new Intent("action.player.ksnisai.ACTION_REFRESH_MYPLAYLIST");
                    context.sendBroadcast(intent);
                }
            }
        }
    }
