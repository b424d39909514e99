/*
 * Sleep-timer dialog with a circular seek bar and an on/off switch, loaded from the saved time and
 * enabled state in SettingsPreferences. A broadcast receiver registered in onCreateDialog and
 * unregistered in onDestroy moves the bar as the player reports timer progress. On creation the
 * dialog also broadcasts a start or end action that matches the saved state. User changes go to
 * SeekBarListener and SwitchCheckListener, which receive this fragment.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.widget.CircularSeekBar;

public class SleepTimerDialog extends DialogFragment {
    public SettingsPreferences sleepPrefs;

    public AlertDialog.Builder dialogBuilder;
    /**
     * These start values are replaced in onCreateDialog by the highlight colour, so in the end
     * both fields are equal.
     */
    public int activeColor = -59580;
    public int inactiveColor = -2424789;

    public Switch timerSwitch;

    public CircularSeekBar seekBar;
    public TextView timerText;

    /**
     * Timer updates from the player move the bar; a missing "timer" extra sets it to 0.
     */
    public BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.player.ksnisai.INTENT_TIMER_SENDER")) {
                int time = intent.getIntExtra("timer", 0);
                seekBar.setProgress(time);
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.player.ksnisai.INTENT_TIMER_SENDER");
        // This registration pairs with the unregister in onDestroy, so the receiver lives exactly
        // as long as the fragment.
        getActivity().registerReceiver(this.timerReceiver, filter);

        FragmentActivity activity = getActivity();
        this.sleepPrefs = new SettingsPreferences(activity);
        int time = this.sleepPrefs.getTimeSleep();
        View view = LayoutInflater.from(activity).inflate(R.layout.sleep_time_dialog, null);
        this.dialogBuilder = AppUtils.createAlertDialogBuilder(activity);
        this.dialogBuilder.setTitle("Time sleep");
        this.dialogBuilder.setView(view);
        TextView btnOn = view.findViewById(R.id.txt_on);
        TextView btnOff = view.findViewById(R.id.txt_off);
        this.timerText = view.findViewById(R.id.txt_minute);
        this.timerText.setText(TimeFormatter.formatTime(time));
        // The chained assignment gives both colours the highlight value, so the enabled and
        // disabled looks differ only in the progress colour.
        this.activeColor = this.inactiveColor = AppUtils.getHighlightColor(activity);
        this.seekBar = view.findViewById(R.id.seek_timer);
        this.seekBar.setCircleColor(-3289651);
        if (this.sleepPrefs.isEnableSleep()) {
            this.seekBar.setPointerColor(this.inactiveColor);
            this.seekBar.setCircleProgressColor(this.activeColor);
        } else {
            this.seekBar.setPointerColor(this.inactiveColor);
            this.seekBar.setCircleProgressColor(-10132123);
        }
        // Progress runs from 0 to 7,200,000, in the same units as getTimeSleep and the broadcast
        // "timer" extra.
        this.seekBar.setMax(7200000);
        this.seekBar.setProgress(this.sleepPrefs.getTimeSleep());
        this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, activity));
        this.timerSwitch = view.findViewById(R.id.switch_time);
        // Tint lists are set only on API 23 and later, where setThumbTintList and setTrackTintList
        // exist.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.timerSwitch.setThumbTintList(AppUtils.createCheckedColorStateList(getActivity()));
            this.timerSwitch.setTrackTintList(AppUtils.createCheckedColorStateList(getActivity()));
        }
        // The listener is attached before setChecked, so restoring the saved state can already
        // fire it.
        this.timerSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, activity, activeColor));
        this.timerSwitch.setChecked(this.sleepPrefs.isEnableSleep());
        // This broadcast makes the player's timer state match the saved setting each time the
        // dialog is built.
        if (this.sleepPrefs.isEnableSleep()) {
            activity.sendBroadcast(new Intent("action.player.ksnisai.INTENT_SLEEP_TIMER_START"));
        } else {
            activity.sendBroadcast(new Intent("action.player.ksnisai.INTENT_SLEEP_TIMER_END"));
        }
        this.dialogBuilder.setPositiveButton("Dismiss", new DismissListener(this));

        AlertDialog dialog = this.dialogBuilder.create();
        // The overlay window type lets the dialog appear over other apps; showing it needs the
        // draw-over-other-apps permission.
        dialog.getWindow().setType(AppUtils.getOverlayWindowType());
        // The show listener gets the dialog and the active colour, to apply them once the dialog
        // is on screen.
        dialog.setOnShowListener(new DialogShowListener(this, dialog, activeColor));
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, while getActivity still returns the
        // host.
        getActivity().unregisterReceiver(this.timerReceiver);
        super.onDestroy();
    }
}
