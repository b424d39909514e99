package unnamed;

import android.app.Activity;
import android.view.View;

import com.ixvibex.tubi2.object.PlaylistObject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the first page of playlists of the fragment's searchUrl. Mode 1 hands the page at nextUrl
 * to the remote parser service, as PlaylistPageLoader does for the following pages; mode 2 parses
 * the page that PlaylistRequest fetched into playlistUrl.
 */
public class PlaylistLoadTask extends PlaylistPageLoader {

    public PlaylistLoadTask(PlaylistSearchFragment fragment, Activity activity) {
        super(fragment, activity);
    }

    @Override
    public void doInBackground() {
        if (fragment.prefs.getMode() == 1) {
            super.doInBackground();
            return;
        }
        ArrayList<PlaylistObject> rst = new ArrayList<>();
        // As in PlaylistPageLoader, a page without a continuation ends paging with "".
        String nextUrl = "";
        // The greedy capture runs to the last "};" of the page; the brace it consumes is put back.
        Matcher matcher = Pattern.compile("\\\"sectionListRenderer\\\":(.*)\\}\\;").matcher(fragment.playlistUrl);
        if (matcher.find()) {
            try {
                JSONArray sections = new JSONObject(matcher.group(1) + "}").getJSONArray("contents");
                JSONArray contents = null;
                JSONArray continuations = null;
                // A later item section replaces an earlier one.
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = sections.getJSONObject(i);
                    if (section.has("itemSectionRenderer")) {
                        JSONObject itemSection = section.getJSONObject("itemSectionRenderer");
                        contents = itemSection.getJSONArray("contents");
                        continuations = itemSection.optJSONArray("continuations");
                    }
                }
                // Without an item section contents is null; the throw ends in the catch with an
                // empty page.
                for (int j = 0; j < contents.length(); j++) {
                    JSONObject item = contents.getJSONObject(j);
                    if (item.has("compactPlaylistRenderer")) {
                        JSONObject renderer = item.getJSONObject("compactPlaylistRenderer");
                        String thumbnailUrl = renderer.getJSONObject("thumbnail").getJSONArray("thumbnails")
                                .getJSONObject(0).getString("url");
                        if (!thumbnailUrl.startsWith("http")) {
                            thumbnailUrl = "https:" + thumbnailUrl;
                        }
                        PlaylistObject playlist = new PlaylistObject();
                        playlist.playlistId = renderer.getString("playlistId");
                        playlist.title = SearchParserHelper.extractText(renderer.getJSONObject("title"));
                        playlist.author = SearchParserHelper.extractText(renderer.getJSONObject("shortBylineText"));
                        playlist.image = thumbnailUrl;
                        playlist.videoCount = TimeFormatter.parseCount(
                                SearchParserHelper.extractText(renderer.getJSONObject("videoCountText")));
                        rst.add(playlist);
                    }
                }
                if (continuations != null) {
                    JSONObject nextData = continuations.getJSONObject(0).getJSONObject("nextContinuationData");
                    String token = nextData.getString("continuation");
                    nextUrl = fragment.searchUrl + "&pbj=1&ctoken=" + token + "&continuation=" + token + "&itct="
                            + nextData.getString("clickTrackingParams");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        playlists = rst;
        fragment.nextUrl = nextUrl;
    }

    /**
     * The first page replaces the list.
     */
    @Override
    public void onPostExecute() {
        fragment.isLoading = false;
        fragment.playlists = playlists;
        fragment.adapter.playlists = playlists;
        fragment.adapter.notifyDataSetChanged();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.emptyText.setVisibility(playlists.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
