/*
 * Each test starts StubBackend before and stops it after. The channel and playlist checks are
 * private bodies run once per mode: they store the "mode" preference, build the activity from an
 * intent carrying a ChannelObject or PlaylistObject, drain its loading and compare the adapters'
 * ids with expected ranges, scrolling each list to its end to pull the next page. Because the mode
 * 1 and mode 2 tests share one body, both modes must produce the same lists, counts and played
 * positions.
 */
package com.ixvibex.tubi2.ui;

import static com.ixvibex.tubi2.ListsTestUtil.ids;
import static com.ixvibex.tubi2.ListsTestUtil.lastPlay;
import static com.ixvibex.tubi2.ListsTestUtil.row;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.StubBackend;
import com.ixvibex.tubi2.TestUtil;
import com.ixvibex.tubi2.object.ChannelObject;
import com.ixvibex.tubi2.object.PlaylistObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import unnamed.ChannelLoader;
import unnamed.TabPagerAdapter;
import unnamed.VideoListFragment;

/** The channel screen and the online playlist screen against the stubs/ server, in both modes. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started before every test, as each screen loads its pages from it while being built.
        StubBackend.start();
    }

    @After
    public void tearDown() {
        StubBackend.stop();
    }

    private void mode(int mode) {
        // commit writes synchronously, so the mode is stored before the activity is built.
        app.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE).edit().putInt("mode", mode).commit();
    }

    private static String range(String prefix, int from, int to) {
        StringBuilder sb = new StringBuilder();
        // "%02d" pads to two digits: range("vPiano", 1, 3) gives "vPiano01,vPiano02,vPiano03", and
        // the first item gets no leading comma.
        for (int i = from; i <= to; i++) sb.append(sb.length() == 0 ? "" : ",").append(String.format("%s%02d", prefix, i));
        return sb.toString();
    }

    /** Scrolls a list to its last row, as a user does, and lets the page load run. */
    private static void scrollToEnd(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // The last row is fetched after the scroll so it has been bound before the drain.
        row(list, last);
        TestUtil.drain();
    }

    private DetailChannelActivity openChannel(int mode) {
        mode(mode);
        ChannelObject channel = new ChannelObject();
        channel.channelId = "UCpiano01";
        channel.name = "Piano Lounge";
        // The header's "10 videos" is checked while only 8 are loaded, so it follows this count.
        channel.videoCount = 10;
        Intent intent = new Intent(app, DetailChannelActivity.class).putExtra("channelObject", channel);
        DetailChannelActivity screen = Robolectric.buildActivity(DetailChannelActivity.class, intent).setup().get();
        TestUtil.drain();
        return screen;
    }

    /** Both tabs of a channel fill from its pages and page on at their ends; a video tap plays the tab's list. */
    private void channelTabs(int mode) {
        DetailChannelActivity screen = openChannel(mode);
        assertEquals("10 videos", ((TextView) screen.findViewById(R.id.txt_video)).getText().toString());
        TabLayout tabs = screen.tabLayout;
        // Tab titles are joined with a space so both are checked in one assert.
        assertEquals("Video Playlist", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        TabPagerAdapter pager = (TabPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter();
        VideoListFragment videos = (VideoListFragment) pager.getItem(0);
        ChannelLoader playlists = (ChannelLoader) pager.getItem(1);

        // The first page holds 8 videos; the scroll pulls the remaining 2 for 10.
        assertEquals(range("vPiano", 1, 8), ids(videos.adapter.videos));
        scrollToEnd(videos.recyclerView);
        assertEquals(range("vPiano", 1, 10), ids(videos.adapter.videos));
        row(videos.recyclerView, 2).performClick();
        // The tap plays the tab's whole list of 10 from position 2, "vPiano03".
        assertEquals(range("vPiano", 1, 10) + "@2", lastPlay());

        assertEquals(range("PLpiano", 1, 8), playlistIds(playlists.adapter.playlists));
        scrollToEnd(playlists.recyclerView);
        // Playlists page the same way, 8 then 9.
        assertEquals(range("PLpiano", 1, 9), playlistIds(playlists.adapter.playlists));
    }

    /**
     * Joins playlist ids with commas in adapter order, the same form the video lists are compared
     * in.
     */
    private static String playlistIds(ArrayList<PlaylistObject> found) {
        StringBuilder sb = new StringBuilder();
        for (PlaylistObject p : found) sb.append(sb.length() == 0 ? "" : ",").append(p.playlistId);
        return sb.toString();
    }

    @Test
    public void channelScreenFillsBothTabsMode2() {
        channelTabs(2);
    }

    @Test
    public void channelScreenFillsBothTabsMode1() {
        channelTabs(1);
    }

    @Test
    public void channelScreenOpensWhenItsExtrasHoldNoChannel() {
        // Extras with no "channelObject": the screen must still open, with an empty name and the
        // video count hidden.
        Intent intent = new Intent(app, DetailChannelActivity.class).putExtra("from", "notification");
        DetailChannelActivity screen = Robolectric.buildActivity(DetailChannelActivity.class, intent).setup().get();
        TestUtil.drain();
        assertEquals("", ((TextView) screen.findViewById(R.id.txt_channel_name)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_video).getVisibility());
    }

    private VideoByPlaylistIdActivity openPlaylist(int mode, String id) {
        mode(mode);
        PlaylistObject playlist = new PlaylistObject();
        playlist.playlistId = id;
        playlist.title = "All piano videos";
        Intent intent = new Intent(app, VideoByPlaylistIdActivity.class).putExtra("playlistObject", playlist);
        VideoByPlaylistIdActivity screen = Robolectric.buildActivity(VideoByPlaylistIdActivity.class, intent).setup().get();
        TestUtil.drain();
        return screen;
    }

    /** A playlist lists its videos page by page as the list is scrolled to its end; a tap plays. */
    private void playlistPages(int mode) {
        // This playlist spans three pages: 8 videos, then 8 more to 16, then 2 to 18.
        VideoByPlaylistIdActivity screen = openPlaylist(mode, "PLpiano02");
        assertEquals("All piano videos", screen.getTitle().toString());
        assertEquals(range("vPiano", 1, 8), ids(screen.adapter.videos));
        scrollToEnd(screen.recyclerView);
        assertEquals(range("vPiano", 1, 16), ids(screen.adapter.videos));
        scrollToEnd(screen.recyclerView);
        assertEquals(range("vPiano", 1, 18), ids(screen.adapter.videos));
        // The last page gives no next page: a further scroll loads nothing.
        scrollToEnd(screen.recyclerView);
        assertEquals(18, screen.adapter.getItemCount());
        // Brings the last row into view again so it can be fetched and tapped.
        screen.recyclerView.scrollToPosition(17);
        row(screen.recyclerView, 17).performClick();
        assertEquals(range("vPiano", 1, 18) + "@17", lastPlay());
    }

    @Test
    public void playlistScreenPagesThroughVideosMode2() {
        playlistPages(2);
    }

    @Test
    public void playlistScreenPagesThroughVideosMode1() {
        playlistPages(1);
    }

    /** A playlist the site doesn't know ends the load with the empty text, in both modes. */
    @Test
    public void unknownPlaylistShowsNoResult() {
        // Both modes run in one test; each pass writes its mode and builds a new screen, which
        // must end with no items, the empty text shown and the progress bar hidden.
        for (int mode = 1; mode <= 2; mode++) {
            VideoByPlaylistIdActivity screen = openPlaylist(mode, "PLnone");
            assertEquals(View.VISIBLE, screen.emptyText.getVisibility());
            assertEquals(View.GONE, screen.progressBar.getVisibility());
            assertEquals(0, screen.adapter.getItemCount());
        }
    }
}
