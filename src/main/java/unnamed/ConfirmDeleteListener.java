package unnamed;

import android.content.ContentValues;
import android.content.DialogInterface;

import com.ixvibex.tubi2.ui.FavoriteActivity;

/**
 * Ok of Favorite's clear-all dialog: every video leaves the favourites (its history stays), then
 * the list reloads.
 */
public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final FavoriteActivity owner;

    public ConfirmDeleteListener(FavoriteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentValues values = new ContentValues();
        values.put("favorite", 0);
        owner.dbHelper.videoDao.database.update("VideoTable", values, "favorite > 0", null);
        owner.reloadFavorites();
    }
}
