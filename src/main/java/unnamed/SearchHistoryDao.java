package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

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

    /**
     * Stores a search as the newest entry; an earlier entry of the same text is dropped first.
     * Id_Auto is a plain column, so the new id is one above the highest.
     */
    public void insertHistory(String name) {
        SQLiteDatabase db = DbManager.getDatabase(context);
        try {
            db.delete("searchhistory", "Name = ?", new String[]{name});
            db.execSQL("INSERT INTO searchhistory(Id_Auto, Name) SELECT IFNULL(MAX(Id_Auto), 0) + 1, ? FROM searchhistory",
                    new Object[]{name});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The past searches, newest first.
     */
    public ArrayList<SearchHistoryItem> getHistory() {
        ArrayList<SearchHistoryItem> items = new ArrayList<>();
        SQLiteDatabase db = DbManager.getDatabase(context);
        try (Cursor cursor = db.rawQuery("SELECT Id_Auto, Name FROM searchhistory ORDER BY Id_Auto DESC", null)) {
            while (cursor.moveToNext()) {
                SearchHistoryItem item = new SearchHistoryItem();
                item.id = cursor.getInt(0);
                item.name = cursor.getString(1);
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
