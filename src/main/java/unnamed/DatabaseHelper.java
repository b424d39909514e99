/*
 * Queries and updates VideoTable through the database held by its VideoDao. isFavorite and
 * contains look up one row by ytId. insertVideo adds a row from a VideoObject, and the two update
 * methods rewrite a single order column. getVideosByPlaylistId joins joinTable to VideoTable and
 * rebuilds VideoObject entries. Every cursor is closed in a finally block, so a read that fails
 * still releases it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

/**
 * VideoTable access for favourites, history and local playlists. One row per video id carries both
 * orders: favorite and history, where a higher value lists first and 0 means not in that list.
 */
public class DatabaseHelper {
    public VideoDao videoDao;

    public DatabaseHelper(Context context) {
        this.videoDao = new VideoDao(context);
    }

    public boolean isFavorite(String videoId) {
        Cursor cursor = videoDao.database.rawQuery("SELECT favorite FROM VideoTable WHERE ytId = ?",
                new String[]{String.valueOf(videoId)});
        try {
            // An id with no row and an id stored with favorite 0 both give false.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public boolean contains(String videoId) {
        Cursor cursor = videoDao.database.rawQuery("SELECT ytId FROM VideoTable WHERE ytId = ?",
                new String[]{String.valueOf(videoId)});
        try {
            // True whenever a row with this id exists, whatever its orders are; a row with both
            // orders at 0 still counts.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores a new row with both orders as the object holds them. A video id already stored is
     * left as it is (ytId is the primary key); callers check contains first.
     */
    public void insertVideo(VideoObject video) {
        ContentValues values = new ContentValues();
        values.put("name", video.title);
        values.put("author", video.author);
        values.put("image", video.thumbnail);
        values.put("ytId", video.videoId);
        values.put("favorite", video.favoriteOrder);
        values.put("history", video.historyOrder);
        values.put("duration", video.duration);
        values.put("viewCount", video.viewCount);
        values.put("date", video.uploadDate);
        values.put("live", video.live);
        // description and state are not stored, so rows read back have an empty description and
        // state 0.
        videoDao.database.insert("VideoTable", null, values);
    }

    public void updateFavorite(VideoObject video) {
        ContentValues values = new ContentValues();
        values.put("favorite", video.favoriteOrder);
        // Only the favorite column changes. An id with no row updates nothing, so a new video has
        // to be added with insertVideo first.
        videoDao.database.update("VideoTable", values, "ytId = ?", new String[]{String.valueOf(video.videoId)});
    }

    public void updateHistory(VideoObject video) {
        ContentValues values = new ContentValues();
        values.put("history", video.historyOrder);
        videoDao.database.update("VideoTable", values, "ytId = ?", new String[]{String.valueOf(video.videoId)});
    }

    /**
     * The videos of a local playlist in the order they were added.
     */
    public ArrayList<VideoObject> getVideosByPlaylistId(int playlistId) {
        ArrayList<VideoObject> list = new ArrayList<>();
        Cursor cursor = videoDao.database.rawQuery("SELECT VideoTable.* FROM joinTable INNER JOIN VideoTable"
                        + " ON VideoTable.ytId = joinTable.songId WHERE joinTable.playlistId = ? ORDER BY joinTable.rowid",
                new String[]{String.valueOf(playlistId)});
        try {
            while (cursor.moveToNext()) {
                VideoObject object = new VideoObject();
                object.title = cursor.getString(cursor.getColumnIndex("name"));
                object.author = cursor.getString(cursor.getColumnIndex("author"));
                object.thumbnail = cursor.getString(cursor.getColumnIndex("image"));
                object.videoId = cursor.getString(cursor.getColumnIndex("ytId"));
                object.favoriteOrder = cursor.getInt(cursor.getColumnIndex("favorite"));
                object.historyOrder = cursor.getInt(cursor.getColumnIndex("history"));
                object.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                object.viewCount = cursor.getLong(cursor.getColumnIndex("viewCount"));
                object.uploadDate = cursor.getString(cursor.getColumnIndex("date"));
                object.live = cursor.getString(cursor.getColumnIndex("live"));
                list.add(object);
            }
        } finally {
            cursor.close();
        }
        // An unknown playlist id gives an empty list, not null.
        return list;
    }
}
