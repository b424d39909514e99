/*
 * A dialog button that dismisses the SleepTimerDialog it was given, whatever dialog interface
 * onClick receives.
 */
package unnamed;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public final SleepTimerDialog dialog;

    public DismissListener(SleepTimerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
