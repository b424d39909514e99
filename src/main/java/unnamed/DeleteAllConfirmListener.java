package unnamed;

import android.content.ContentValues;
import android.content.DialogInterface;

/**
 * Ok of History's clear-all dialog: every video leaves the history (its favourite stays), then the
 * list reloads.
 */
public class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
    public final HistoryFragment owner;

    public DeleteAllConfirmListener(HistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentValues values = new ContentValues();
        values.put("history", 0);
        owner.historyHelper.videoDao.database.update("VideoTable", values, "history > 0", null);
        owner.loadHistory();
    }
}
