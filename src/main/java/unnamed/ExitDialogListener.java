/*
 * Dialog click listener that, for any button, clears the activity-running setting and then
 * finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixvibex.tubi2.MainActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared before finish is called.
        activity.appSettings.setActivityRunning(false);
        activity.finish();
    }
}
