package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the shared database that the VideoTable queries run on.
 */
public class VideoDao {
    public SQLiteDatabase database;

    public VideoDao(Context context) {
        this.database = DbManager.getDatabase(context);
    }
}
