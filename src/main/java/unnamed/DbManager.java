/*
 * Keeps one process-wide SQLiteDatabase, opened lazily through DbHelper, with begin and commit
 * helpers that act on it only while it is open. DbHelper creates the four tables when the database
 * file is first created.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbManager {
    /**
     * These are static and shared by every caller, and getDatabase replaces them each time it
     * reopens the database.
     */
    public static SQLiteOpenHelper helper;
    public static SQLiteDatabase database;

    public static void beginTransaction() {
        if (database != null && database.isOpen())
            database.beginTransaction();
    }

    public static void commitTransaction() {
        // Marking the transaction successful before ending it commits the work, so each call must
        // follow a beginTransaction on the same open database.
        if (database != null && database.isOpen()) {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        // The method is synchronized so that concurrent first calls open the database once, and a
        // closed handle is reopened here.
        if (database == null || !database.isOpen()) {
            try {
                helper = new DbHelper(context);
                database = helper.getWritableDatabase();
            } catch (Exception e) {
                // On failure the previous value is returned, which may be null or closed.
                e.printStackTrace();
            }
        }

        return database;
    }

    public static class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, "vData", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("Create Table mPlaylistTable(" +
                    "Id_Auto INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "playlistId integer," +
                    "Name text," +
                    "Image text," +
                    "countVideo integer," +
                    "playlistYtId text," +
                    "type integer)"
            );
            // joinTable has no key, so the same playlistId and songId pair can be stored more than
            // once.
            db.execSQL("Create Table joinTable(playlistId integer,songId text)");
            db.execSQL("Create Table VideoTable(Id INTEGER ,name text,author text,image text,ytId text PRIMARY KEY,favorite integer,history integer,duration integer,viewCount integer,date text,live text)");
            db.execSQL("Create Table searchhistory(" +
                    "Id_Auto INTEGER," +
                    "Name text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
