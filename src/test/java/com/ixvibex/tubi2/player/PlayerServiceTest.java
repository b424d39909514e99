/*
 * Robolectric tests of PlayerServiceOnline. setUp creates the service and fetches the
 * PlayerJsInterface it registered on its WebView. Each test sends a video list through
 * AppUtils.openPlayer, then calls that interface directly as the page's script would, or clicks
 * views of the floating overlay. Results are read from the overlay's views, the WebView's last
 * loaded javascript: URL, the shared preferences, the video database and notification 101. idle()
 * runs main-looper work, and notifications are polled for with short sleeps because they can
 * appear after the triggering call returns.
 */
package com.ixvibex.tubi2.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;
import com.ixvibex.tubi2.ui.SettingActivity;
import com.ixvibex.tubi2.widget.CircularSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.DatabaseHelper;
import unnamed.DbManager;
import unnamed.SleepTimerDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    /**
     * Per-test state set in setUp. page is the object the service exposed to the page's
     * JavaScript.
     */
    Context app;
    SharedPreferences prefs;
    PlayerServiceOnline service;
    PlayerServiceOnline.PlayerJsInterface page;

    @Before
    public void setUp() {
        // DbManager keeps its database in static fields, so they are cleared for each test's new
        // application.
        DbManager.database = null;
        DbManager.helper = null;
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
        // The play broadcast comes from a running activity.
        prefs.edit().putBoolean("activityRuning", true).commit();
        // Only create() is run; the overlay, WebView and window views it sets up are read directly
        // by the tests.
        service = Robolectric.buildService(PlayerServiceOnline.class).create().get();
        // Fetches the object registered under the name the page's script uses to call back into
        // the service.
        page = (PlayerServiceOnline.PlayerJsInterface) shadowOf(service.webView).getJavascriptInterface("PlayerJavaInterface");
    }

    /** Sends the list as a screen does when a video is tapped. */
    void play(int count, int position) {
        // Builds count videos with ids v0, v1, ... and matching titles. For example, play(3, 0)
        // sends v0,v1,v2 and makes v0 current.
        ArrayList<VideoObject> videos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            VideoObject v = new VideoObject();
            v.videoId = "v" + i;
            v.title = "Title " + i;
            v.author = "Author " + i;
            videos.add(v);
        }
        // A new plain activity serves as the context that sends the list, as a screen does.
        AppUtils.openPlayer(Robolectric.setupActivity(Activity.class), videos, position);
        idle();
    }

    void idle() {
        // Runs only the main looper, unlike TestUtil.drain(), which also waits for background
        // tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String lastUrl() {
        // Every command the service sends the page is a javascript: URL loaded into the WebView,
        // so the last loaded URL is the latest command.
        return shadowOf(service.webView).getLastLoadedUrl();
    }

    void click(int id) {
        service.floatRootLayout.findViewById(id).performClick();
        idle();
    }

    String title() {
        return service.portraitTitle.getText().toString();
    }

    int icon(int id) {
        // Returns the resource id the image view's drawable was created from, for comparison with
        // R.drawable constants.
        return shadowOf(((ImageView) service.floatRootLayout.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Polls up to 500 times at 10 ms (about 5 s) for notification 101, and returns null if it
     * never appears.
     */
    Notification awaitNotification() throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 500 && shadowOf(manager).getNotification(101) == null; i++) {
            Thread.sleep(10);
        }
        return shadowOf(manager).getNotification(101);
    }

    void touch(int action, float y) {
        // Sends a touch event at x = 100 and the given y straight to the service's touch overlay,
        // then runs the main looper.
        service.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
        idle();
    }

    @Test
    public void playBroadcastShowsWindowRecordsHistoryAndPostsNotification() throws Exception {
        play(3, 0);
        ShadowWindowManagerImpl windows = Shadow.extract(service.windowManager);
        assertTrue(windows.getViews().contains(service.floatRootLayout));
        assertEquals(View.VISIBLE, service.floatRootLayout.getVisibility());
        assertEquals("Title 0", title());
        assertEquals("Author 0", service.portraitAuthor.getText().toString());
        // The HTML loaded into the WebView must name the interface, so its script can call the
        // service.
        assertTrue(shadowOf(service.webView).getLastLoadDataWithBaseURL().data.contains("PlayerJavaInterface"));

        // Reads v0's stored row directly: history 1 and favorite 0 show it was recorded as played
        // but not as a favorite.
        Cursor c = new DatabaseHelper(app).videoDao.database.rawQuery(
                "SELECT history, favorite FROM VideoTable WHERE ytId = 'v0'", null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        assertEquals(0, c.getInt(1));
        c.close();
        assertEquals(2, prefs.getInt("countHistory", 0));

        Notification n = awaitNotification();
        assertNotNull(n);
        assertEquals("Title 0", n.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void readyPageLoadsCurrentVideoAndReportsUpdateControls() {
        // play(2, 1) makes v1 the current video.
        play(2, 1);
        // Ticks before the page has loaded this video are dropped.
        page.onCurrentTimeChanged(30, 100);
        idle();
        assertEquals("00:00", service.currentTimeText.getText().toString());
        assertNotEquals("javascript:loadVideo(\"v1\");", lastUrl());

        // After the page reports ready, the service loads the current video and hides the black
        // cover view.
        page.onPlayerReady();
        idle();
        assertEquals("javascript:loadVideo(\"v1\");", lastUrl());
        assertEquals(View.GONE, service.blackView.getVisibility());

        // Page state 1 sets isPlaying, shows the pause icon on both control sets and hides the
        // loading bar; state 2 further down reverses all three.
        page.onPlayerStateChanged(1);
        idle();
        assertTrue(service.isPlaying);
        assertEquals(R.drawable.ic_pause_circle, icon(R.id.btn_pause_play_player));
        assertEquals(R.drawable.ic_pause_circle, icon(R.id.btn_pause_play_player2));
        assertEquals(View.GONE, service.loadingBar.getVisibility());

        // Times come in seconds: 75 and 200 are shown as 1:15 and 3:20. The seek bars work in
        // milliseconds, so progress is 75 * 1000 = 75000 and max is 200 * 1000 = 200000.
        page.onCurrentTimeChanged(75, 200);
        idle();
        assertEquals("1:15", service.currentTimeText.getText().toString());
        assertEquals("1:15", service.currentTimeText2.getText().toString());
        assertEquals("3:20", service.totalTimeText.getText().toString());
        assertEquals("3:20", service.totalTimeText2.getText().toString());
        assertEquals(75000, service.seekBar.getProgress());
        assertEquals(200000, service.seekBar2.getMax());

        page.onPlayerStateChanged(2);
        idle();
        assertFalse(service.isPlaying);
        assertEquals(R.drawable.ic_play_circle, icon(R.id.btn_pause_play_player));
        assertEquals(View.VISIBLE, service.loadingBar.getVisibility());
    }

    @Test
    public void pageErrorShowsTheToastAndPlaysTheNextVideo() {
        // An error reported after the page is ready moves currentIndex from 0 to 1 and loads v1.
        play(3, 0);
        page.onPlayerReady();
        page.onPlayerError("150");
        idle();
        assertEquals("Video error. Player will auto play next video!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, service.currentIndex);
        assertEquals("javascript:loadVideo(\"v1\");", lastUrl());
    }

    @Test
    public void nextAndPreviousStopAtTheEndsUnlessRepeatAll() {
        // With repeat off, next on the last video and previous on the first leave the title
        // unchanged.
        play(2, 0);
        page.onPlayerReady();
        idle();
        click(R.id.btn_next_player);
        assertEquals("Title 1", title());
        assertEquals("javascript:loadVideo(\"v1\");", lastUrl());
        click(R.id.btn_next_player2);
        assertEquals("Title 1", title());
        click(R.id.btn_prev_player);
        assertEquals("Title 0", title());
        click(R.id.btn_prev_player2);
        assertEquals("Title 0", title());
        // The page reporting the end moves on like next.
        page.onPlayerStateChanged(0);
        idle();
        assertEquals("Title 1", title());

        // Two repeat clicks take isRepeat from 0 to 2. At 2, next from the last video (v1) wraps
        // to v0 and previous from the first wraps back to v1.
        click(R.id.btn_repeat);
        click(R.id.btn_repeat);
        assertEquals(2, prefs.getInt("isRepeat", 0));
        click(R.id.btn_next_player);
        assertEquals("Title 0", title());
        assertEquals("javascript:loadVideo(\"v0\");", lastUrl());
        click(R.id.btn_prev_player);
        assertEquals("Title 1", title());
    }

    @Test
    public void repeatCyclesAndShuffleTogglesWithTheirIcons() {
        play(2, 0);
        // The icons expected after each of three clicks, while isRepeat goes 1, 2, 0.
        int[] repeatIcons = {R.drawable.ic_repeat_selected_one, R.drawable.ic_repeat_selected, R.drawable.ic_repeat};
        for (int i = 0; i < 3; i++) {
            // The second click uses btn_repeat2, showing that either button advances the same
            // cycle and that both icons follow it.
            click(i == 1 ? R.id.btn_repeat2 : R.id.btn_repeat);
            // (i + 1) % 3 gives 1, 2, 0, so three clicks bring isRepeat back to its start.
            assertEquals((i + 1) % 3, prefs.getInt("isRepeat", -1));
            assertEquals(repeatIcons[i], icon(R.id.btn_repeat));
            assertEquals(repeatIcons[i], icon(R.id.btn_repeat2));
        }
        // isRandom toggles from either shuffle button; the other button's icon is checked to show
        // both are kept in step.
        click(R.id.btn_shuffle);
        assertTrue(prefs.getBoolean("isRandom", false));
        assertEquals(R.drawable.ic_shuffle_selected, icon(R.id.btn_shuffle2));
        click(R.id.btn_shuffle2);
        assertFalse(prefs.getBoolean("isRandom", true));
        assertEquals(R.drawable.ic_shuffle, icon(R.id.btn_shuffle));

        // Repeat one: next plays the same video again.
        click(R.id.btn_repeat);
        page.onPlayerReady();
        idle();
        click(R.id.btn_next_player);
        assertEquals("Title 0", title());
        assertEquals("javascript:loadVideo(\"v0\");", lastUrl());
    }

    @Test
    public void playPauseInjectsPauseWhilePlayingAndPlayWhilePaused() {
        play(2, 0);
        page.onPlayerReady();
        page.onPlayerStateChanged(1);
        idle();
        // While playing, the first button sends pauseVideo(); after state 2, the second button
        // sends playVideo().
        click(R.id.btn_pause_play_player);
        assertEquals("javascript:pauseVideo();", lastUrl());
        page.onPlayerStateChanged(2);
        idle();
        click(R.id.btn_pause_play_player2);
        assertEquals("javascript:playVideo();", lastUrl());
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheCurrentVideo() {
        play(2, 1);
        DatabaseHelper db = new DatabaseHelper(app);
        ImageView button = service.floatRootLayout.findViewById(R.id.btn_add_favorite);
        // The first click marks v1 as a favorite and tints the button colorPrimary. The second
        // click clears the mark and the tint but keeps the row, since contains still finds v1.
        click(R.id.btn_add_favorite);
        assertTrue(db.isFavorite("v1"));
        assertEquals(2, prefs.getInt("countFavorite", 0));
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary),
                ((PorterDuffColorFilter) button.getColorFilter()).getColor());
        click(R.id.btn_add_favorite);
        assertFalse(db.isFavorite("v1"));
        assertTrue(db.contains("v1"));
        assertEquals(ContextCompat.getColor(app, R.color.player_icon_color),
                ((PorterDuffColorFilter) button.getColorFilter()).getColor());
    }

    @Test
    public void notificationCloseButtonClosesThePlayer() throws Exception {
        play(2, 0);
        Notification n = awaitNotification();
        // The notification's RemoteViews are inflated into a real view, so its close button can be
        // clicked.
        View shown = n.contentView.apply(app, new FrameLayout(app));
        shown.findViewById(R.id.btnClose).performClick();
        idle();
        assertEquals(View.GONE, service.floatRootLayout.getVisibility());
        assertNull(service.currentVideo);
        assertFalse(prefs.getBoolean("services", true));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(101));
        // The close button's intent names this app and can't be filled in by another.
        PendingIntent close = PendingIntent.getBroadcast(app, 1, new Intent("action.player.ksnisai.ACTION_NOTIFICATION_CLOSE")
                .setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // FLAG_NO_CREATE returns only an existing PendingIntent, so a non-null result shows the
        // service made one with request code 1 and an equal intent.
        assertNotNull(close);
        assertTrue(shadowOf(close).isImmutable());
    }

    @Test
    public void bindingAfterCreateKeepsTheOneOverlay() {
        ShadowWindowManagerImpl windows = Shadow.extract(service.windowManager);
        // Counts the views already in the window manager, so a second overlay added by onBind
        // would show up as one more.
        int shown = windows.getViews().size();
        View overlay = service.floatRootLayout;
        // onBind after onCreate must reuse the same floatRootLayout instead of adding another
        // window.
        service.onBind(new Intent(app, PlayerServiceOnline.class));
        assertSame(overlay, service.floatRootLayout);
        assertEquals(shown, windows.getViews().size());
    }

    @Test
    public void screenOnAgainBringsTheTitleBackToTheNotification() throws Exception {
        play(2, 0);
        page.onPlayerStateChanged(1);
        idle();
        // Screen-off replaces the notification title with the lock-screen message; the title is
        // polled for because the update can land after the broadcast returns.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        String lockMessage = app.getString(R.string.oops_lock_screen_message);
        assertEquals(lockMessage, awaitNotificationTitle(lockMessage));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // After screen-on, a playing-state report puts the video title back into the notification.
        page.onPlayerStateChanged(1);
        idle();
        assertEquals("Title 0", awaitNotificationTitle("Title 0"));
    }

    /**
     * Polls up to 300 times at 10 ms (about 3 s) until notification 101 shows the wanted title. It
     * returns the last title seen, or null with no notification, so a failing assertion reports
     * what was shown.
     */
    String awaitNotificationTitle(String title) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String shown = null;
        for (int i = 0; i < 300 && !title.equals(shown); i++) {
            Thread.sleep(10);
            Notification n = shadowOf(manager).getNotification(101);
            shown = n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
        }
        return shown;
    }

    @Test
    @Config(qualifiers = "h900dp") // room for the list under the full-screen controls
    public void dragIntoBottomZoneClosesAndIntoTopZoneGoesFullScreen() throws Exception {
        // ServiceFloating owns the dismiss, top and bottom zone views and is created before play,
        // so they exist when the drag starts.
        ServiceFloating zones = Robolectric.buildService(ServiceFloating.class).create().get();
        play(2, 0);
        // Down at y = 200 shows the zones; moving to y = 600 enters the bottom zone, which takes
        // the focus color.
        touch(MotionEvent.ACTION_DOWN, 200);
        assertEquals(View.VISIBLE, zones.mDismissView.getVisibility());
        touch(MotionEvent.ACTION_MOVE, 600);
        assertEquals(ContextCompat.getColor(app, R.color.floating_bg_focus),
                ((ColorDrawable) zones.mBottomView.getBackground()).getColor());
        Thread.sleep(250); // a drag, not a tap
        touch(MotionEvent.ACTION_UP, 600);
        // Releasing in the bottom zone hides the zones and closes the player, clearing
        // currentVideo.
        assertEquals(View.GONE, zones.mDismissView.getVisibility());
        assertEquals(View.GONE, service.floatRootLayout.getVisibility());
        assertNull(service.currentVideo);

        // The second round drags from y = 600 up to y = 100, the top zone. Releasing there goes
        // full screen: content width -1 (MATCH_PARENT) and floatStatus 1.
        play(2, 0);
        touch(MotionEvent.ACTION_DOWN, 600);
        touch(MotionEvent.ACTION_MOVE, 100);
        assertEquals(ContextCompat.getColor(app, R.color.floating_bg_focus),
                ((ColorDrawable) zones.mTopView.getBackground()).getColor());
        Thread.sleep(250);
        touch(MotionEvent.ACTION_UP, 100);
        assertTrue(service.fullScreen);
        assertEquals(View.VISIBLE, service.floatRootLayout.getVisibility());
        assertEquals(-1, service.floatContentLayout.getLayoutParams().width);
        assertEquals(1, prefs.getInt("floatStatus", 0));

        // Full screen shows the list: the playing row is marked and a tap plays another row.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Row 0, the playing video, is selected. A click on row 1 plays v1 and moves
        // selectedPosition to 1.
        assertTrue(service.recyclerView.findViewHolderForAdapterPosition(0).itemView.isSelected());
        service.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("Title 1", title());
        assertEquals(1, service.playlistAdapter.selectedPosition);
    }

    @Test
    public void sleepTimerClosesPlayerAfterTheChosenTime() throws Exception {
        // SettingActivity is running first, and the sleep button's dialog is looked up in its
        // fragment manager under the tag "sleep_timer".
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        play(2, 0);
        click(R.id.btn_sleep_time_player);
        SleepTimerDialog dialog = (SleepTimerDialog) activity.getSupportFragmentManager().findFragmentByTag("sleep_timer");
        assertNotNull(dialog);
        idle();
        // A touch at the bottom of the ring picks half of its two hours.
        CircularSeekBar ring = dialog.seekBar;
        // The ring must be laid out, because a touch position is turned into a time relative to
        // its size.
        assertTrue(ring.getWidth() > 0);
        // Down and up at the middle of the bottom edge, (width / 2, height), pick 3600000 ms,
        // shown as 1:00:00 and saved as timeSleep.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ring.getWidth() / 2f, ring.getHeight(), 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, ring.getWidth() / 2f, ring.getHeight(), 0));
        assertEquals("1:00:00", dialog.timerText.getText().toString());
        assertEquals(3600000, prefs.getInt("timeSleep", 0));

        // Switching the timer on sets enableSleep and gives the service's timer the chosen 3600000
        // ms.
        dialog.timerSwitch.performClick();
        idle();
        assertTrue(prefs.getBoolean("enableSleep", false));
        assertEquals(3600000, service.sleepTimer.delayMs);
        // The countdown moves the open dialog's ring a second at a time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Two seconds of main-looper time take 2 * 1000 ms off the ring: 3600000 - 2000 = 3598000.
        assertEquals(3598000, ring.progress);
        // The chosen time stays for the next run.
        assertEquals(3600000, prefs.getInt("timeSleep", 0));

        // Stands for the hour passing: the timer thread wakes up and fires.
        service.sleepThread.interrupt();
        // Waits up to 5 s for the timer thread to finish firing before the main looper runs what
        // it posted.
        service.sleepThread.join(5000);
        idle();
        // Firing stops the service, finishes the open activity and clears enableSleep.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(activity.isFinishing());
        assertFalse(prefs.getBoolean("enableSleep", true));
    }
}
