/*
 * Runs MainActivity's search tab under Robolectric against the stub server. The database manager's
 * static fields are cleared before each test. Each test opens the app in a mode, submits text
 * through the keyboard's search action and drains background work. It then reads the three result
 * pages for videos, playlists and channels, or the suggestion list or search history. Helpers turn
 * adapter contents into comma-joined ids so a whole page compares in one assertion. The
 * result-page checks are shared private methods, run once in mode 1 and once in mode 2.
 */
package unnamed;

import static com.ixvibex.tubi2.ListsTestUtil.ids;
import static com.ixvibex.tubi2.ListsTestUtil.lastPlay;
import static com.ixvibex.tubi2.ListsTestUtil.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.MainActivity;
import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.StubBackend;
import com.ixvibex.tubi2.TestUtil;
import com.ixvibex.tubi2.object.ChannelObject;
import com.ixvibex.tubi2.object.PlaylistObject;
import com.ixvibex.tubi2.ui.DetailChannelActivity;
import com.ixvibex.tubi2.ui.VideoByPlaylistIdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The search tab of MainActivity against the stubs/ server: results, paging, suggestions, history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private ParentFragment tab;

    @Before
    public void setUp() throws Exception {
        // Drops the database references held statically by DbManager, so each test starts from a
        // newly opened database.
        DbManager.database = null;
        DbManager.helper = null;
        StubBackend.start();
    }

    @After
    public void tearDown() {
        StubBackend.stop();
    }

    /** Opens the app on its search tab in the given mode. */
    private void open(int mode) {
        // The mode goes into preferences before the activity is built, so it is already in place
        // when MainActivity starts.
        app.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE).edit().putInt("mode", mode).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.drain();
        tab = main.searchFragment;
    }

    /** Types text and presses the keyboard's search key. */
    private void submit(String text) {
        tab.searchInput.setText(text);
        // onEditorAction with IME_ACTION_SEARCH goes through the same listener the keyboard's
        // search key triggers; drain then runs the queries.
        tab.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestUtil.drain();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Binding the first row lays the list out. Scrolling to the last position and binding that
        // row starts the next-page load, which drain completes.
        row(list, 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        row(list, list.getAdapter().getItemCount() - 1);
        TestUtil.drain();
    }

    private static String range(String prefix, int from, int to) {
        StringBuilder sb = new StringBuilder();
        // Numbers are padded to two digits and commas go only between items, so range("vPiano", 1,
        // 3) gives "vPiano01,vPiano02,vPiano03".
        for (int i = from; i <= to; i++) sb.append(sb.length() == 0 ? "" : ",").append(String.format("%s%02d", prefix, i));
        return sb.toString();
    }

    private static String playlistIds(List<PlaylistObject> list) {
        StringBuilder sb = new StringBuilder();
        // A null entry prints as "null" rather than throwing, so nulls in an adapter list still
        // show up in the compared string.
        for (PlaylistObject p : list) sb.append(sb.length() == 0 ? "" : ",").append(p == null ? "null" : p.playlistId);
        return sb.toString();
    }

    private static String channelIds(List<ChannelObject> list) {
        StringBuilder sb = new StringBuilder();
        for (ChannelObject c : list) sb.append(sb.length() == 0 ? "" : ",").append(c == null ? "null" : c.channelId);
        return sb.toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Two words each list their own videos, and the end of the list loads the next page. */
    private void searchesVideos(int mode) {
        open(mode);
        submit("piano");
        LoadMoreState videos = tab.videoPage;
        // The first page holds eight videos and reaching the end adds the next eight, 16 in all. A
        // new word replaces the list and starts again from page one.
        assertEquals(range("vPiano", 1, 8), ids(videos.videoAdapter.videos));
        assertEquals("Piano music for deep focus", text(row(videos.listView, 0), R.id.txt_title));
        scrollToEnd(videos.listView);
        assertEquals(range("vPiano", 1, 16), ids(videos.videoAdapter.videos));
        submit("guitar");
        assertEquals(range("vGuitar", 1, 8), ids(videos.videoAdapter.videos));
        assertEquals(View.GONE, videos.emptyView.getVisibility());
    }

    @Test
    public void searchesVideosMode2() {
        searchesVideos(2);
    }

    @Test
    public void searchesVideosMode1() {
        searchesVideos(1);
    }

    /** The Playlist page lists the matching playlists and pages on. */
    private void searchesPlaylists(int mode) {
        open(mode);
        submit("piano");
        PlaylistSearchFragment playlists = tab.playlistPage;
        assertEquals(range("PLpiano", 1, 8), playlistIds(playlists.adapter.playlists));
        assertEquals("Piano favourites", text(row(playlists.recyclerView, 0), R.id.txt_title));
        scrollToEnd(playlists.recyclerView);
        // The second page of playlists adds only two, so 8 + 2 gives 10.
        assertEquals(range("PLpiano", 1, 10), playlistIds(playlists.adapter.playlists));
        submit("guitar");
        assertEquals(range("PLguitar", 1, 8), playlistIds(playlists.adapter.playlists));
    }

    @Test
    public void searchesPlaylistsMode2() {
        searchesPlaylists(2);
    }

    @Test
    public void searchesPlaylistsMode1() {
        searchesPlaylists(1);
    }

    /** The Channel page lists the matching channels and pages on. */
    private void searchesChannels(int mode) {
        open(mode);
        submit("guitar");
        ChannelSearchFragment channels = tab.channelPage;
        assertEquals(range("UCguitar", 1, 8), channelIds(channels.adapter.channels));
        assertEquals("Guitar Garage", text(row(channels.recyclerView, 0), R.id.txt_name));
        scrollToEnd(channels.recyclerView);
        // Channels page in the same way: eight, then two more on reaching the end.
        assertEquals(range("UCguitar", 1, 10), channelIds(channels.adapter.channels));
        submit("piano");
        assertEquals(range("UCpiano", 1, 8), channelIds(channels.adapter.channels));
    }

    @Test
    public void searchesChannelsMode2() {
        searchesChannels(2);
    }

    @Test
    public void searchesChannelsMode1() {
        searchesChannels(1);
    }

    /** A new search while the next page still loads drops that page. */
    @Test
    public void newSearchDropsThePageStillLoading() {
        open(2);
        submit("piano");
        LoadMoreState videos = tab.videoPage;
        // Binding a row starts the next-page load without draining it, so loading is still true
        // when the second search is submitted. The list must then hold only the first eight guitar
        // results.
        row(videos.listView, 0);
        assertTrue(videos.loading);
        submit("guitar");
        assertEquals(range("vGuitar", 1, 8), ids(videos.videoAdapter.videos));
    }

    /** A word nothing matches ends each page with its empty text. */
    @Test
    public void wordWithoutMatchShowsNoResult() {
        open(2);
        submit("zzzz");
        assertEquals(View.VISIBLE, tab.videoPage.emptyView.getVisibility());
        // The video and channel pages use emptyView and the playlist page uses emptyText. The
        // progress bars must be hidden once the search has ended.
        assertEquals(View.VISIBLE, tab.playlistPage.emptyText.getVisibility());
        assertEquals(View.VISIBLE, tab.channelPage.emptyView.getVisibility());
        assertEquals(View.GONE, tab.videoPage.progressBar.getVisibility());
        assertEquals(View.GONE, tab.playlistPage.progressBar.getVisibility());
    }

    /** A search with no text starts no task and records nothing. */
    @Test
    public void emptyQueryStartsNoSearch() {
        open(2);
        submit("");
        // The task fields stay null because no load was started, and the history count shows
        // nothing was recorded.
        assertNull(tab.videoPage.task);
        assertNull(tab.playlistPage.loadTask);
        assertNull(tab.channelPage.loadTask);
        assertEquals(0, new SearchHistoryDao(app).getHistory().size());
    }

    /** Typing shows suggestions that start with the text; a tapped one is searched. */
    @Test
    public void suggestionsWhileTypingAndTappedOneSearches() {
        open(2);
        tab.searchInput.setText("guitar l");
        TestUtil.drain();
        // backHandled becomes true once suggestions are showing, so that back closes the panel
        // first.
        assertTrue(tab.backHandled);
        assertEquals(View.VISIBLE, tab.suggestionList.getVisibility());
        List<SuggestionItem> items = tab.suggestionAdapter.items;
        assertEquals(4, items.size());
        // Each of the four suggestions begins with the typed text "guitar l".
        assertEquals("guitar lesson: first three chords,guitar loop jam session,guitar lessons hub,guitar loops lab",
                items.get(0).text + "," + items.get(1).text + "," + items.get(2).text + "," + items.get(3).text);
        row(tab.suggestionList, 2).performClick();
        TestUtil.drain();
        assertEquals("guitar lessons hub", tab.searchInput.getText().toString());
        assertEquals(View.GONE, tab.suggestionPanel.getVisibility());
        // The tapped suggestion is searched, and its full text matches a single channel.
        assertEquals("UCguitar03", channelIds(tab.channelPage.adapter.channels));
    }

    /** Past searches show newest first once the text is cleared; a row can be deleted or searched again. */
    @Test
    public void historyListsPastSearchesAndDeletes() {
        open(2);
        submit("piano");
        submit("guitar");
        // Searching piano again moves it to the top instead of adding a row, so two entries
        // remain.
        submit("piano");
        tab.clearButton.performClick();
        TestUtil.drain();
        assertEquals(View.VISIBLE, tab.historyList.getVisibility());
        RecyclerView history = tab.historyList;
        assertEquals("piano", text(row(history, 0), R.id.txt_name));
        assertEquals("guitar", text(row(history, 1), R.id.txt_name));
        assertEquals(2, history.getAdapter().getItemCount());

        // Delete removes both the row and the stored entry, leaving guitar as the only one.
        row(history, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("guitar", new SearchHistoryDao(app).getHistory().get(0).name);
        assertEquals(1, new SearchHistoryDao(app).getHistory().size());

        // Tapping the remaining row searches guitar again, filling the video page with its first
        // eight results.
        row(history, 0).performClick();
        TestUtil.drain();
        assertEquals(range("vGuitar", 1, 8), ids(tab.videoPage.videoAdapter.videos));
    }

    /** Back closes the open panel first; only then does the app's own back handling run. */
    @Test
    public void backClosesThePanel() {
        open(2);
        tab.searchInput.setText("pia");
        TestUtil.drain();
        // With the suggestion panel open, back only closes it and resets backHandled, so the
        // activity does not finish.
        main.onBackPressed();
        assertFalse(tab.backHandled);
        assertEquals(View.GONE, tab.suggestionPanel.getVisibility());
        assertFalse(main.isFinishing());
    }

    /** The toggle hides the bar and shows it again. */
    @Test
    public void toggleCollapsesAndExpandsTheBar() {
        open(2);
        tab.toggleIcon.performClick();
        assertEquals(View.GONE, tab.searchBar.getVisibility());
        assertFalse(tab.expanded);
        tab.toggleIcon.performClick();
        assertEquals(View.VISIBLE, tab.searchBar.getVisibility());
        assertTrue(tab.expanded);
    }

    /** A tapped video row sends the player the page's list and the tapped position. */
    @Test
    public void tappedVideoStartsPlayerWithList() {
        open(2);
        submit("guitar");
        row(tab.videoPage.listView, 3).performClick();
        // lastPlay gives the page's list, then @ and the index; the fourth row is index 3.
        assertEquals(range("vGuitar", 1, 8) + "@3", lastPlay());
    }

    /** A tapped playlist row opens its videos screen with the playlist. */
    @Test
    public void tappedPlaylistOpensItsVideos() {
        open(2);
        submit("guitar");
        row(tab.playlistPage.recyclerView, 1).performClick();
        // getNextStartedActivity returns the intent MainActivity started. The playlist travels in
        // it as the "playlistObject" parcelable extra.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoByPlaylistIdActivity.class.getName(), started.getComponent().getClassName());
        PlaylistObject playlist = started.getParcelableExtra("playlistObject");
        // Row 1 is the second playlist, so its id, title and video count must come through the
        // intent unchanged.
        assertEquals("PLguitar02 All guitar videos 18", playlist.playlistId + " " + playlist.title + " " + playlist.videoCount);
    }

    /** A tapped channel row opens the channel's screen with the channel. */
    @Test
    public void tappedChannelOpensItsScreen() {
        open(2);
        submit("piano");
        // Row 2 is the third channel, sent as the "channelObject" extra.
        row(tab.channelPage.recyclerView, 2).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailChannelActivity.class.getName(), started.getComponent().getClassName());
        ChannelObject channel = started.getParcelableExtra("channelObject");
        assertEquals("UCpiano03 Piano Tutorials Daily", channel.channelId + " " + channel.name);
    }
}
