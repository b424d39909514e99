/*
 * Serves as the base screen for the app: it styles the status bar, creates the settings
 * preferences and registers two receivers whose listener is the activity itself, so subclasses
 * must implement both listener interfaces. The hardware receiver lives from onCreate to onDestroy.
 * The broadcast receiver is registered in onCreate and onResume and dropped in onPause, so it only
 * gets events while the activity is in the foreground. onKeyDown sends the back key to
 * onBackPressed and applies the volume keys to the music stream, then broadcasts the new level.
 * updateFullScreen switches full screen on or off based on the flag and the orientation.
 */
package com.ixvibex.tubi2.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.utils.HardwareReceiver;
import com.ixvibex.tubi2.utils.MyBroadcastReceiver;

import unnamed.SettingsPreferences;

@SuppressLint("LongLogTag")
public abstract class BaseAppCompatActivity extends AppCompatActivity
		implements HardwareReceiver.HardwareListener, MyBroadcastReceiver.BroadcastListener {

	public HardwareReceiver hardwareReceiver;
	public MyBroadcastReceiver myBroadcastReceiver;

	public SettingsPreferences preferences;
	/**
	 * Read by updateFullScreen; while it is false the full-screen flag is always cleared.
	 */
	public boolean fullScreenEnabled = false;
	public boolean screenLocked = false;
	public AudioManager audioManager;
	public Activity activity;
	/**
	 * Full screen is set only when fullScreenEnabled is true and the orientation is landscape;
	 * every other case clears the flag. Because onConfigurationChanged calls this, turning to
	 * portrait leaves full screen.
	 */
	public final void updateFullScreen() {
		if (fullScreenEnabled) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * The null check prevents a second registration: onCreate and onResume both call this, and
	 * onResume runs right after onCreate, so the second call finds a receiver already set and
	 * skips it.
	 */
	public final void registerMyBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.player.ksnisai.INTENT_IS_SCREEN");
		intentFilter.addAction("action.player.ksnisai.INTENT_LOCK_SCREEN");
		intentFilter.addAction("action.player.ksnisai.INTENT_BACK_ROTATE_SCREEN");
		intentFilter.addAction("action.player.ksnisai.INTENT_CHANGE_FULL_SCREEN");
		intentFilter.addAction("action.player.ksnisai.INTENT_SLEEP_TIMER_CLOSE_APP");
		intentFilter.addAction("action.player.ksnisai.INTENT_SHOW_DIALOG_SLEEP_TIME");


		if (myBroadcastReceiver == null) {
			myBroadcastReceiver = new MyBroadcastReceiver(this);
			myBroadcastReceiver.listener = this;
			myBroadcastReceiver.context.registerReceiver(myBroadcastReceiver, intentFilter);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateFullScreen();
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		preferences = new SettingsPreferences(this);
		Window window = this.getWindow();
		// The flag is added and translucent status cleared because the window must draw its own
		// system bar background for setStatusBarColor to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		if (hardwareReceiver == null) {
			hardwareReceiver = new HardwareReceiver(this);
			hardwareReceiver.listener = this;
			hardwareReceiver.context.registerReceiver(hardwareReceiver, hardwareReceiver.intentFilter);
		}
		registerMyBroadcastReceiver();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Each call replaces the stream set by the one before, so only STREAM_VOICE_CALL, set
		// last, stays as the activity's volume-control stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setVolumeControlStream(AudioManager.STREAM_RING);
		setVolumeControlStream(AudioManager.STREAM_ALARM);
		setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
		setVolumeControlStream(AudioManager.STREAM_SYSTEM);
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		preferences.setActivityRunning(true);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After onPause the broadcast receiver is usually already null, so the checks keep each
		// receiver from being unregistered twice, which would throw IllegalArgumentException.
		if (myBroadcastReceiver != null) {
			myBroadcastReceiver.context.unregisterReceiver(myBroadcastReceiver);
			myBroadcastReceiver = null;
		}
		if (hardwareReceiver != null) {
			hardwareReceiver.context.unregisterReceiver(hardwareReceiver);
			hardwareReceiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

			// Back is always consumed here, so the subclass's onBackPressed decides what happens.
			case KeyEvent.KEYCODE_BACK: // on Back Button pressed.
				onBackPressed();
				return true;   // indicate that the input event has been consumed
			// on Volume Up pressed.
			case KeyEvent.KEYCODE_VOLUME_UP:
				// while the floating player is shown, change the volume without sound, vibration or volume UI
				if (preferences.getFloatStatus()>0) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				}
				else{
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
				}
				// The level is read after adjustStreamVolume, so the broadcast carries the new
				// value; for example, raising from 7 sends volume 8 unless 7 is already the
				// stream's maximum.
				Intent volumeUpIntent = new Intent("action.player.ksnisai.INTENT_VOLUME_CHANGE");
				volumeUpIntent.putExtra("volume", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				sendBroadcast(volumeUpIntent);
				return true;
			// on Volume Down pressed.
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// while the floating player is shown, change the volume without sound, vibration or volume UI
				if (preferences.getFloatStatus()>0) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,
							AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				}
				else{
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,
							AudioManager.FLAG_SHOW_UI);}
				Intent volumeDownIntent = new Intent("action.player.ksnisai.INTENT_VOLUME_CHANGE");
				volumeDownIntent.putExtra("volume", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				sendBroadcast(volumeDownIntent);
				return true;
			// on Menu pressed.
			case KeyEvent.KEYCODE_MENU:
			// Menu is consumed and does nothing.
			return true;
		}
		// Other keys skip the superclass's default key handling.
		return false;   // not handled
	}


	@Override
	public void onPause() {
		super.onPause();

		// The field is set to null so that registerMyBroadcastReceiver in onResume builds and
		// registers a new receiver instead of skipping the step.
		if (myBroadcastReceiver != null) {
			myBroadcastReceiver.context.unregisterReceiver(myBroadcastReceiver);
			myBroadcastReceiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		registerMyBroadcastReceiver();
		// Marked as running again on every resume, not only in onCreate.
		preferences.setActivityRunning(true);
	}


	@Override
	public void onStop() {
		super.onStop();
	}
}
