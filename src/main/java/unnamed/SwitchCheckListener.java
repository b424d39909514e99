package unnamed;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

/**
 * Turns the sleep timer on or off: stores enableSleep, colours the ring's progress and tells the
 * player to start or cancel its timer.
 */
public class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SleepTimerDialog dialog;
    public final FragmentActivity activity;
    public final int activeColor;

    public SwitchCheckListener(SleepTimerDialog dialog, FragmentActivity activity, int activeColor) {
        this.dialog = dialog;
        this.activity = activity;
        this.activeColor = activeColor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.sleepPrefs.prefs.edit().putBoolean("enableSleep", isChecked).apply();
        if (isChecked) {
            dialog.seekBar.setCircleProgressColor(activeColor);
            activity.sendBroadcast(new Intent("action.player.ksnisai.INTENT_SLEEP_TIMER_START"));
        } else {
            dialog.seekBar.setCircleProgressColor(-10132123);
            activity.sendBroadcast(new Intent("action.player.ksnisai.INTENT_SLEEP_TIMER_END"));
        }
    }
}
