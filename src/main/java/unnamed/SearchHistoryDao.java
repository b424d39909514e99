package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SearchHistoryDao {
    public Context context;

    public SearchHistoryDao(Context context) {
        this.context = context;
    }

    /**
     * Deletes the row whose Id_Auto equals item.id. No match deletes nothing, and database errors
     * are only logged.
     */
    public void deleteHistory(SearchHistoryItem item) {
        SQLiteDatabase db = DbManager.getDatabase(context);
        try {
            db.delete("searchhistory", "Id_Auto = ?", new String[]{String.valueOf(item.id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
