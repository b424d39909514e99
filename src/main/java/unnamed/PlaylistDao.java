/*
 * Reads and writes playlist rows in mPlaylistTable and their video links in joinTable, using the
 * shared database from DbManager. addVideo ties the pieces together: it makes sure the video
 * exists through DatabaseHelper, links it, recounts the playlist and then stores the new count and
 * image through updatePlaylistImageAndCount.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.tubi2.object.MyPlayListObject;
import com.ixvibex.tubi2.object.VideoObject;

public class PlaylistDao {

    public Context context;

    public PlaylistDao(Context context) {
        this.context = context;
    }

    public boolean hasPlaylist(String playlistName){
        SQLiteDatabase database = DbManager.getDatabase(context);
        Cursor cursor = database.rawQuery("SELECT * FROM mPlaylistTable where Name = ?",
                new String[]{String.valueOf(playlistName)});
            if (cursor!= null && cursor.getCount() > 0){
                cursor.close();
                return  true;
            }else {
                if (cursor != null) cursor.close();
                return  false;
            }
    }

    public void  insertPlaylist(MyPlayListObject playListObject) {
            SQLiteDatabase database = DbManager.getDatabase(context);
            // The single insert is wrapped in DbManager's transaction helpers, which act only
            // while the shared database is open.
            DbManager.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("Name", playListObject.name);
            values.put("Image", playListObject.getImage());
            values.put("playlistId", playListObject.playlistId);
            values.put("countVideo", playListObject.count);
            // position is stored in the type column and description in the playlistYtId column.
            values.put("type", playListObject.position);
            values.put("playlistYtId", playListObject.description);
            // Only Id_Auto is a key, so CONFLICT_IGNORE does not stop two rows with the same Name
            // or playlistId.
            database.insertWithOnConflict("mPlaylistTable", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            DbManager.commitTransaction();
    }

    public void updatePlaylistImageAndCount(MyPlayListObject playListObject) {
                SQLiteDatabase database = DbManager.getDatabase(context);
                ContentValues values = new ContentValues();
                values.put("Image", playListObject.getImage());
                values.put("countVideo", playListObject.count);
                // Rows are matched by playlistId rather than Id_Auto, so every row sharing that
                // playlistId is updated.
                database.update("mPlaylistTable", values, "playlistId = ?",
                        new String[]{String.valueOf(playListObject.playlistId)});
    }

    public void updatePlaylistImage(MyPlayListObject playListObject) {
            SQLiteDatabase database = DbManager.getDatabase(context);
            ContentValues values = new ContentValues();
            values.put("Image", playListObject.getImage());
            database.update("mPlaylistTable", values, "playlistId = ?",
                    new String[]{String.valueOf(playListObject.playlistId)});
    }

    /**
     * Adds the video to the playlist through joinTable (and to VideoTable when it is new there),
     * then stores the playlist's new count and the video's thumbnail as its image.
     */
    public void addVideo(MyPlayListObject playListObject, VideoObject video) {
        SQLiteDatabase database = DbManager.getDatabase(context);
        DatabaseHelper helper = new DatabaseHelper(context);
        if (!helper.contains(video.videoId)) {
            helper.insertVideo(video);
        }
        ContentValues values = new ContentValues();
        values.put("playlistId", playListObject.playlistId);
        values.put("songId", video.videoId);
        // A video that is already linked gets a second row, which raises the count again.
        database.insert("joinTable", null, values);
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM joinTable WHERE playlistId = ?",
                new String[]{String.valueOf(playListObject.playlistId)});
        cursor.moveToFirst();
        // The count is recomputed from joinTable instead of incrementing the old value: for
        // example, three link rows give a count of 3.
        playListObject.count = cursor.getInt(0);
        cursor.close();
        // The thumbnail of the most recently added video becomes the playlist image.
        playListObject.image = video.thumbnail;
        updatePlaylistImageAndCount(playListObject);
    }
}
