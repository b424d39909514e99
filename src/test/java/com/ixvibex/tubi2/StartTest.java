/*
 * Robolectric tests of the start path and main screen: the splash handing over to MainActivity,
 * the bottom tab buttons and their highlighted labels, one action per tab click or player
 * broadcast, the running flag across the home key, count shortening, and the home tab's menu rows.
 * After each action the tests call TestUtil.drain(), so background tasks and main-looper messages
 * finish before the assertions. Preferences go into the "MySharedPreferences" file before an
 * activity is built, so they are already stored when it starts.
 */
package com.ixvibex.tubi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.object.VideoObject;
import com.ixvibex.tubi2.player.PlayerServiceOnline;
import com.ixvibex.tubi2.ui.FavoriteActivity;
import com.ixvibex.tubi2.ui.HomeActivity;
import com.ixvibex.tubi2.ui.MyPlaylistActivity;
import com.ixvibex.tubi2.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUtils;
import unnamed.SettingsPreferences;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The splash runs its startup task and goes on to MainActivity, which opens on Search. */
    @Test
    public void splashOpensMainActivityOnSearchTab() {
        // setup() takes the splash through create, start and resume. drain() then lets its startup
        // work finish before the next started activity is checked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestUtil.drain();
        // Robolectric records startActivity calls instead of launching them. The recorded intent
        // is then passed to buildActivity, so MainActivity starts with the same intent the splash
        // made.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestUtil.drain();
        // Page 1 is Search, in the Home, Search, Category, History order that the label check
        // below spells out.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(1, main.currentTab);
        assertTrue(main.textSearch.isSelected());
        assertEquals("Home Search Category History", main.textHome.getText() + " " + main.textSearch.getText()
                + " " + main.textCategory.getText() + " " + main.textHistory.getText());
    }

    /** With KEY_AUTO_GO_HOME off the splash waits for the start button or a touch. */
    @Test
    public void splashWaitsForTheUserWhenAutoStartIsOff() {
        // commit() writes synchronously, so the value is stored before HomeActivity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE)
                .edit().putInt("KEY_AUTO_GO_HOME", 0).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestUtil.drain();
        // The startup work alone started no activity, so the splash is waiting.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals(View.VISIBLE, home.startButton.getVisibility());
        assertEquals(View.GONE, home.progressBar.getVisibility());

        // A single ACTION_DOWN at (1, 1) on the main view is enough to start MainActivity; no
        // ACTION_UP is sent.
        home.mainView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A click on each bottom button selects its page and highlights only its label. */
    @Test
    public void bottomButtonsSwitchTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.drain();
        // Buttons, labels and pager pages share one order, so index i of each array matches page
        // i.
        View[] buttons = {main.buttonHome, main.buttonSearch, main.buttonCategory, main.buttonHistory};
        TextView[] labels = {main.textHome, main.textSearch, main.textCategory, main.textHistory};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            TestUtil.drain();
            assertEquals(i, main.viewPager.getCurrentItem());
            for (int j = 0; j < labels.length; j++) {
                // Only the label at the clicked index may be selected. For example, after the
                // third click (i = 2) only textCategory is.
                assertEquals(i == j, labels[j].isSelected());
            }
        }
        // A swipe keeps the highlight in step too.
        main.viewPager.setCurrentItem(1);
        TestUtil.drain();
        assertTrue(main.textSearch.isSelected());
        assertFalse(main.textHistory.isSelected());
    }

    /** A tab click re-sends the float status once, and a player broadcast is handled once. */
    @Test
    public void tabClickAndPlayerBroadcastActOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // floatStatus is set to 1 before the activity is built; the test then expects exactly one
        // INTENT_FLOAT_SHOW for one tab click.
        app.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE).edit().putInt("floatStatus", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.drain();
        // Broadcasts sent during setup are counted first, so the click's own broadcast is measured
        // as the difference.
        int sent = floatShows();
        main.buttonHistory.performClick();
        assertEquals(sent + 1, floatShows());

        // A baseline of dialogs already shown, so exactly one new dialog must follow the
        // add-playlist broadcast.
        int dialogs = ShadowDialog.getShownDialogs().size();
        main.sendBroadcast(new Intent("action.player.ksnisai.INTENT_SHOW_DIALOG_ADD_PLAYLIST")
                .putExtra("videoObject", new VideoObject()));
        TestUtil.drain();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Counts every INTENT_FLOAT_SHOW the application has broadcast in this test. Robolectric keeps
     * the whole list, so callers compare a before and an after count.
     */
    private static int floatShows() {
        int count = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("action.player.ksnisai.INTENT_FLOAT_SHOW".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    /** A screen the user comes back to after the home key counts as running again. */
    @Test
    public void screenRunsAgainWhenResumedAfterTheHomeKey() {
        Context app = RuntimeEnvironment.getApplication();
        // The player service is created next to the screen before the home-key broadcast is sent.
        Robolectric.buildService(PlayerServiceOnline.class).create();
        ActivityController<FavoriteActivity> favorite = Robolectric.buildActivity(FavoriteActivity.class).setup();
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is the broadcast Android sends when
        // the home key is pressed.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        TestUtil.drain();
        // Pausing and stopping after the home key must leave the stored running flag false.
        favorite.pause().stop();
        SettingsPreferences settings = new SettingsPreferences(app);
        assertFalse(settings.isActivityRunning());
        // restart then resume is the lifecycle path a stopped activity takes when the user returns
        // to it.
        favorite.restart().resume();
        assertTrue(settings.isActivityRunning());
    }

    /** View counts shorten to at most four characters, with no dot left before the suffix. */
    @Test
    public void countsShortenWithTheirSuffix() {
        // 33333 drops its fraction to give "33K", while 1500 keeps one decimal as "1.5K", and 999
        // stays as plain digits.
        assertEquals("33K", AppUtils.formatCount(33333));
        assertEquals("12M", AppUtils.formatCount(12345678));
        assertEquals("1.5K", AppUtils.formatCount(1500));
        assertEquals("999", AppUtils.formatCount(999));
    }

    /** The home tab's rows open Setting, Favorite and Playlist. */
    @Test
    public void homeMenuRowsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.buttonHome.performClick();
        TestUtil.drain();
        // The home fragment's root view is the menu list itself, so it is cast straight to
        // RecyclerView.
        RecyclerView menu = (RecyclerView) main.homeFragment.getView();
        // Measuring and laying out at 480x800 makes the RecyclerView bind its rows, which
        // getChildAt needs.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 800);
        Class<?>[] screens = {SettingActivity.class, FavoriteActivity.class, MyPlaylistActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Child i is row i because the list is unscrolled. Each click is checked against the
            // next activity Robolectric recorded.
            menu.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
