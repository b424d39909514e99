/*
 * Runs a playlist video player in a WebView placed in a system overlay window, shown either as a
 * small draggable floating box or stretched to full screen. Requests arrive as app broadcasts
 * handled by eventReceiver, as clicks and drags on the overlay, and as page callbacks through
 * PlayerJsInterface. The service drives the page back by loading javascript: URLs. Page callbacks
 * are relayed through messageHandler and uiHandler so that views change on the main thread.
 * playVideoAt selects a video, records history, refreshes views and the notification, and hands
 * the id to the page once it is ready; applyLayoutMode re-sizes the window whenever fullScreen
 * changes.
 */
package com.ixvibex.tubi2.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.MainActivity;
import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;
import com.ixvibex.tubi2.utils.HardwareReceiver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import unnamed.DelayedPlayRunnable;
import unnamed.StringHelper;
import unnamed.WeakHandler;
import unnamed.AppUtils;
import unnamed.PlayerEvents;
import unnamed.TimeFormatter;
import unnamed.DatabaseHelper;
import unnamed.NotificationTask;
import unnamed.NotificationHelper;
import unnamed.ImageLoader;
import unnamed.DontShowAgainListener;
import unnamed.OkDialogListener;
import unnamed.PlayerServiceListener;
import unnamed.SettingsPreferences;
import unnamed.ScrollToChannelTask;
import unnamed.ImageRequestBuilder;

public class PlayerServiceOnline extends Service
        implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
        HardwareReceiver.HardwareListener {

    /**
     * Written into the float status setting to mark the floating state; applyLayoutMode writes
     * displayMode instead while in full screen, so a float status above zero means full screen was
     * applied last.
     */
    public static final int NO_VALUE = 0;
    /**
     * Receives the codes 1, 4, 6 and 9 that PlayerHandler acts on: 1 hides the controls and is
     * re-posted with a delay to make them auto-hide, 4 advances to the next video, 6 shows an
     * error toast, and 9 runs once the page reports it is ready.
     */
    public final Handler uiHandler = new PlayerHandler(this);
    public int floatWidth = 0;
    public int floatHeight = 0;
    public DatabaseHelper favoriteStore;
    public LinearLayout floatRootLayout;
    public PlayerEvents playlistAdapter;
    public PlayerBinder binder = new PlayerBinder();
    public WindowManager windowManager;
    public float touchRawX;
    public float touchRawY;
    public int touchStartX;
    public int touchStartY;
    /**
     * Bridges page reports to the views on the thread that built the service, because
     * PlayerJsInterface methods run on a WebView background thread and post here through
     * sendPlayerMessage. Code 7 carries a playback state in the state key, and code 8 carries the
     * current time and the total, both in milliseconds. The callback returns false, so the handler
     * does no further processing of its own.
     */
    public final Handler messageHandler = new Handler(msg -> {
        Bundle bundle = msg.getData();
        int message1 = bundle.getInt("message1");
        switch (message1) {
            // Each state value picks how the play icons, the loading bar and the notification
            // change. Values without a case, for example 4, change nothing. The handler relies
            // only on the numbers the page sends and gives them no names.
            case 7:
                // state reported by the player page
                int state = bundle.getInt("state");
                switch (state) {

                    // Shows the loading bar and puts the play icons in their paused form, so the
                    // user sees that nothing is playing yet.
                    case -1: {
                        updatePlayIcons(this, false);
                        this.loadingBar.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 5: {
                        updatePlayIcons(this, false);
                        break;
                    }
                    // Playback began. If the services flag is cleared, for example after
                    // closePlayer, the page is told to stop at once, so a late start cannot resume
                    // a closed player. Otherwise the pause icons appear, the spinner goes away and
                    // the notification is rebuilt as playing.
                    case 1: {
                        if (this.playerSettings.isServices()) {
                            updatePlayIcons(this, true);
                            this.loadingBar.setVisibility(View.GONE);

                            refreshNotificationIfStarted();
                        } else {
                            this.webView.loadUrl("javascript:stopVideo();");
                        }
                        break;
                    }
                    // Shows the play icons, keeps the spinner visible and rebuilds the
                    // notification as not playing, so the notification action offers play again.
                    case 2: {

                        updatePlayIcons(this, false);
                        this.loadingBar.setVisibility(View.VISIBLE);
                        refreshNotificationIfStarted();
                        break;
                    }
                    case 3: {

                        this.loadingBar.setVisibility(View.VISIBLE);

                        break;
                    }
                    // State 0 is treated as the end of the current video. playNext then applies
                    // the repeat and shuffle rules to choose what follows; with repeat off at the
                    // last item it plays nothing.
                    case 0: {
                        updatePlayIcons(this, false);
                        playNext();
                        break;
                    }


                }
                break;

            case 8: {
                int currentTime = bundle.getInt("state");
                this.totalDuration = bundle.getInt("totaltime");
                this.currentTimeText.setText(TimeFormatter.formatTime(currentTime));
                this.currentTimeText2.setText(TimeFormatter.formatTime(currentTime));
                this.totalTimeText.setText(TimeFormatter.formatTime(this.totalDuration));
                this.totalTimeText2.setText(TimeFormatter.formatTime(this.totalDuration));
                // The max goes first, so a video's first tick is not clamped to the old max.
                this.seekBar.setMax(this.totalDuration);
                this.seekBar2.setMax(this.totalDuration);
                this.seekBar.setProgress(currentTime);
                this.seekBar2.setProgress(currentTime);
                break;
            }

            default:
                break;
        }

        return false;
    });
    public AudioManager audioManager;
    public LinearLayout floatContentLayout;
    public boolean movingToTop = false;
    public boolean movingToBottom = false;
    public boolean fullScreen = false;
    public WindowManager.LayoutParams floatLayoutParams;
    public LayoutInflater layoutInflater;
    public ImageView playPauseButton;
    public ImageView repeatButton;
    public ImageView shuffleButton;
    public ImageView repeatButton2;
    public ImageView shuffleButton2;
    public ImageView playPauseButton2;
    public View bottomContainer;
    public View portraitControls;
    public View landscapeControls;
    public View blackView;
    public View thumbMusicView;
    public RelativeLayout playerContainer;
    public ImageView prevButton;
    public ImageView prevButton2;
    public ImageView nextButton;
    public ImageView nextButton2;
    public TextView currentTimeText;
    public TextView currentTimeText2;
    public TextView totalTimeText;
    public TextView totalTimeText2;
    public TextView portraitTitle;
    public TextView portraitAuthor;
    public TextView landscapeTitle;
    public SeekBar seekBar;
    public SeekBar seekBar2;
    public ImageView backButton2;
    public ImageView closePlayerButton2;
    public ImageView fullButton2;
    public ImageView backButton;
    public ImageView fullButton;
    public ImageView thumbCircleImage;
    public ProgressBar loadingBar;
    public WebView webView;
    public Button qualityButton;
    public PopupWindow popupWindow;
    public RecyclerView recyclerView;
    public ImageView lockScreenButton;
    public Context appContext;
    public ImageView favoriteButton;
    public ImageView musicVideoButton;
    public DisplayMetrics displayMetrics;
    public WindowManager.LayoutParams windowParams;
    /**
     * Set at the end of initViews. onBind and onConfigurationChanged test it, so views are built
     * only once and applyLayoutMode never runs before the overlay exists.
     */
    public boolean configReady = false;
    public boolean isPlaying = false;
    public View touchOverlay;
    /**
     * Becomes true only when the page calls onPlayerReady. Until then playVideoAt skips loadVideo,
     * and the ready message 9 loads the current video instead.
     */
    public boolean playerReady = false;
    public boolean locked = false;
    /**
     * Set the first time the screen-off dialog is shown and never cleared in this class, so the
     * dialog appears at most once for each service instance.
     */
    public boolean screenOffDialogShown = false;
    /**
     * Value written into the float status when full screen is applied; FLOAT_SHOW and the other
     * handlers treat any value above zero as full screen.
     */
    public int displayMode = 1;
    public ArrayList<VideoObject> videoList = new ArrayList<>();
    public int currentIndex = 0;
    public Random random = new Random();
    public VideoObject currentVideo = null;
    /**
     * Id most recently passed to loadVideo. onCurrentTimeChanged compares it with currentVideo to
     * drop time ticks that belong to a previous video.
     */
    public String loadedVideoId = null;
    public boolean isHd = false;
    /**
     * Total length in milliseconds reported by the page; it also becomes the maximum of both seek
     * bars.
     */
    public int totalDuration = 1000;
    public boolean controlsVisible = true;
    public int hideDelay = 5000;
    /**
     * Set by playVideoAt and cleared by closePlayer; while it is false,
     * refreshNotificationIfStarted posts nothing.
     */
    public boolean playbackStarted = false;
    public HardwareReceiver hardwareReceiver;
    public NotificationHelper notificationHelper;
    /**
     * Set on screen off only when HD is off and a video is playing. Cleared on screen on. It
     * selects the screen-off branch of refreshNotificationIfStarted.
     */
    public boolean screenOff = false;

    /**
     * Dispatches every action that initViews registers. The receiver is not exported, so only
     * broadcasts from this app reach it. Actions that are registered but have no branch, such as
     * ACTION_REFRESH_FAVORITE, are received and ignored.
     */
    public BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @SuppressLint("LongLogTag")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Entry point for starting a list: stores the new list and position, shares the list
            // with the playlist adapter, plays the requested item and then lays out the overlay.
            if ("action.player.ksnisai.INTENT_ITEM_VIDEO_CLICKED_PLAY".equals(action)) {
                // New video requested — re-load page if needed and play
                if (playerSettings.isActivityRunning()) {
                    playerSettings.setServices(true);
                }
                // The player page is loaded from the raw resource only while the page has not
                // reported ready. The file is read line by line into one string and given a web
                // base URL so the page runs under that origin. If reading fails, the exception is
                // printed and html keeps the text gathered so far.
                if (!playerReady) {
                    String html = "";
                    try {
                        InputStream inputStream = getResources().openRawResource(R.raw.player);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                        inputStream.close();
                        html = sb.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    webView.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
                }

                if (getApplicationContext() != null) {
                    floatRootLayout.setVisibility(View.VISIBLE);

                    // The list arrives as a parcelable extra. The adapter receives the same list
                    // object, so the indices used by playVideoAt match the rows the adapter shows.
                    videoList = intent.getParcelableArrayListExtra("videoLists");
                    int position = intent.getIntExtra("videoPosition", 0);

                    PlayerEvents adapter = playlistAdapter;
                    if (adapter != null) {
                        adapter.videoLists = videoList;
                        adapter.notifyDataSetChanged();
                    }
                    // Plays the chosen position before applyLayoutMode sizes the window for the
                    // current fullScreen value, so titles and icons are filled in before the
                    // overlay is laid out.
                    playVideoAt(position);
                    applyLayoutMode();
                }
            } else if ("action.player.ksnisai.INTENT_FLOAT_SHOW".equals(action)) {
                // Acts only when the last applied layout was full screen, that is, when the float
                // status is above zero. In landscape with auto-rotate on and the screen unlocked,
                // the service drops to floating itself and asks for rotation back. Otherwise it
                // only broadcasts a full-screen toggle. In portrait it drops to floating and
                // broadcasts the ads action.
                if (playerSettings.getFloatStatus() > 0) {
                    Intent bcast;
                    if (getApplicationContext().getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE) {

                        if (AppUtils.isAutoRotateEnabled(getApplicationContext()) && !locked) {
                            playerSettings.setFloatStatus(NO_VALUE);
                            fullScreen = false;
                            bcast = new Intent("action.player.ksnisai.INTENT_BACK_ROTATE_SCREEN");
                            PlayerServiceOnline.this.sendBroadcast(bcast);
                            applyLayoutMode();
                        } else {
                            toggleFullScreen();
                        }
                    } else {
                        playerSettings.setFloatStatus(NO_VALUE);
                        fullScreen = false;
                        applyLayoutMode();
                        bcast = new Intent("action.player.ksnisai.INTENT_SHOW_ADS_BACK_PLAYER");
                        PlayerServiceOnline.this.sendBroadcast(bcast);
                    }
                }
            } else if ("action.player.ksnisai.notification.play.pause".equals(action)) {
                // Play and pause are toggled from isPlaying, which the state reports in
                // messageHandler keep current. The page is told what to do, and the icons change
                // only when it reports a new state.
                if (isPlaying) {
                    pauseVideo();
                } else {
                    webView.loadUrl("javascript:playVideo();");
                }
            } else if ("action.player.ksnisai.ACTION_NOTIFICATION_CLOSE".equals(action)) {

                // Passing isActivityRunning makes closePlayer keep the service alive and only hide
                // the overlay when the activity is running. Otherwise it stops the service.
                closePlayer(playerSettings.isActivityRunning());
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                screenOff = false;
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // A setting named IsHD of zero or less, together with active playback, triggers
                // the screen-off handling. In every other case only the loading bar is shown.
                int hdSetting = playerSettings.prefs.getInt("IsHD", 0);
                if (hdSetting <= 0 && isPlaying) {
                    // Until the screen is on again, refreshNotificationIfStarted takes its screen-off
                    // branch.
                    screenOff = true;
                    boolean dontShowAgain = playerSettings.prefs.getBoolean("screenOff", false);
                    // The dialog is skipped once the user has chosen not to see it again, stored
                    // under screenOff, or after it has been shown by this instance. Its two
                    // buttons are handled by DontShowAgainListener and OkDialogListener.
                    if (!dontShowAgain && !screenOffDialogShown) {
                        screenOffDialogShown = true;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new
                                ContextThemeWrapper(appContext, R.style.AppCompatAlertDialogDark));

                        alertDialog.setTitle("Oops");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage(getResources().getString(R.string.oops_lock_screen_message));
                        alertDialog.setNegativeButton("Don't show again",
                                new DontShowAgainListener(PlayerServiceOnline.this));
                        alertDialog.setPositiveButton("Ok",
                                new OkDialogListener(PlayerServiceOnline.this));
                        AlertDialog openDialog = alertDialog.create();
                        // A service has no activity window, so the dialog gets an overlay window
                        // type: TYPE_SYSTEM_ERROR before API 26 and TYPE_APPLICATION_OVERLAY from
                        // 26 on, matching the floating window's own choice in initViews.
                        int windowType;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                        } else {
                            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        }
                        openDialog.getWindow().setType(windowType);
                        openDialog.show();
                    }
                    pauseVideo();
                    refreshNotificationIfStarted();
                }
                // Shown for every screen-off, even when playback was not paused, and stays until a
                // later playing state hides it.
                loadingBar.setVisibility(View.VISIBLE);
            } else if ("action.player.ksnisai.ACTION_PLAY_THIS_POSITION".equals(action)) {
                // Sets currentIndex from the extra before playing. Position 0 is the default when
                // the extra is missing.
                currentIndex = intent.getIntExtra("videoPosition", 0);
                playVideoAt(currentIndex);
            } else if (action.equals("action.player.ksnisai.INTENT_SLEEP_TIMER_END")) {
                // Marks the running SleepTimerTask as cancelled and drops it. The thread keeps
                // sleeping, but when it wakes it sees the flag and does not broadcast the close
                // action.
                if (sleepTimer != null) {
                    sleepTimer.cancelled = true;
                    sleepTimer = null;
                    sleepTimerActive = false;
                }
            } else if (action.equals("action.player.ksnisai.INTENT_SLEEP_TIMER_CLOSE_APP")) {
                closePlayer(false);
            } else if (action.equals("action.player.ksnisai.INTENT_SLEEP_TIMER_START")) {
                // start sleep timer: clear any existing timer
                if (sleepTimer != null) {
                    sleepTimer.cancelled = true;
                    sleepTimer = null;
                }
                // Clears every callback and message on mainHandler, including a countdown left by
                // an earlier start, before a new one is posted. uiHandler and messageHandler are
                // separate handlers and are not affected.
                mainHandler.removeCallbacksAndMessages(null);
                sleepTimerActive = true;

                // The toast uses integer division: 900000 ms shows 15 minutes, and 90000 ms shows
                // 1, because the half minute is dropped.
                sleepDurationMs = playerSettings.getTimeSleep();
                Toast.makeText(getApplicationContext(),
                        StringHelper.newBuilderFrom("The app will auto close in about ").append(sleepDurationMs / 60000)
                                .append(" minutes from now!").toString(),
                        Toast.LENGTH_SHORT).show();
                // Posts DelayedPlayRunnable one second later. onDestroy removes it together with
                // everything else on mainHandler.
                mainHandler.postDelayed(new DelayedPlayRunnable(PlayerServiceOnline.this), 1000L);


                // The delay is read from the settings again. Values of 1000 ms or less start no
                // thread, so only the toast and the posted runnable happen.
                int sleepMs = playerSettings.getTimeSleep();
                if (sleepMs > 1000) {
                    sleepTimer = new SleepTimerTask(sleepMs);
                    sleepThread = new Thread(sleepTimer);
                    sleepThread.start();
                }
            } else if ("action.player.ksnisai.INTENT_PLAYER_SIZE_CHANGED".equals(action)) {
                applyLayoutMode();
            } else if ("action.player.ksnisai.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE".equals(action)) {
                // Resumes and shows the overlay only if the ads broadcast hid it and a video is
                // loaded. The flag is cleared in every case, so a second ads-closed broadcast does
                // nothing.
                if (resumeAfterAds && currentVideo != null) {
                    webView.loadUrl("javascript:playVideo();");
                    floatRootLayout.setVisibility(View.VISIBLE);
                }
                resumeAfterAds = false;
            } else if ("action.player.ksnisai.INTENT_HIDE_FLOATING_FOR_SHOW_ADS".equals(action)) {
                if (currentVideo != null) {
                    pauseVideo();
                }
                // Records that the overlay was hidden for ads even when no video is loaded. The
                // show-after-ads branch then checks currentVideo again before resuming.
                resumeAfterAds = true;
                floatRootLayout.setVisibility(View.GONE);
            } else if ("action.player.ksnisai.INTENT_VOLUME_CHANGE".equals(action)) {
                // Setting the progress triggers onProgressChanged, which writes the value to the
                // music stream. The volume therefore follows this broadcast as well as the user's
                // drags. For example, a volume extra of 7 sets the music stream to 7.
                int newVolume = intent.getIntExtra("volume", 0);
                volumeBar.setProgress(newVolume);
            }
        }
    };

    // Additional flags
    public boolean resumeAfterAds = false;
    /**
     * Toggled by the music-video button; true shows thumbMusicView over the player and switches
     * the button icon.
     */
    public boolean musicVideoMode = false;
    /**
     * Floating position stored whenever full screen is entered or a drag ends; applyLayoutMode
     * restores it when returning to floating, and closePlayer resets it to 0, 0.
     */
    public int savedX = 0;
    public int savedY = 0;
    /**
     * True only while the floating layout is applied. onTouch moves the window only in this mode.
     */
    public boolean floatMode = false;
    public SeekBar volumeBar;
    /**
     * Used only for the sleep timer countdown. Clearing it in the start branch and in onDestroy
     * affects nothing else.
     */
    public final Handler mainHandler = new Handler();
    // sleep timer support
    public int sleepDurationMs = 0;
    public boolean sleepTimerActive = false;
    public Thread sleepThread;
    /**
     * The task currently sleeping, or null. A start, an end broadcast or a replacement marks the
     * old task cancelled instead of stopping its thread.
     */
    public SleepTimerTask sleepTimer = null;
    public SettingsPreferences playerSettings;

    /**
     * Sets isPlaying and both play/pause icons to match the given flag. The second if/else repeats
     * the same icon choice from the flag just stored, so the icons end up as the first branch set
     * them.
     */
    public static void updatePlayIcons(PlayerServiceOnline player, boolean playing) {
        if (!playing) {
            player.isPlaying = false;
            player.playPauseButton.setImageResource(R.drawable.ic_play_circle);
            player.playPauseButton2.setImageResource(R.drawable.ic_play_circle);
        } else {
            player.isPlaying = true;
            player.playPauseButton.setImageResource(R.drawable.ic_pause_circle);
            player.playPauseButton2.setImageResource(R.drawable.ic_pause_circle);
        }
        if (!player.isPlaying) {
            player.playPauseButton.setImageResource(R.drawable.ic_play_circle);
            player.playPauseButton2.setImageResource(R.drawable.ic_play_circle);
        } else {
            player.playPauseButton.setImageResource(R.drawable.ic_pause_circle);
            player.playPauseButton2.setImageResource(R.drawable.ic_pause_circle);
        }
    }



    /**
     * Non-positive values are ignored. A positive value is written to timeSleep and broadcast
     * under timer, for example 600000 for ten minutes, so other screens can show it.
     */
    public static void persistSleepTimer(PlayerServiceOnline service, int sleepTimerMs) {
        if (sleepTimerMs > 0) {
            service.playerSettings.prefs.edit().putInt("timeSleep", sleepTimerMs).apply();
            Intent intent = new Intent("action.player.ksnisai.INTENT_TIMER_SENDER");
            intent.putExtra("timer", sleepTimerMs);
            service.sendBroadcast(intent);
        }
    }


    /**
     * Both branches leave the float status at zero, fullScreen false and the floating layout
     * applied. When floating is disabled, closePlayer is also called; isActivityRunning was set
     * true just before, so closePlayer only hides the overlay. The flag is cleared again at the
     * end.
     */
    @Override
    public void onHardwareHome() {
        if (!(playerSettings.getFloatEn() > 0)) {
            playerSettings.setActivityRunning(true);
            playerSettings.setFloatStatus(NO_VALUE);
            fullScreen = false;
            applyLayoutMode();
            closePlayer(playerSettings.isActivityRunning());
        } else {
            playerSettings.setActivityRunning(true);
            playerSettings.setFloatStatus(NO_VALUE);
            fullScreen = false;
            applyLayoutMode();
        }
        playerSettings.setActivityRunning(false);
    }

    /**
     * Handles back exactly as home: it returns to floating, also closes when floating is disabled,
     * and finishes with the activity flag cleared.
     */
    @Override
    public void onHardwareBack() {
        if (!(playerSettings.getFloatEn() > 0)) {
            playerSettings.setActivityRunning(true);
            playerSettings.setFloatStatus(NO_VALUE);
            fullScreen = false;
            applyLayoutMode();
            closePlayer(playerSettings.isActivityRunning());
        } else {
            playerSettings.setActivityRunning(true);
            playerSettings.setFloatStatus(NO_VALUE);
            fullScreen = false;
            applyLayoutMode();
        }
        playerSettings.setActivityRunning(false);
    }

    /**
     * Only broadcasts the request. fullScreen and the layout change when another part of the app
     * reports back, for example through FLOAT_SHOW or PLAYER_SIZE_CHANGED.
     */
    public final void toggleFullScreen() {
        Intent fullscreenIntent = new Intent("action.player.ksnisai.INTENT_CHANGE_FULL_SCREEN");
        sendBroadcast(fullscreenIntent);
    }

    /**
     * Both button sets are styled alike so portrait and landscape controls agree. Active states
     * use the app highlight color, and inactive ones a grey of 184, 184, 184.
     */
    public final void updateRepeatShuffleIcons() {

        int color = AppUtils.getHighlightColor(appContext);
        if (playerSettings.isRandom()) {
            this.shuffleButton.setImageResource(R.drawable.ic_shuffle_selected);
            this.shuffleButton.setColorFilter(color);
            this.shuffleButton2.setImageResource(R.drawable.ic_shuffle_selected);
            this.shuffleButton2.setColorFilter(color);
        } else {
            this.shuffleButton.setImageResource(R.drawable.ic_shuffle);
            this.shuffleButton.setColorFilter(Color.rgb(184, 184, 184));
            this.shuffleButton2.setImageResource(R.drawable.ic_shuffle);
            this.shuffleButton2.setColorFilter(Color.rgb(184, 184, 184));
        }

        // Repeat 2 shows the repeat-all icon and 1 the repeat-one icon. Any other value, including
        // 0, shows the plain icon; playVideoAt wraps only on 2, and playNext replays only on 1.
        int repeatState = playerSettings.getRepeat();

        if (repeatState == 2) {
            this.repeatButton.setImageResource(R.drawable.ic_repeat_selected);
            this.repeatButton.setColorFilter(color);
            this.repeatButton2.setImageResource(R.drawable.ic_repeat_selected);
            this.repeatButton2.setColorFilter(color);
        } else if (repeatState == 1) {
            this.repeatButton.setImageResource(R.drawable.ic_repeat_selected_one);
            this.repeatButton.setColorFilter(color);
            this.repeatButton2.setImageResource(R.drawable.ic_repeat_selected_one);
            this.repeatButton2.setColorFilter(color);
        } else {
            this.repeatButton.setImageResource(R.drawable.ic_repeat);
            this.repeatButton.setColorFilter(Color.rgb(184, 184, 184));
            this.repeatButton2.setImageResource(R.drawable.ic_repeat);
            this.repeatButton2.setColorFilter(Color.rgb(184, 184, 184));
        }
    }

    /**
     * Requires a non-null currentVideo. The icon takes the primary color when the store reports
     * the id as a favorite, otherwise the normal icon color.
     */
    public final void updateFavoriteIcon() {
        if (favoriteStore.isFavorite(currentVideo.videoId)) {
            this.favoriteButton.setColorFilter(ContextCompat.getColor(appContext, R.color.colorPrimary));
        } else {
            this.favoriteButton.setColorFilter(ContextCompat.getColor(appContext, R.color.player_icon_color));
        }
    }

    /**
     * Re-centers the window at 0, 0 and clears the saved floating position, so the next floating
     * view starts centered.
     */
    public final void closePlayer(boolean returnToMain) {
        WindowManager.LayoutParams layoutParams = this.floatLayoutParams;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
        this.savedX = 0;
        this.savedY = 0;
        this.windowManager.updateViewLayout(this.floatRootLayout, layoutParams);

        playbackStarted = false;
        currentVideo = null;
        // With returnToMain the service stays alive and only the overlay is hidden. Otherwise the
        // video is stopped and stopSelf is requested. In both cases the services flag is cleared,
        // stopVideo is sent again and notification 101 is cancelled.
        if (returnToMain) {
            floatRootLayout.setVisibility(View.GONE);
        } else {
            stopVideo();
            stopSelf();
        }
        playerSettings.setServices(false);
        stopVideo();
        notificationHelper.notificationManager.cancel(101);
    }

    /**
     * Scans the adapter's list, not videoList, for the first item with this id. An empty list or
     * an id that is not present both return 0, so the first row is then marked as selected.
     */
    public final int findVideoIndex(String videoId) {
        PlayerEvents adapter = this.playlistAdapter;
        if (adapter.videoLists.size() > 0) {
            for (int i = 0; i < adapter.videoLists.size(); i++) {
                if (adapter.videoLists.get(i).videoId.equals(videoId)) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Broadcasts the full-screen state before resizing. Full screen stretches the content to
     * MATCH_PARENT. Floating uses WRAP_CONTENT on the window and a fixed content size.
     */
    public final void applyLayoutMode() {
        // Display metrics are read again on each call, so sizes follow rotation. The fullScreen
        // state is broadcast before any resizing.
        this.displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) this.floatContentLayout.getLayoutParams();

        Intent intent = new Intent("action.player.ksnisai.INTENT_IS_SCREEN");
        intent.putExtra("isScreen", this.fullScreen);
        sendBroadcast(intent);
        if (this.fullScreen) {
            floatMode = false;
            try {

                contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                contentParams.setMargins(0, 0, 0, 0);

                // Writes displayMode into the float status. FLOAT_SHOW and the other checks read a
                // value above zero as full screen.
                playerSettings.setFloatStatus(displayMode);

                if (this.getApplicationContext().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape the window takes the full display size and the landscape
                    // controls are shown. A hide message is queued for 5 s, so the controls fade
                    // unless they are touched again.
                    int screenWidth = this.displayMetrics.widthPixels;
                    int screenHeight = this.displayMetrics.heightPixels;
                    this.updateFloatSize(screenWidth, screenHeight);
                    uiHandler.removeMessages(1);
                    uiHandler.sendEmptyMessageDelayed(1, 5000L);
                    ViewGroup.LayoutParams containerParams = this.playerContainer.getLayoutParams();
                    containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    this.playerContainer.setLayoutParams(containerParams);
                    this.showControls();
                    this.bottomContainer.setVisibility(View.GONE);
                    this.portraitControls.setVisibility(View.GONE);
                    this.landscapeControls.setVisibility(View.VISIBLE);
                } else { // Portrait
                    // Portrait computes a size that excludes the system bars. getRealSize is
                    // reached by reflection; if that fails, the size stays 0, 0 and the window is
                    // sized from that.
                    WindowManager windowManagerService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManagerService.getDefaultDisplay();
                    DisplayMetrics displayMetricsService = new DisplayMetrics();
                    display.getMetrics(displayMetricsService);

                    // Default values
                    int realWidth = 0, realHeight = 0;

                    try {
                        // Use reflection to access getRealSize()
                        Method getRealSizeMethod = Display.class.getMethod("getRealSize", Point.class);
                        Point realSize = new Point();
                        getRealSizeMethod.invoke(display, realSize);
                        realWidth = realSize.x;
                        realHeight = realSize.y;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closes the options popup and hides the controls before the window changes
                    // size.
                    this.dismissPopup();
                    int screenWidth = realWidth;
                    int screenHeight = realHeight;

                    // Check if status bar height is available
                    Context context = this.getApplicationContext();
                    Resources resources = context.getResources();
                    int statusBarResId = resources.getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight = 0;
                    if (statusBarResId > 0) {
                        statusBarHeight = context.getResources().getDimensionPixelSize(statusBarResId);
                    }
                    // Subtracts the status bar and navigation bar heights when the platform
                    // defines them. Example: a real size of 1080 by 2400 with bars of 63 and 126
                    // px leaves a window 2211 px tall.
                    screenHeight -= statusBarHeight;

                    // Check if navigation bar height is available
                    Resources resourcesNav = this.getApplicationContext().getResources();
                    int navigationBarResId = resourcesNav.getIdentifier("navigation_bar_height", "dimen", "android");
                    int navigationBarHeight = 0;
                    if (navigationBarResId > 0) {
                        navigationBarHeight = resourcesNav.getDimensionPixelSize(navigationBarResId);
                    }
                    screenHeight -= navigationBarHeight;

                    this.updateFloatSize(screenWidth, screenHeight);
                    ViewGroup.LayoutParams containerParams = this.playerContainer.getLayoutParams();
                    // The video area gets a 1280:720 shape from the screen width. A width of 1080
                    // gives 1080 * 720 / 1280 = 607 px in integer arithmetic.
                    containerParams.height = screenWidth * 720 / 1280;
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    this.playerContainer.setLayoutParams(containerParams);
                    WindowManager.LayoutParams layoutParams = this.floatLayoutParams;
                    // Keeps the floating position so the floating branch can restore it. The
                    // window is then placed at x = 0, y = -100, and both the bottom panel and the
                    // portrait controls are shown.
                    this.savedX = layoutParams.x;
                    this.savedY = layoutParams.y;
                    layoutParams.x = 0;
                    layoutParams.y = -100;
                    this.windowManager.updateViewLayout(this.floatRootLayout, layoutParams);
                    this.bottomContainer.setVisibility(View.VISIBLE);
                    this.portraitControls.setVisibility(View.VISIBLE);
                    this.landscapeControls.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Floating mode: the window wraps its content, and pending hide messages are dropped
            // because there are no visible controls to hide.
            floatMode = true;
            dismissPopup();
            playerSettings.setFloatStatus(NO_VALUE);
            this.updateFloatSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            this.controlsVisible = false;
            uiHandler.removeMessages(1);
            ViewGroup.LayoutParams layoutParams = this.playerContainer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.playerContainer.setLayoutParams(layoutParams);
            // Dimensions from settings
            if (playerSettings.getFloatingSize() == 0) {
                floatWidth = getResources().getDimensionPixelOffset(R.dimen.floating_drag_width_small);
                floatHeight = getResources().getDimensionPixelOffset(R.dimen.floating_drag_height_small);
            } else if (playerSettings.getFloatingSize() == 1) {
                floatWidth = getResources().getDimensionPixelOffset(R.dimen.floating_drag_width);
                floatHeight = getResources().getDimensionPixelOffset(R.dimen.floating_drag_height);
            } else if (playerSettings.getFloatingSize() == 2) {
                floatWidth = getResources().getDimensionPixelOffset(R.dimen.floating_drag_width_medium);
                floatHeight = getResources().getDimensionPixelOffset(R.dimen.floating_drag_height_medium);
            } else if (playerSettings.getFloatingSize() == 3) {
                floatWidth = getResources().getDimensionPixelOffset(R.dimen.floating_drag_width_large);
                floatHeight = getResources().getDimensionPixelOffset(R.dimen.floating_drag_height_large);
            }

            // floatingSize 0 to 3 picks the small, default, medium or large dimension pair. Any
            // other value keeps the previous floatWidth and floatHeight, which initViews first
            // sets to the default pair.
            LinearLayout.LayoutParams floatingDragParams = new LinearLayout.LayoutParams(floatWidth, floatHeight);
            this.floatContentLayout.setLayoutParams(floatingDragParams);
            // Returns the window to the last saved floating position, or to 0, 0 after
            // closePlayer. All three control groups are hidden so only the video shows.
            WindowManager.LayoutParams layoutParams1 = this.floatLayoutParams;
            layoutParams1.x = this.savedX;
            layoutParams1.y = this.savedY;
            this.windowManager.updateViewLayout(this.floatRootLayout, layoutParams1);
            this.bottomContainer.setVisibility(View.GONE);
            this.portraitControls.setVisibility(View.GONE);
            this.landscapeControls.setVisibility(View.GONE);
        }
    }

    /**
     * Converts with the horizontal physical dpi over the 160 baseline instead of the density
     * bucket. For example, an xdpi of 320 turns 80 dp into 160 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
        return Math.round((float) dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    /**
     * Returns a new empty VideoObject when the list is null, empty or currentIndex is out of
     * range. Otherwise it returns currentVideo, which can still be null after closePlayer.
     */
    public VideoObject getCurrentVideo() {
        if (videoList != null && videoList.size() > 0 && currentIndex < videoList.size()) {
            return currentVideo;
        } else {
            return new VideoObject();
        }
    }

    /**
     * Always marks the controls hidden. The fade-out runs only in landscape while the landscape
     * controls are visible; the popup is dismissed if it is showing.
     */
    public void dismissPopup() {
        controlsVisible = false;
        if (
                this.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        && this.landscapeControls.getVisibility() == View.VISIBLE) {
            this.landscapeControls.setVisibility(View.GONE);
            Animation out = AnimationUtils.loadAnimation(this, R.anim.fragment_animation_fade_out);
            out.setDuration(300L);
            landscapeControls.setAnimation(out);
            landscapeControls.animate();
            out.start();
        }
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Builds everything the service uses, in an order the other methods rely on. Settings, the
     * favorites store and the notification helper come first. The hidden overlay is added to the
     * window manager before its child views are looked up, and the receivers are registered before
     * configReady is set.
     */
    public final void initViews() {
        this.appContext = getApplicationContext();

        this.notificationHelper = new NotificationHelper(this);
        playerSettings = new SettingsPreferences(this);
        this.favoriteStore = new DatabaseHelper(this);
        // The null check keeps home and back events from registering a second hardware receiver.
        // onDestroy unregisters it and sets the field back to null.
        if (hardwareReceiver == null) {
            hardwareReceiver = new HardwareReceiver(this);
            hardwareReceiver.listener = this;
            hardwareReceiver.context.registerReceiver(hardwareReceiver, hardwareReceiver.intentFilter);
        }
        this.windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        this.layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        // Floating window parameters
        int windowType = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_PHONE
                : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        // The window never takes key focus and lets touches outside it pass to the app below, so
        // the floating box does not block the rest of the screen. The window type follows the same
        // API 26 split as the screen-off dialog.
        floatLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT
        );

        // Root container for the float player
        floatRootLayout = (LinearLayout) layoutInflater.inflate(R.layout.player_layout_online, null);

        // The inner content layout which will be resized/moved
        floatContentLayout = floatRootLayout.findViewById(R.id.layout_root_player);
        floatContentLayout.setOnClickListener(this);

        // The float player layout starts invisible
        floatRootLayout.setVisibility(View.GONE);

        // Add the view to the WindowManager as an overlay
        windowManager.addView(floatRootLayout, floatLayoutParams);


        // Both control sets share one click listener, onClick, which tells buttons apart by id.
        // Each portrait button has a landscape twin with the suffix 2.
        this.bottomContainer = this.floatRootLayout.findViewById(R.id.container_bottom);
        this.portraitControls = this.floatRootLayout.findViewById(R.id.layout_player_control_portrait);
        this.landscapeControls = this.floatRootLayout.findViewById(R.id.layout_player_control_landscape);
        this.blackView = this.floatRootLayout.findViewById(R.id.view_black);
        this.playerContainer = this.floatRootLayout.findViewById(R.id.containerPlayer);
        this.loadingBar = this.floatRootLayout.findViewById(R.id.progressBarPlayer);
        loadingBar.setVisibility(View.VISIBLE);
        this.backButton2 = this.floatRootLayout.findViewById(R.id.btn_back_player2);
        this.backButton = this.floatRootLayout.findViewById(R.id.btn_back_player);
        this.lockScreenButton = this.floatRootLayout.findViewById(R.id.btn_lock_screen);
        this.fullButton = this.floatRootLayout.findViewById(R.id.btn_full_player);
        this.fullButton2 = this.floatRootLayout.findViewById(R.id.btn_full_player2);
        this.thumbCircleImage = this.floatRootLayout.findViewById(R.id.imageViewThumbCircle);
        this.repeatButton = this.floatRootLayout.findViewById(R.id.btn_repeat);
        this.shuffleButton = this.floatRootLayout.findViewById(R.id.btn_shuffle);
        this.repeatButton2 = this.floatRootLayout.findViewById(R.id.btn_repeat2);
        this.shuffleButton2 = this.floatRootLayout.findViewById(R.id.btn_shuffle2);
        this.qualityButton = this.floatRootLayout.findViewById(R.id.btn_quality2);
        this.closePlayerButton2 = this.floatRootLayout.findViewById(R.id.btn_close_player2);
        this.favoriteButton = this.floatRootLayout.findViewById(R.id.btn_add_favorite);
        this.musicVideoButton = this.floatRootLayout.findViewById(R.id.btn_play_music_video);
        this.thumbMusicView = this.floatRootLayout.findViewById(R.id.view_thumb_music);
        thumbMusicView.setVisibility(View.GONE);
        backButton2.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);

        repeatButton2.setOnClickListener(this);
        shuffleButton2.setOnClickListener(this);
        qualityButton.setOnClickListener(this);

        fullButton.setOnClickListener(this);
        fullButton2.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closePlayerButton2.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        musicVideoButton.setOnClickListener(this);
        this.prevButton = this.floatRootLayout.findViewById(R.id.btn_prev_player);
        prevButton.setOnClickListener(this);
        this.nextButton = this.floatRootLayout.findViewById(R.id.btn_next_player);
        nextButton.setOnClickListener(this);
        this.prevButton2 = this.floatRootLayout.findViewById(R.id.btn_prev_player2);
        prevButton2.setOnClickListener(this);
        this.nextButton2 = this.floatRootLayout.findViewById(R.id.btn_next_player2);
        nextButton2.setOnClickListener(this);
        this.playPauseButton = this.floatRootLayout.findViewById(R.id.btn_pause_play_player);
        this.playPauseButton2 = this.floatRootLayout.findViewById(R.id.btn_pause_play_player2);
        playPauseButton2.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.lockScreenButton.setOnClickListener(this);

        this.floatRootLayout.findViewById(R.id.btn_sleep_time_player).setOnClickListener(this);
        this.floatRootLayout.findViewById(R.id.btn_add_playlist).setOnClickListener(this);

        this.seekBar = this.floatRootLayout.findViewById(R.id.seekbar_player);
        seekBar.setOnSeekBarChangeListener(this);
        this.seekBar2 = this.floatRootLayout.findViewById(R.id.seekbar_player2);
        seekBar2.setOnSeekBarChangeListener(this);
        this.volumeBar = this.floatRootLayout.findViewById(R.id.seekbar_volume);
        this.volumeBar.setOnSeekBarChangeListener(this);
        this.currentTimeText = this.floatRootLayout.findViewById(R.id.txt_current_time);
        this.totalTimeText = this.floatRootLayout.findViewById(R.id.txt_total_time);
        this.currentTimeText2 = this.floatRootLayout.findViewById(R.id.txt_current_time2);
        this.totalTimeText2 = this.floatRootLayout.findViewById(R.id.txt_total_time2);

        this.portraitTitle = this.floatRootLayout.findViewById(R.id.txt_title_portrait);
        this.landscapeTitle = this.floatRootLayout.findViewById(R.id.txt_title_landscape);
        this.portraitAuthor = this.floatRootLayout.findViewById(R.id.txt_author_portrait);
        // Starting floating size before any layout is applied. applyLayoutMode overwrites it
        // according to the floatingSize setting.
        floatWidth = getResources().getDimensionPixelOffset(R.dimen.floating_drag_width);
        floatHeight = getResources().getDimensionPixelOffset(R.dimen.floating_drag_height);
        // Setup YouTube WebView
        this.webView = this.floatRootLayout.findViewById(R.id.webView);
        // The page needs scripts, DOM storage and autoplay without a user gesture, because
        // playback starts from loadVideo calls rather than taps. Caching is off, so each page load
        // fetches fresh content.
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        this.webView.setWebViewClient(new PlayerWebViewClient());
        // The page calls back through the name PlayerJavaInterface. Those calls arrive on a
        // background thread, which is why PlayerJsInterface only posts messages.
        webView.addJavascriptInterface(new PlayerJsInterface(this), "PlayerJavaInterface");
        this.webView.setWebChromeClient(new PlayerChromeClient());


        // The popup is built once here and dismissed by dismissPopup. Its width is half the screen
        // on large screens and two thirds otherwise, for example 540 or 720 px on a 1080 px
        // screen.
        PopupWindow popup = new PopupWindow(this);

        DisplayMetrics displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();

        popup.setFocusable(true);
        popup.setBackgroundDrawable(ContextCompat.getDrawable(appContext, R.drawable.abc_popup_background_mtrl_mult));
        if (AppUtils.isLargeScreen(appContext)) {
            popup.setWidth(displayMetrics.widthPixels / 2);
        } else {
            popup.setWidth(displayMetrics.widthPixels * 2 / 3);
        }
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popupWindow = popup;

        // The touch overlay gets both listeners. onTouch returns false, so a completed tap also
        // reaches onClick.
        this.touchOverlay = this.floatRootLayout.findViewById(R.id.viewTouch);
        touchOverlay.setOnClickListener(this);
        touchOverlay.setOnTouchListener(this);

        this.recyclerView = this.floatRootLayout.findViewById(R.id.recycler_view);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.appContext));
        // The adapter starts without a list. The play-item broadcast later fills videoLists, and
        // playVideoAt sets selectedPosition.
        this.playlistAdapter = new PlayerEvents(this.appContext);
        this.recyclerView.setAdapter(this.playlistAdapter);
        this.playlistAdapter.listener = new PlayerServiceListener(this);

        // Register broadcast actions
        IntentFilter actions = new IntentFilter();
        // Every action handled in eventReceiver must be added here, or its broadcast is never
        // delivered.
        actions.addAction("action.player.ksnisai.INTENT_ITEM_VIDEO_CLICKED_PLAY");

        actions.addAction("action.player.ksnisai.INTENT_FLOAT_SHOW");

        actions.addAction("action.player.ksnisai.notification.play.pause");

        actions.addAction("action.player.ksnisai.ACTION_NOTIFICATION_CLOSE");
        actions.addAction("action.player.ksnisai.INTENT_VOLUME_CHANGE");
        actions.addAction("action.player.ksnisai.ACTION_PLAY_THIS_POSITION");
        actions.addAction("action.player.ksnisai.INTENT_SLEEP_TIMER_END");
        actions.addAction("action.player.ksnisai.INTENT_SLEEP_TIMER_START");
        actions.addAction("action.player.ksnisai.INTENT_SLEEP_TIMER_CLOSE_APP");
        actions.addAction("action.player.ksnisai.INTENT_PLAYER_SIZE_CHANGED");
        actions.addAction("action.player.ksnisai.ACTION_REFRESH_FAVORITE");
        actions.addAction(Intent.ACTION_SCREEN_ON);
        actions.addAction(Intent.ACTION_SCREEN_OFF);
        actions.addAction("action.player.ksnisai.INTENT_HIDE_FLOATING_FOR_SHOW_ADS");
        actions.addAction("action.player.ksnisai.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE");
        ContextCompat.registerReceiver(this, eventReceiver, actions, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Set only after the receivers are registered, so onBind will not run initViews a second
        // time.
        this.configReady = true;

        // Initialize volume controls
        this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The maximum is set before the progress so the current volume is not clamped by the
        // default maximum. Setting the progress also writes the same volume back through
        // onProgressChanged.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(maxVolume);
        volumeBar.setKeyProgressIncrement(1);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setProgress(currentVolume);
    }

    /**
     * Starts the launcher activity through a PendingIntent with request code 100, and only when
     * the activity is not already reported as running.
     */
    public final void openMainActivity() {
        if (!playerSettings.isActivityRunning()) {
            Intent notificationIntent = new Intent(appContext, MainActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // From API 31 the flags become FLAG_MUTABLE alone, because PendingIntent then requires
            // an explicit mutability flag.
            int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingFlags = PendingIntent.FLAG_MUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 100, notificationIntent, pendingFlags);

            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Binding initialises the views unless onCreate already has, and returns a binder with no
     * methods of its own.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (!this.configReady)
            this.initViews();
        return this.binder;
    }

    /**
     * Handles every button and the touch overlay. Several cases restart the hide timer or
     * broadcast to the activity rather than changing the layout directly.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.btn_prev_player:
            case R.id.btn_prev_player2:
                // Previous follows the same rules as playNext but steps backwards. Repeat-one
                // replays, shuffle picks any index in [0, size), and otherwise index 0 steps to
                // -1, which playVideoAt wraps to the last item only under repeat-all.
                if (this.videoList != null && this.videoList.size() > 0) {
                    if (playerSettings.getRepeat() == 1) {
                        playVideoAt(currentIndex);
                    } else if (playerSettings.isRandom()) {
                        currentIndex = random.nextInt(this.videoList.size());
                        playVideoAt(currentIndex);
                    } else {
                        int prev = currentIndex - 1;
                        playVideoAt(prev);
                    }

                }
                break;
            case R.id.btn_pause_play_player:
            case R.id.btn_pause_play_player2:
                // Uses the same toggle as the notification action: a pause is sent when isPlaying
                // is true, and a play otherwise.
                if (this.isPlaying) {
                    this.pauseVideo();
                } else {
                    this.webView.loadUrl("javascript:playVideo();");
                }
                break;
            case R.id.btn_lock_screen:
                // Broadcasts the lock request on every press and flips the local flag. The flag
                // decides whether back and full-screen actions in landscape may leave full screen
                // themselves.
                Intent lockScreen = new Intent("action.player.ksnisai.INTENT_LOCK_SCREEN");
                this.sendBroadcast(lockScreen);
                if (!locked) {
                    locked = true;
                    lockScreenButton.setImageResource(R.drawable.ic_lock_on_active);
                } else {
                    locked = false;
                    lockScreenButton.setImageResource(R.drawable.ic_lock_off_normal);
                }
                break;
            case R.id.btn_next_player:
            case R.id.btn_next_player2:
                playNext();
                break;
            case R.id.btn_full_player:
            case R.id.btn_full_player2:
                // In landscape with auto-rotate on and no lock, the service leaves full screen
                // itself and asks for rotation back. Otherwise it only broadcasts a full-screen
                // toggle and waits for the app to respond.
                if (this.getApplicationContext().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {

                    if (AppUtils.isAutoRotateEnabled(PlayerServiceOnline.this) && !locked) {
                        playerSettings.setFloatStatus(NO_VALUE);
                        fullScreen = false;
                        Intent bpIntent = new Intent("action.player.ksnisai.INTENT_BACK_ROTATE_SCREEN");
                        PlayerServiceOnline.this.sendBroadcast(bpIntent);
                        applyLayoutMode();
                    } else {
                        toggleFullScreen();
                    }
                } else {
                    toggleFullScreen();
                }
                break;
            // Landscape follows the same path as the full-screen button. Portrait returns straight
            // to floating and then broadcasts the ads action, as FLOAT_SHOW does.
            case R.id.btn_back_player:
            case R.id.btn_back_player2:
                if (this.getApplicationContext().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {

                    if (AppUtils.isAutoRotateEnabled(PlayerServiceOnline.this) && !locked) {
                        playerSettings.setFloatStatus(NO_VALUE);
                        fullScreen = false;
                        Intent bcast = new Intent("action.player.ksnisai.INTENT_BACK_ROTATE_SCREEN");
                        PlayerServiceOnline.this.sendBroadcast(bcast);
                        applyLayoutMode();
                    } else {
                        toggleFullScreen();
                    }
                } else {
                    playerSettings.setFloatStatus(NO_VALUE);
                    fullScreen = false;
                    applyLayoutMode();
                    Intent bcast = new Intent("action.player.ksnisai.INTENT_SHOW_ADS_BACK_PLAYER");
                    PlayerServiceOnline.this.sendBroadcast(bcast);
                }
                break;
            case R.id.btn_repeat:
            case R.id.btn_repeat2:

                // Each repeat or shuffle press restarts the 3 s hide timer, so the controls stay
                // up while the user cycles options.
                uiHandler.removeMessages(1);
                uiHandler.sendEmptyMessageDelayed(1, 3000L);
                // Cycles the repeat setting 0 → 1 → 2 → 0, then redraws both icon sets.
                if (playerSettings.getRepeat() == 2) {
                    playerSettings.setRepeat(0);
                } else if (playerSettings.getRepeat() == 1) {
                    playerSettings.setRepeat(2);
                } else {
                    playerSettings.setRepeat(1);
                }
                updateRepeatShuffleIcons();
                break;
            case R.id.btn_shuffle:
            case R.id.btn_shuffle2:
                uiHandler.removeMessages(1);
                uiHandler.sendEmptyMessageDelayed(1, 3000L);
                if (playerSettings.isRandom()) {
                    playerSettings.prefs.edit().putBoolean("isRandom", false).apply();
                } else {
                    playerSettings.prefs.edit().putBoolean("isRandom", true).apply();
                }
                updateRepeatShuffleIcons();
                break;
            case R.id.btn_quality2:
                // Flips between SD and HD and passes the screen width with the flag to the page's
                // setQuality. For example, 1080 px in HD sends setQuality(1080, true).
                if (isHd) {
                    qualityButton.setText("SD");
                    isHd = false;
                } else {
                    qualityButton.setText("HD");
                    isHd = true;
                }
                int screenWidth = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
                webView.loadUrl(String.format(Locale.US, "javascript:setQuality(%s, %b);", screenWidth, this.isHd));
                break;
            case R.id.btn_close_player2:
                // In landscape a lock is released first. closePlayer(true) only hides the overlay,
                // and full screen is toggled off.
                int orientation = this.getApplicationContext().getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (this.locked) {
                        Intent lockIntent = new Intent("action.player.ksnisai.INTENT_LOCK_SCREEN");
                        this.sendBroadcast(lockIntent);
                        this.locked = false;
                        this.lockScreenButton.setImageResource(R.drawable.ic_lock_off_normal);
                    }

                    this.closePlayer(true);
                    this.toggleFullScreen();
                    playerSettings.setFloatStatus(NO_VALUE);
                    fullScreen = false;

                    // The re-layout is posted 100 ms later, after this click and the full-screen
                    // broadcast are handled, so the floating layout is applied to the final
                    // orientation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayerServiceOnline.this.applyLayoutMode();
                        }
                    }, 100L);
                } else {
                    this.closePlayer(true);
                    playerSettings.setFloatStatus(NO_VALUE);
                    fullScreen = false;

                }
                break;
            case R.id.btn_sleep_time_player:
                Intent showSleepIntent = new Intent("action.player.ksnisai.INTENT_SHOW_DIALOG_SLEEP_TIME");
                this.sendBroadcast(showSleepIntent);
                break;
            case R.id.btn_add_playlist:
                Intent bc = new Intent("action.player.ksnisai.INTENT_SHOW_DIALOG_ADD_PLAYLIST");
                // Sends the current video to the add-to-playlist dialog; currentVideo is null if
                // the player was closed.
                bc.putExtra("videoObject", this.currentVideo);
                this.appContext.sendBroadcast(bc);
                break;
            case R.id.btn_add_favorite:

                // A new favorite takes the running countFavorite as its order, the row is updated
                // or inserted, and the counter is incremented. Example: with countFavorite 4 the
                // video gets order 4 and the counter becomes 5.
                if (!this.favoriteStore.isFavorite(this.currentVideo.videoId)) {
                    this.currentVideo.favoriteOrder = this.playerSettings.getCountFavorite();
                    if (this.favoriteStore.contains(this.currentVideo.videoId))
                        this.favoriteStore.updateFavorite(this.currentVideo);
                    else
                        this.favoriteStore.insertVideo(this.currentVideo);
                    int count = this.playerSettings.getCountFavorite() + 1;

                    StringHelper.putIntPreference(playerSettings.prefs, "countFavorite", count);

                    AppUtils.showToast(appContext, "Video added to favorites successfully");
                    Intent refreshfavorite = new Intent("action.player.ksnisai.ACTION_REFRESH_FAVORITE");
                    this.appContext.sendBroadcast(refreshfavorite);
                } else {
                    // Removal writes order 0 to the existing row instead of deleting it, so the
                    // video stays in the store for history.
                    this.currentVideo.favoriteOrder = 0;
                    this.favoriteStore.updateFavorite(this.currentVideo);
                    AppUtils.showToast(appContext, "Remove the video from favorite successfully");

                    Intent refreshfavorite = new Intent("action.player.ksnisai.ACTION_REFRESH_FAVORITE");
                    this.appContext.sendBroadcast(refreshfavorite);
                }
                this.updateFavoriteIcon();
                break;
            case R.id.btn_play_music_video:
                // Only swaps the thumbnail view's visibility and the icon; the page is not told
                // anything.
                if (!musicVideoMode) {
                    musicVideoMode = true;
                    thumbMusicView.setVisibility(View.VISIBLE);
                    musicVideoButton.setImageResource(R.drawable.ic_play_thumb_music);
                } else {
                    musicVideoMode = false;
                    thumbMusicView.setVisibility(View.GONE);
                    musicVideoButton.setImageResource(R.drawable.ic_music_thumb_music);
                }
                break;
        }
    }

    /**
     * Every configuration change, rotation included, re-applies the layout for the current
     * fullScreen value once the views exist.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.configReady)
            this.applyLayoutMode();
    }

    /**
     * Builds the overlay as soon as the service is created, so broadcasts work even when nothing
     * binds.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.initViews();
    }

    /**
     * Tears down in dependency order: the player is closed, the sleep timer's posted work is
     * dropped, and only then are the receivers removed and the overlay detached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.closePlayer(false);
        // Stops the sleep timer's countdown, which posts itself again every second.
        mainHandler.removeCallbacksAndMessages(null);

        // Unregistering is wrapped because a receiver that is not registered throws, and the
        // remaining teardown must still run.
        try {
            if (this.eventReceiver != null) {
                this.unregisterReceiver(this.eventReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The overlay was added in initViews and must be removed explicitly, or the window would
        // remain on screen after the service is gone.
        if (this.floatRootLayout != null) {
            this.windowManager.removeView(this.floatRootLayout);
        }

        // Also stops the separate ServiceFloating, clears the services flag and cancels
        // notification 101, just as closePlayer does.
        this.stopService(new Intent(this, ServiceFloating.class));
        playerSettings.setServices(false);
        notificationHelper.notificationManager.cancel(101);
        hardwareReceiver.context.unregisterReceiver(hardwareReceiver);
        hardwareReceiver = null;
    }


    /**
     * Only the volume bar acts while dragging. Changes from code also pass through here because
     * fromUser is not checked, so a volume broadcast also sets the stream.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekbar_volume) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Seeking is sent only when a drag ends, so the page is not flooded while the user slides. The
     * volume bar has no case here.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekbar_player:
            case R.id.seekbar_player2:
                currentTimeText.setText(TimeFormatter.formatTime(seekBar.getProgress()));
                currentTimeText2.setText(TimeFormatter.formatTime(seekBar.getProgress()));
                // The bar works in milliseconds and the page in whole seconds. Integer division
                // drops the rest, so 75500 ms seeks to 75 s.
                int seconds = (seekBar.getProgress() / 1000);
                webView.loadUrl(String.format(Locale.US, "javascript:seekTo(%d);", seconds));
                this.seekBar.setProgress(seekBar.getProgress());
                this.seekBar2.setProgress(seekBar.getProgress());
                // Both bars are synced to the chosen position, and the spinner shows until the
                // page reports a new playing state.
                this.loadingBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Time of the last ACTION_DOWN; ACTION_UP compares against it to detect a short tap.
     */
    public long lastTouchTime;

    /**
     * Drags the floating window and turns releases into actions: at the top it opens full screen,
     * at the bottom it closes the player, and a quick tap opens full screen. In full screen a
     * release toggles the controls instead.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.windowParams = floatLayoutParams;
        switch (event.getAction()) {
            // Records where the window and the finger started, so moves can be computed as
            // offsets. While floating, it also asks the app to show the delete target.
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                if (!fullScreen) {
                    Intent showDelete = new Intent("action.player.ksnisai.INTENT_SHOW_DELETE_FLOATING");
                    this.sendBroadcast(showDelete);
                }
                this.touchStartX = this.windowParams.x;
                this.touchStartY = this.windowParams.y;
                this.touchRawX = event.getRawX();
                this.touchRawY = event.getRawY();
                break;
            // The new position is the start position plus the finger's travel, so the window
            // follows the finger without jumping to it.
            case MotionEvent.ACTION_MOVE:
                if (floatMode) {
                    this.windowParams.x = this.touchStartX + (int) (event.getRawX() - this.touchRawX);
                    this.windowParams.y = this.touchStartY + (int) (event.getRawY() - this.touchRawY);
                    this.windowManager.updateViewLayout(this.floatRootLayout, this.windowParams);
                    // Example of the snap zones: heightPixels 2000 and a view 200 tall give 900.
                    // With 160 px for 80 dp, a y of 740 or more snaps to 900 and arms close; with
                    // 120 px for 60 dp, a y of -780 or less arms full screen.
                    int halfScreenOffset = this.displayMetrics.heightPixels / 2 - view.getHeight() / 2;
                    if (this.windowParams.y > 0 && this.windowParams.y >= halfScreenOffset - this.dpToPx(80)) {
                        this.windowParams.y = halfScreenOffset;
                        if (!fullScreen) {
                            Intent fadeOut = new Intent("action.player.ksnisai.INTENT_MOVE_TO_FLOATING_BOTTOM");
                            this.sendBroadcast(fadeOut);
                            this.movingToBottom = true;

                        }
                    } else if (this.windowParams.y > 0 && this.windowParams.y < halfScreenOffset - this.dpToPx(80)) {
                        if (!fullScreen) {
                            Intent removeFade = new Intent("action.player.ksnisai.INTENT_REMOVE_TO_FLOATING_BOTTOM");
                            this.sendBroadcast(removeFade);
                            this.movingToBottom = false;
                        }
                    } else if (this.windowParams.y < 0 && this.windowParams.y <= -(halfScreenOffset - this.dpToPx(60))) {
                        if (!fullScreen) {
                            Intent topFade = new Intent("action.player.ksnisai.INTENT_MOVE_TO_FLOATING_TOP");
                            this.sendBroadcast(topFade);
                            this.movingToTop = true;

                        }
                    } else if (this.windowParams.y < 0 && this.windowParams.y > -(halfScreenOffset - this.dpToPx(60))) {
                        if (!fullScreen) {
                            Intent removeTopFade = new Intent("action.player.ksnisai.INTENT_REMOVE_TO_FLOATING_TOP");
                            this.sendBroadcast(removeTopFade);
                            this.movingToTop = false;
                        }
                    }
                }
                break;
            // A release while floating hides the delete target and saves the position. It then
            // acts on whichever zone is armed, and afterwards on a short tap.
            case MotionEvent.ACTION_UP:
                if (!fullScreen) {
                    Intent hideDelete = new Intent("action.player.ksnisai.INTENT_HIDDEN_DELETE_FLOATING");
                    this.sendBroadcast(hideDelete);

                    this.savedX = windowParams.x;
                    this.savedY = windowParams.y;


                    // Dropping in the top zone enters full screen and opens the activity; the flag
                    // is cleared so the next drag starts fresh.
                    if (this.movingToTop) {
                        fullScreen = true;
                        this.openMainActivity();
                        this.applyLayoutMode();
                        this.movingToTop = false;
                    }

                    // Dropping in the bottom zone closes the player. closePlayer also resets the
                    // saved position, so the next floating view starts centered.
                    if (this.movingToBottom) {
                        this.closePlayer(playerSettings.isActivityRunning());
                        this.movingToBottom = false;
                    }

                    // a short tap opens the full player
                    if (System.currentTimeMillis() - lastTouchTime < 200) {
                        // A press under 200 ms counts as a tap and enters full screen. For
                        // example, a press of 150 ms qualifies and one of 250 ms does not.
                        fullScreen = true;
                        this.openMainActivity();
                        this.applyLayoutMode();
                    }
                } else {
                    // In full screen a release toggles the controls: showControls when hidden,
                    // dismissPopup when visible.
                    if (!controlsVisible) {
                        showControls();
                    } else dismissPopup();
                }
                break;
        }

        // Returning false lets the view's click listener and normal handling still run after each
        // event.
        return false;
    }

    /**
     * Records the id before telling the page, so ticks from the previous video are filtered out
     * from this point on. The id is placed inside double quotes in the script.
     */
    public void loadVideo(String videoId) {
        this.loadedVideoId = videoId;
        this.webView.loadUrl(String.format(Locale.US, "javascript:loadVideo(\"%s\");", videoId));
    }

    public void pauseVideo() {
        this.webView.loadUrl("javascript:pauseVideo();");
    }

    /**
     * Does nothing for a null or empty list. Repeat-one replays the same index, shuffle picks any
     * index, and otherwise index + 1 is passed to playVideoAt, which decides what happens at the
     * end.
     */
    public final void playNext() {
        if (videoList != null && this.videoList.size() > 0) {
            if (playerSettings.getRepeat() == 1) {
                playVideoAt(currentIndex);
            } else if (playerSettings.isRandom()) {
                currentIndex = random.nextInt(this.videoList.size());
                playVideoAt(currentIndex);
            } else {
                int next = currentIndex + 1;
                playVideoAt(next);
            }
        }
    }

    /**
     * Accepts -1 and size as edge values. Under repeat-all they wrap to the last or first item,
     * and under any other repeat setting nothing plays. Example with 5 items: 5 wraps to 0 and -1
     * wraps to 4.
     */
    public void playVideoAt(int index) {
        if (index < 0) {
            if (playerSettings.getRepeat() == 2) {
                currentIndex = videoList.size() - 1;
                playVideoAt(currentIndex);
            }

        } else if (index == videoList.size()) {
            if (playerSettings.getRepeat() == 2) {
                currentIndex = 0;
                playVideoAt(currentIndex);

            }
        } else {
            // Every start is recorded as history: the video takes the running countHistory as its
            // order, the row is updated or inserted, the counter is incremented, and the history
            // screen is told to refresh.
            this.currentVideo = videoList.get(index);
            this.currentIndex = index;
            getCurrentVideo().historyOrder = playerSettings.prefs.getInt("countHistory", 1);
            if (this.favoriteStore.contains(this.getCurrentVideo().videoId))
                this.favoriteStore.updateHistory(this.getCurrentVideo());
            else this.favoriteStore.insertVideo(this.getCurrentVideo());
            int count = playerSettings.prefs.getInt("countHistory", 1) + 1;
            playerSettings.prefs.edit().putInt("countHistory", count).apply();
            Intent refreshHistory = new Intent("action.player.ksnisai.ACTION_REFRESH_HISTORY");
            this.sendBroadcast(refreshHistory);
            // Selects the row by id rather than by index, so the highlight follows the adapter's
            // own list, and scrolls to it after the next layout pass.
            this.playlistAdapter.selectedPosition = this.findVideoIndex(this.currentVideo.videoId);

            this.playlistAdapter.notifyDataSetChanged();

            this.recyclerView.post(new ScrollToChannelTask(this, this.currentVideo.videoId));

            this.portraitTitle.setText(currentVideo.title);
            this.landscapeTitle.setText(currentVideo.title);

            this.portraitAuthor.setText(currentVideo.author);
            // The time labels, bars and icons are reset before the page reports progress, so
            // values from the previous video do not linger.
            this.currentTimeText.setText("00:00");
            this.totalTimeText.setText("00:00");
            this.currentTimeText2.setText("00:00");
            this.totalTimeText2.setText("00:00");
            this.seekBar.setProgress(0);
            this.seekBar2.setProgress(0);
            this.playPauseButton.setImageResource(R.drawable.ic_play_circle);
            this.playPauseButton2.setImageResource(R.drawable.ic_play_circle);
            if (this.isHd) {
                this.qualityButton.setText("HD");
            } else {
                this.qualityButton.setText("SD");
            }
            this.updateRepeatShuffleIcons();
            if (!locked)
                this.lockScreenButton.setImageResource(R.drawable.ic_lock_off_normal);
            else
                this.lockScreenButton.setImageResource(R.drawable.ic_lock_on_active);
            this.updateFavoriteIcon();

            if (!TextUtils.isEmpty(this.currentVideo.thumbnail)) {

                String thumbUrl = this.currentVideo.thumbnail;
                // Requests the hqdefault image in place of mqdefault when the URL contains that
                // marker. A placeholder is shown while loading and on error.
                if (thumbUrl != null && thumbUrl.contains("mqdefault")) {
                    thumbUrl = thumbUrl.replaceAll("mqdefault", "hqdefault");
                }
                ImageRequestBuilder builder = ImageLoader.get().load(thumbUrl);
                builder.placeholder(R.drawable.thumb_no_fill_image);
                builder.error(R.drawable.thumb_no_fill_image);
                builder.into(thumbCircleImage, null);
            }

            // In landscape the controls are scheduled to hide after hideDelay, 5 s by default; in
            // portrait any pending hide is dropped.
            if (this.appContext.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                uiHandler.removeMessages(1);
                uiHandler.sendEmptyMessageDelayed(1, hideDelay);
            } else
                uiHandler.removeMessages(1);
            // The video is loaded only once the page is ready. Before that, the ready message 9
            // loads the current video, so a request made early still plays.
            if (this.playerReady) {
                this.stopVideo();
                if (this.currentVideo != null) {
                    this.loadVideo(this.currentVideo.videoId);
                }

            }
            // Marks playback started and rebuilds the notification for the new video, using the
            // current isPlaying value.
            playbackStarted = true;
            refreshNotificationIfStarted();

        }
    }

    public void stopVideo() {
        this.webView.loadUrl("javascript:stopVideo();");
    }

    /**
     * Packs the code and both values into a Bundle and posts it to messageHandler, letting
     * background callers update views on the main thread. Code 7 leaves the total at 0, which that
     * case does not read.
     */
    public void sendPlayerMessage(int message, int state, int total) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("message1", message);
        bundle.putInt("state", state);
        bundle.putInt("totaltime", total);
        msg.setData(bundle);
        this.messageHandler.sendMessage(msg);
    }

    /**
     * Writes the size into the shared floating parameters and re-applies them. The same object
     * carries the position set by onTouch and closePlayer.
     */
    public final void updateFloatSize(int width, int height) {
        WindowManager.LayoutParams layoutParams = this.floatLayoutParams;
        layoutParams.width = width;
        layoutParams.height = height;
        this.windowManager.updateViewLayout(this.floatRootLayout, layoutParams);
    }

    /**
     * Fades the landscape controls in and restarts the hide timer. In portrait it only sets the
     * flag, because the portrait controls are not faded.
     */
    public void showControls() {
        controlsVisible = true;
        if (this.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.landscapeControls.setVisibility(View.VISIBLE);

            Animation in = AnimationUtils.loadAnimation(this, R.anim.fragment_animation_fade_in);
            in.setDuration(300L);
            landscapeControls.setAnimation(in);
            landscapeControls.animate();
            in.start();

            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(1, hideDelay);
        }
    }

    /**
     * Builds the notification on a new thread for each call, with the current video and the
     * playing flag, and false as the screen-off flag.
     */
    public final void updateNotificationState(final boolean playing) {
        final VideoObject video = this.getCurrentVideo();

        new Thread(new NotificationTask(this.notificationHelper, video, playing, false)).start();

    }

    /**
     * Does nothing until a video has been started. While the screen is off, the notification is
     * built with both flags true regardless of isPlaying.
     */
    public void refreshNotificationIfStarted() {
        if (playbackStarted) {
            if (!screenOff) {
                if (this.isPlaying) {
                    updateNotificationState(true);
                } else {
                    updateNotificationState(false);
                }
            } else {
                VideoObject video = this.getCurrentVideo();
                new Thread(new NotificationTask(this.notificationHelper, video, true, true)).start();

            }
        }
    }

    /**
     * Keeps navigation inside the player WebView: every URL the page opens is loaded in the same
     * view, and true tells the WebView the request was handled.
     */
    public class PlayerWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Supplies a 2 by 1 RGB_565 bitmap as the video poster when the default one is null or throws,
     * so the page still gets a bitmap.
     */
    public class PlayerChromeClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {

            Bitmap result = null;
            try {
                result = super.getDefaultVideoPoster();
            } catch (Exception ignored) {
            }

            if (result == null) {
                // small placeholder poster when the system provides none
                result = Bitmap.createBitmap(2, 1, Bitmap.Config.RGB_565);
            }
            return result;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    }

    /**
     * Methods the player page calls by the name PlayerJavaInterface. They run off the main thread,
     * so each one only sets a flag or posts a message.
     */
    public class PlayerJsInterface {
        public PlayerJsInterface(PlayerServiceOnline service) {
        }

        @JavascriptInterface
        public void onSizeScreen(int w, int h) {


        }

        @JavascriptInterface
        public boolean isPreKitKat() {
            return false;
        }


        /**
         * Marks the page ready before posting 9, so when the handler loads the current video,
         * later playVideoAt calls load directly.
         */
        @JavascriptInterface
        public void onPlayerReady() {
            PlayerServiceOnline.this.playerReady = true;
            PlayerServiceOnline.this.uiHandler.sendEmptyMessage(9);
        }

        /**
         * On any page error the user sees a toast (6) and then the player advances (4), in that
         * order on the same handler.
         */
        @JavascriptInterface
        public void onPlayerError(String error) {
            PlayerServiceOnline.this.uiHandler.sendEmptyMessage(6);
            PlayerServiceOnline.this.uiHandler.sendEmptyMessage(4);
        }

        /**
         * Forwards the raw state as message 7; messageHandler decides what each value changes.
         */
        @JavascriptInterface
        public void onPlayerStateChanged(int state) {
            PlayerServiceOnline.this.sendPlayerMessage(7, state, 0);
        }

        @JavascriptInterface
        public void onCurrentTimeChanged(long current, long total) {
            if (PlayerServiceOnline.this.currentVideo != null) {
                if (PlayerServiceOnline.this.currentVideo.videoId.equals(PlayerServiceOnline.this.loadedVideoId)) {
                    // Ticks are forwarded only while the page reports time for the video most
                    // recently sent by loadVideo, so late ticks from the previous video cannot
                    // move the seek bars of the new one. Zero ticks are dropped. The page gives
                    // seconds and the bars work in milliseconds. The cast applies to the seconds
                    // before the multiply, so 75 s becomes 75000 ms in int arithmetic.
                    if (current > 0) {
                        // Sending message with progress in milliseconds (converted from seconds)
                        PlayerServiceOnline.this.sendPlayerMessage(8,
                                (int) current * 1000, (int) total * 1000);
                    }
                }
            }
        }
    }

    /**
     * Returned from onBind. It adds no methods, so binding only keeps the service alive and forces
     * the views to exist.
     */
    public class PlayerBinder extends Binder {
        public PlayerBinder() {
        }
    }

    /**
     * Holds the service through WeakHandler, so a pending message does not keep a destroyed
     * service alive.
     */
    public static class PlayerHandler extends WeakHandler<PlayerServiceOnline> {
        public PlayerHandler(PlayerServiceOnline ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the reference yields null, the message is ignored, so a queued hide or next-video
            // message after teardown does nothing.
            PlayerServiceOnline ref = this.reference.get();
            if (ref != null) {
                switch (msg.what) {
                    case 1:
                        ref.dismissPopup();
                        break;
                    case 6:
                        Toast.makeText(ref.appContext, "Video error. Player will auto play next video!", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        ref.playNext();
                        break;
                    case 9:
                        ref.blackView.setVisibility(View.GONE);
                        if (ref.getCurrentVideo() != null && !TextUtils.isEmpty(ref.getCurrentVideo().videoId))
                            ref.loadVideo(ref.getCurrentVideo().videoId);
                        break;
                }
            }
        }
    }

    /**
     * Counts the sleep delay on its own thread. Cancellation is checked only after the sleep, so a
     * cancelled task still sleeps out its full time but then does nothing.
     */
    public class SleepTimerTask implements Runnable {
        public boolean cancelled = false;
        public long delayMs;

        public SleepTimerTask(long delayMs) {
            this.delayMs = delayMs;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Closes only if the task was not cancelled and sleep is still enabled. It disables
            // sleep first, so the close happens once, then broadcasts the close action, which
            // eventReceiver answers with closePlayer(false).
            if (!cancelled && playerSettings.isEnableSleep()) {
                playerSettings.prefs.edit().putBoolean("enableSleep", false).apply();
                sendBroadcast(new Intent("action.player.ksnisai.INTENT_SLEEP_TIMER_CLOSE_APP"));
            }
        }
    }
}
