/*
 * Exercises the favourites screen under Robolectric: the shared list helpers seed favourite and
 * play-history rows, the activity is built and its loading drained, and the test then reads its
 * adapter, clear menu item and empty text after a row tap, a swipe, Clear all and an add made
 * outside the screen.
 */
package com.ixvibex.tubi2.ui;

import static com.ixvibex.tubi2.ListsTestUtil.*;

import com.ixvibex.tubi2.TestUtil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DatabaseHelper;
import unnamed.PlaylistUtils;

@RunWith(RobolectricTestRunner.class)
public class ListsFavoriteTest {

    @Before
    public void setUp() {
        // Runs before each test so rows seeded by one test never reach the next.
        resetDatabase();
    }

    /**
     * Favourites list newest first; a row plays the list; a swipe and Clear all take videos out of
     * the favourites only; an empty list shows "No result" without the clear item.
     */
    @Test
    public void favouritesListNewestFirstAndLeaveBySwipeOrClearAll() throws Exception {
        favorite("a", 1);
        favorite("b", 2);
        // Played but never favourited, so it must stay out of the list: the expected ids are only
        // "b,a".
        play("c", 1);
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TestUtil.drain();
        // "b" was favourited with order 2 after "a" with 1, so it comes first.
        assertEquals("b,a", ids(screen.adapter.videos));
        assertTrue(screen.clearMenuItem.isVisible());
        assertEquals(View.GONE, screen.emptyText.getVisibility());

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        row(list, 1).performClick();
        // Recorded as the whole list, then "@" and the tapped position: row 1 of "b,a" plays that
        // list from "a".
        assertEquals("b,a@1", lastPlay());

        swipe(screen.touchHelper, list, 0);
        assertEquals("a", ids(screen.adapter.videos));
        DatabaseHelper db = new DatabaseHelper(screen);
        assertFalse(db.isFavorite("b"));
        // The swipe only clears the favourite mark; the video's row stays in the database.
        assertTrue(db.contains("b"));

        shadowOf(screen).clickMenuItem(R.id.action_menu);
        ok();
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
        assertEquals("No result", screen.emptyText.getText().toString());
        assertFalse(screen.clearMenuItem.isVisible());
        assertFalse(db.isFavorite("a"));

        // A favourite added elsewhere (a row menu) shows at once; the history was left alone.
        play("c", 2);
        PlaylistUtils.addToFavorites(screen, video("c"));
        TestUtil.drain();
        assertEquals("c", ids(screen.adapter.videos));
        assertEquals(2, screen.adapter.videos.get(0).historyOrder);
        assertTrue(screen.clearMenuItem.isVisible());
    }
}
