/*
 * Drives the my-playlists screen and the screen of one playlist's videos under Robolectric. Each
 * test starts from a reset database and a freshly built playlist screen. Helpers create playlists
 * through the add menu and a name dialog, while videos go in through PlaylistUtils'
 * add-to-playlist dialog, whose row 0 makes a new playlist and whose later rows are the playlists,
 * newest first. Results are read back from the adapters, toasts, started intents and
 * DatabaseHelper.
 */
package com.ixvibex.tubi2.ui;

import static com.ixvibex.tubi2.ListsTestUtil.*;

import com.ixvibex.tubi2.TestUtil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.ListsTestUtil;
import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.MyPlayListObject;
import com.ixvibex.tubi2.object.VideoObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.DatabaseHelper;
import unnamed.PlaylistUtils;

@RunWith(RobolectricTestRunner.class)
public class ListsPlaylistTest {
    private MyPlaylistActivity screen;

    @Before
    public void setUp() {
        resetDatabase();
        // Built after the reset so its first load sees an empty database, which is why the first
        // test finds the empty text visible.
        screen = Robolectric.buildActivity(MyPlaylistActivity.class).setup().get();
        TestUtil.drain();
    }

    private String names() {
        StringBuilder sb = new StringBuilder();
        // Joins names in adapter order with commas and no leading comma: Jazz then Rock gives
        // "Jazz,Rock".
        for (MyPlayListObject p : screen.adapter.playlists) sb.append(sb.length() == 0 ? "" : ",").append(p.name);
        return sb.toString();
    }

    private void create(String name) {
        shadowOf(screen).clickMenuItem(R.id.action_add);
        // Confirms the name dialog with its positive button; an empty or used name ends in a toast
        // instead of a new row.
        answer(name, DialogInterface.BUTTON_POSITIVE);
    }

    private View row(int position) {
        return ListsTestUtil.row((RecyclerView) screen.findViewById(R.id.recycler_view), position);
    }

    /** The add menu makes a playlist; an empty or used name is refused; the newest lists first. */
    @Test
    public void addMenuCreatesPlaylistAndRefusesEmptyOrUsedName() {
        assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
        create("");
        assertEquals("Invalid playlist name", ShadowToast.getTextOfLatestToast());
        create("Rock");
        assertEquals("Rock", names());
        assertEquals(View.GONE, screen.emptyText.getVisibility());
        // Zero takes the singular form "0 video", unlike "2 videos" further down.
        assertEquals("0 video", ((TextView) row(0).findViewById(R.id.txt_number_video)).getText().toString());
        create("Rock");
        assertEquals("Playlist Rock already existed. Please try again", ShadowToast.getTextOfLatestToast());
        create("Jazz");
        assertEquals("Jazz,Rock", names());
        // A tap while the list rebinds, before its next layout, opens nothing.
        View tapped = row(0);
        // The rebind leaves the earlier row view stale, so its click must start no activity.
        screen.adapter.notifyDataSetChanged();
        tapped.performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Videos picked for a playlist (or for a new one) show in its screen, in the order added, with
     * the playlist's count and image following the last one.
     */
    @Test
    public void videoAddedToPlaylistShowsInItsScreenWithCountAndImage() {
        create("Rock");
        // As the player's add-to-playlist broadcast does through MainActivity.
        PlaylistUtils.showAddPlaylistDialog(screen, video("a"));
        // Row 1 is the only playlist, Rock, as row 0 creates a new one.
        pick(1);
        PlaylistUtils.showAddPlaylistDialog(screen, video("b"));
        pick(1);
        assertEquals("2 videos", ((TextView) row(0).findViewById(R.id.txt_number_video)).getText().toString());
        // The playlist image follows the last video added, "b", not the first.
        assertEquals("http://img.test/b.jpg", screen.adapter.playlists.get(0).image);

        PlaylistUtils.showAddPlaylistDialog(screen, video("c"));
        pick(0);
        // Row 0 asked for a name; "Mix" is created holding "c" and becomes the newest, at index 0.
        answer("Mix", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Mix,Rock", names());
        assertEquals(1, screen.adapter.playlists.get(0).count);

        // Rock has moved to index 1 behind Mix.
        row(1).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        VideoDetailsOfMyPlaylistIdActivity details =
                Robolectric.buildActivity(VideoDetailsOfMyPlaylistIdActivity.class, open).setup().get();
        TestUtil.drain();
        assertEquals("Rock", details.getTitle().toString());
        assertEquals("a,b", ids(details.adapter.videos));
        VideoObject back = details.adapter.videos.get(0);
        // The stored copy keeps every field checked here, joined with "|" so one mismatch shows
        // the whole record.
        assertEquals("Title a|Author a|http://img.test/a.jpg|61|1234|2 years ago", back.title + "|" + back.author
                + "|" + back.thumbnail + "|" + back.duration + "|" + back.viewCount + "|" + back.uploadDate);
        ListsTestUtil.row(details.recyclerView, 1).performClick();
        assertEquals("a,b@1", lastPlay());
    }

    /** A playlist is renamed and deleted from its row's menu; deleting drops its videos too. */
    @Test
    public void playlistRenamedAndDeletedFromRowMenu() {
        create("Rock");
        PlaylistUtils.showAddPlaylistDialog(screen, video("a"));
        pick(1);
        create("Jazz");
        // Saved before the delete, since the playlist is gone from the adapter afterwards and its
        // videos are then checked by this id.
        int rockId = screen.adapter.playlists.get(1).playlistId;

        rowMenu(row(1), R.id.menu_rename);
        answer("Pop", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Jazz,Pop", names());
        // Renaming keeps the playlist's one video.
        assertEquals(1, screen.adapter.playlists.get(1).count);

        rowMenu(row(1), R.id.menu_delete);
        ok();
        assertEquals("Jazz", names());
        assertTrue(new DatabaseHelper(screen).getVideosByPlaylistId(rockId).isEmpty());
    }

    /** Clear all on a playlist's screen empties it and resets its count, other playlists kept. */
    @Test
    public void playlistVideosClearedFromItsScreen() {
        create("Rock");
        create("Jazz");
        for (String id : new String[]{"a", "b"}) {
            PlaylistUtils.showAddPlaylistDialog(screen, video(id));
            // With Rock created first and Jazz second, dialog row 2 is Rock and row 1 Jazz, so
            // Rock gets "a" and "b" and Jazz only "a".
            pick(2);
        }
        PlaylistUtils.showAddPlaylistDialog(screen, video("a"));
        pick(1);
        MyPlayListObject rock = screen.adapter.playlists.get(1);
        // The intent is built by hand with the playlist's id and name as extras instead of tapping
        // the row.
        Intent open = new Intent(screen, VideoDetailsOfMyPlaylistIdActivity.class)
                .putExtra("playlistId", rock.playlistId).putExtra("playlistName", rock.name);
        VideoDetailsOfMyPlaylistIdActivity details =
                Robolectric.buildActivity(VideoDetailsOfMyPlaylistIdActivity.class, open).setup().get();
        TestUtil.drain();
        assertEquals("a,b", ids(details.adapter.videos));
        assertTrue(details.clearMenuItem.isVisible());

        shadowOf(details).clickMenuItem(R.id.action_menu);
        ok();
        assertEquals(0, details.adapter.getItemCount());
        assertEquals(View.VISIBLE, details.emptyText.getVisibility());
        assertFalse(details.clearMenuItem.isVisible());
        assertEquals("Jazz,Rock", names());
        // Back on the list screen Rock's count drops to 0 while Jazz keeps its 1.
        assertEquals(0, screen.adapter.playlists.get(1).count);
        assertEquals(1, screen.adapter.playlists.get(0).count);
    }
}
