/*
 * Drives the history tab inside a Robolectric host activity, over a database that is reset before
 * each test. ListsTestUtil helpers seed plays and favourites, read adapter ids, fetch and click
 * rows, swipe rows and answer dialogs. TestUtil.drain runs the background work so that the list
 * reflects the database. The tests cover ordering by the latest play, playing from a row, removal
 * by swipe or Clear all, and marking a favourite from a row's menu.
 */
package unnamed;

import static com.ixvibex.tubi2.ListsTestUtil.*;

import com.ixvibex.tubi2.TestUtil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListsHistoryTest {

    @Before
    public void setUp() {
        resetDatabase();
    }

    private HistoryFragment open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HistoryFragment fragment = new HistoryFragment();
        // commitNow attaches the fragment synchronously so its view exists; drain then lets the
        // first load finish before the adapter is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestUtil.drain();
        return fragment;
    }

    /** Played videos list newest first; a row plays the list, a swipe or Clear all removes rows. */
    @Test
    public void playedVideoListsFirstAndLeavesBySwipeOrClearAll() throws Exception {
        play("a", 1);
        play("b", 2);
        favorite("b", 1);
        HistoryFragment history = open();
        // b was played with the larger value, 2, so it lists before a.
        assertEquals("b,a", ids(history.adapter.videos));

        // Played again while the tab is open: the same row moves to the top.
        play("a", 3);
        TestUtil.drain();
        assertEquals("a,b", ids(history.adapter.videos));
        RecyclerView list = history.getView().findViewById(R.id.recycler_view);
        assertEquals("Title a", ((TextView) row(list, 0).findViewById(R.id.txt_title)).getText().toString());

        row(list, 1).performClick();
        // lastPlay joins the list handed to the player, then @ and the tapped index: tapping the
        // second row sends a,b at position 1.
        assertEquals("a,b@1", lastPlay());

        swipe(history.touchHelper, list, 0);
        assertEquals("b", ids(history.adapter.videos));
        // One row remains, so the empty text stays hidden; it shows only once the list is empty.
        assertEquals(View.GONE, history.emptyText.getVisibility());

        history.getView().findViewById(R.id.btn_clear_all).performClick();
        ok();
        assertEquals(0, history.adapter.getItemCount());
        assertEquals(View.VISIBLE, history.emptyText.getVisibility());
        assertEquals("No result", history.emptyText.getText().toString());
        // Clearing the history keeps the favourite.
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication()).isFavorite("b"));
    }

    /** The row menu's favourite entry makes the video the newest favourite. */
    @Test
    public void rowMenuMarksTheNewestFavourite() {
        favorite("old", 5);
        // countFavorite is set to 6, so marking a video a favourite stores the next value, 7,
        // which ranks above the old favourite's 5.
        new SettingsPreferences(RuntimeEnvironment.getApplication()).prefs.edit().putInt("countFavorite", 6).commit();
        play("a", 1);
        HistoryFragment history = open();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertFalse(db.isFavorite("a"));

        rowMenu(row(history.getView().findViewById(R.id.recycler_view), 0), R.id.menu_add_favorite);
        assertTrue(db.isFavorite("a"));
        assertEquals(7, new SettingsPreferences(RuntimeEnvironment.getApplication()).getCountFavorite());
        // Still in the history, and listed above the older favourite.
        assertEquals("a", ids(history.adapter.videos));
        // Reads the table directly, ordered by the favorite column descending, so the first row is
        // the favourite with the highest value.
        android.database.Cursor c = db.videoDao.database.rawQuery(
                "SELECT ytId FROM VideoTable WHERE favorite > 0 ORDER BY favorite DESC", null);
        c.moveToFirst();
        assertEquals("a", c.getString(0));
        c.close();
    }
}
