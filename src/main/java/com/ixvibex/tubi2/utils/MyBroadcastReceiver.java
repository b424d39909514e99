/*
 * Applies the player's screen broadcasts to the activity set as listener. Depending on the action,
 * it sets the full-screen flag, toggles a screen lock, requests an orientation, finishes the
 * activity for the sleep timer or shows the sleep timer dialog. Broadcasts that arrive before a
 * listener is set are ignored. The listener is cast to BaseAppCompatActivity, so only that
 * activity type can serve as it.
 */
package com.ixvibex.tubi2.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.ixvibex.tubi2.ui.BaseAppCompatActivity;

import unnamed.SleepTimerDialog;

/**
 * Applies the player's screen broadcasts to the activity in front: full-screen state, screen lock,
 * rotation, the sleep timer's close and its dialog.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    public Context context;
    public BroadcastListener listener;

    public MyBroadcastReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Without a listener there is no activity to act on, and an intent without an action
        // matches no branch, so both cases return early.
        if (listener == null || action == null) {
            return;
        }
        BaseAppCompatActivity activity = (BaseAppCompatActivity) listener;
        if ("action.player.ksnisai.INTENT_IS_SCREEN".equals(action)) {
            // isScreen defaults to false, so a broadcast without that extra turns full screen off.
            activity.fullScreenEnabled = intent.getBooleanExtra("isScreen", false);
            activity.updateFullScreen();
        } else if ("action.player.ksnisai.INTENT_LOCK_SCREEN".equals(action)) {
            // Each broadcast toggles the lock: locked keeps the current orientation.
            activity.screenLocked = !activity.screenLocked;
            activity.setRequestedOrientation(activity.screenLocked
                    ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if ("action.player.ksnisai.INTENT_BACK_ROTATE_SCREEN".equals(action)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("action.player.ksnisai.INTENT_CHANGE_FULL_SCREEN".equals(action)) {
            // Switches by the current configuration: landscape goes back to portrait, and any
            // other orientation goes to landscape in whichever direction the sensor reports.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else if ("action.player.ksnisai.INTENT_SLEEP_TIMER_CLOSE_APP".equals(action)) {
            activity.finish();
        } else if ("action.player.ksnisai.INTENT_SHOW_DIALOG_SLEEP_TIME".equals(action)) {
            new SleepTimerDialog().show(activity.getSupportFragmentManager(), "sleep_timer");
        }
    }

    /**
     * Implemented by BaseAppCompatActivity, which the receiver acts on.
     */
    public interface BroadcastListener {
    }
}
