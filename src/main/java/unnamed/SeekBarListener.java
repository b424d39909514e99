package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.tubi2.widget.CircularSeekBar;

/**
 * Shows the time picked on the sleep dialog's ring and stores it as timeSleep. As in
 * PlayerServiceOnline.persistSleepTimer, only a positive time is stored.
 */
public class SeekBarListener implements CircularSeekBar.OnCircularSeekBarChangeListener {
    public final SleepTimerDialog dialog;
    public final FragmentActivity activity;

    public SeekBarListener(SleepTimerDialog dialog, FragmentActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
        dialog.timerText.setText(TimeFormatter.formatTime(progress));
        if (fromUser && progress > 0) {
            StringHelper.putIntPreference(dialog.sleepPrefs.prefs, "timeSleep", progress);
        }
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {
    }

    /**
     * A running timer is started again, so it counts the new time from now.
     */
    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {
        if (dialog.sleepPrefs.isEnableSleep()) {
            activity.sendBroadcast(new Intent("action.player.ksnisai.INTENT_SLEEP_TIMER_START"));
        }
    }
}
