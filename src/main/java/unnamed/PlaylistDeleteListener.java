/*
 * Deletes a playlist once its confirm dialog is accepted: its row in mPlaylistTable and its rows
 * in joinTable are removed, and then a refresh broadcast is sent.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.tubi2.object.MyPlayListObject;

/**
 * Confirm handler for deleting a playlist. The database is opened through dao.context, while the
 * refresh broadcast goes through the context passed in here.
 */
public class PlaylistDeleteListener implements DialogInterface.OnClickListener {
    public final MyPlayListObject playlist;
    public final Context context;
    public final PlaylistDao dao;

    public PlaylistDeleteListener(PlaylistDao dao, MyPlayListObject playlist, Context context) {
        this.dao = dao;
        this.playlist = playlist;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        int playlistId = playlist.playlistId;
        SQLiteDatabase db = DbManager.getDatabase(dao.context);

        try {
            // Both deletes share one try, so a failure in the first skips the second; the int id
            // is concatenated straight into the where clause.
            db.delete("mPlaylistTable", "playlistId = " + playlistId, null);
            db.delete("joinTable", "playlistId = " + playlistId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even when a delete failed.
        Intent intent = new Intent("action.player.ksnisai.ACTION_REFRESH_MYPLAYLIST");
        context.sendBroadcast(intent);
    }
}
