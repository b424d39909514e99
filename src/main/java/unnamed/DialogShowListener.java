package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Colours the sleep dialog's button once the dialog is shown, when the button exists.
 */
public class DialogShowListener implements DialogInterface.OnShowListener {
    public final SleepTimerDialog owner;
    public final AlertDialog dialog;
    public final int color;

    public DialogShowListener(SleepTimerDialog owner, AlertDialog dialog, int color) {
        this.owner = owner;
        this.dialog = dialog;
        this.color = color;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
    }
}
