/*
 * Opens a confirmation dialog before deleting all videos from the history screen, attaching
 * confirm and cancel handlers that both receive the fragment, and tints both buttons with the
 * app's highlight color.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DeleteAllVideosClickListener implements View.OnClickListener {
    public final HistoryFragment owner;

    public DeleteAllVideosClickListener(HistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(owner.activity);
        builder.setMessage("Do you want delete all video?");
        // The listener objects decide what each button does; this class only builds, shows and
        // styles the dialog.
        builder.setPositiveButton("Ok", new DeleteAllConfirmListener(owner));
        builder.setNegativeButton("Cancel", new DeleteAllCancelListener(owner));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The buttons exist only after show().
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppUtils.getHighlightColor(owner.activity));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppUtils.getHighlightColor(owner.activity));
    }
}
