/*
 * Fetches the next page of playlist search results in one of two ways, chosen by
 * fragment.prefs.getMode(). Mode 1 downloads the page at fragment.nextUrl, posts it with the
 * search URL to a remote parsing service and reads the JSON reply; mode 2 parses the downloaded
 * page as JSON itself. In both modes the parsed playlists go into the playlists field and
 * fragment.nextUrl is overwritten with the following page's address, so each run moves one page
 * forward; any other mode changes neither. Errors are printed and swallowed, which keeps whatever
 * was parsed before the failure.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvibex.tubi2.object.PlaylistObject;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Loads the next page of playlist search results. doInBackground runs in the background, and
 * onPostExecute then hands the results to the fragment.
 */
public class PlaylistPageLoader extends BackgroundTask {
    /**
     * Fragment whose nextUrl, searchUrl, prefs and activity are read here, and whose list, adapter
     * and isLoading flag are updated after the load.
     */
    public final PlaylistSearchFragment fragment;
    /**
     * Results of the latest run; the list starts empty, so onPostExecute appends nothing when
     * neither mode ran.
     */
    public ArrayList<PlaylistObject> playlists = new ArrayList<>();

    public PlaylistPageLoader(PlaylistSearchFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void doInBackground() {
        String pageData;
        // Mode 1 ends with return, so mode 2 is never tried in the same run.
        if (fragment.prefs.getMode()==1) {
            // Stays null unless the reply contains nextPageUrl, so a failed or empty reply sets
            // fragment.nextUrl to null.
            String nextUrl = null;
            String searchUrl = fragment.searchUrl;
            // This local list shadows the field and is copied to it only after the try, so results
            // parsed before an exception are kept.
            ArrayList<PlaylistObject> playlists = new ArrayList<>();
            try {
                // Endpoint that receives the form built below.
                String requestUrl = AppUtils.decodeBase64("aHR0cDovL21zb2Z0ZGF0YS5jb20vczAvYXBpLWa8S1NlcnZpY2VzL3BhcnNlcllUU2VhcmNoL25leHRQYWdlUGxheWxpc3Q=");
                // Raw page at the current next-page address; it is sent to the server as the
                // content field.
                String content = TimeFormatter.fetchPage(fragment.activity, fragment.nextUrl);
                OkHttpClient client = new OkHttpClient();
                ArrayList<String> name = new ArrayList<>();
                ArrayList<String> value = new ArrayList<>();
                UrlCodec.Companion urlHelper = UrlCodec.COMPANION;
                // form field names and values are percent-encoded before building the body
                name.add(UrlCodec.Companion.canonicalize(urlHelper, "content", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true,
                        false, null, 91));
                value.add(UrlCodec.Companion.canonicalize(urlHelper, content, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true,
                        false, null, 91));
                name.add(UrlCodec.Companion.canonicalize(urlHelper, "urlSearch", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true,
                        false, null, 91));
                value.add(UrlCodec.Companion.canonicalize(urlHelper, searchUrl, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true,
                        false, null, 91));
                FormBody body = new FormBody(name, value);
                Request.Builder builder = new Request.Builder();
                builder.url(requestUrl);
                builder.post(body);
                // Blocking network call on this background thread; network failures arrive as
                // IOException and end the parse.
                String responseBody = client.newCall(builder.build()).execute().body().string();

                // An empty reply leaves the list empty and nextUrl null.
                if (!TextUtils.isEmpty(responseBody)) {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // Each results entry needs id, title, user, image and videoCount; a missing
                    // key throws JSONException and keeps the entries already read.
                    JSONArray jsonArray = jsonObject.getJSONArray("results");

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject finalItemObj = jsonArray.getJSONObject(i);
                            String id = finalItemObj.getString("id");
                            String title = finalItemObj.getString("title");
                            String author = finalItemObj.getString("user");
                            String image = finalItemObj.getString("image");
                            int videoCount = finalItemObj.getInt("videoCount");
                            PlaylistObject playlist = new PlaylistObject();
                            playlist.playlistId = id;
                            playlist.author = author;
                            playlist.videoCount = videoCount;
                            playlist.image = image;
                            playlist.title = title;
                            playlists.add(playlist);
                        }
                    }
                    // Read after the results, so a malformed entry also loses the next-page
                    // address.
                    nextUrl = jsonObject.getString("nextPageUrl");
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            // Copied to the field even after an error, and fragment.nextUrl is replaced in every
            // case.
            this.playlists = playlists;
            fragment.nextUrl = nextUrl;
            return;
        }
        // Mode 2: the downloaded page is a JSON array whose element at index 1 holds a response
        // object in one of two shapes.
        if (fragment.prefs.getMode()==2) {
            // Unlike mode 1, the fallback here is an empty string rather than null.
            String nextUrl = "";
            ArrayList<PlaylistObject> rst = new ArrayList<>();
            String url = fragment.searchUrl;

            pageData = TimeFormatter.fetchPage(fragment.activity, this.fragment.nextUrl);
            // An empty page skips parsing, which gives no results and an empty nextUrl.
            if (!TextUtils.isEmpty(pageData)) {
                try {
                    JSONArray root = new JSONArray(pageData);

                    JSONArray resultsArr = null, continuationItemArr = null;
                    JSONObject continuationObj = null;
                    JSONObject responseHolder = root.getJSONObject(1);
                    JSONObject response = responseHolder.getJSONObject("response");

                    // First shape: the items appended by the first command carry both the results
                    // section and a continuation renderer.
                    if (response.has("onResponseReceivedCommands")) {
                        JSONArray responseArr = response.getJSONArray("onResponseReceivedCommands");

                        JSONObject responseItemObj = responseArr.getJSONObject(0);
                        JSONObject appendObject = responseItemObj.getJSONObject("appendContinuationItemsAction");
                        JSONArray appendedItemsArr = appendObject.getJSONArray("continuationItems");

                        for (int j = 0; j < appendedItemsArr.length(); j++) {
                            JSONObject continuationItemObj = appendedItemsArr.getJSONObject(j);

                            // Tested against the item's whole JSON text; when several items match,
                            // the last one sets resultsArr or continuationObj.
                            if (continuationItemObj.toString().contains("itemSectionRenderer")) {
                                JSONObject itemSectionRendererObj = continuationItemObj.getJSONObject("itemSectionRenderer");
                                resultsArr = itemSectionRendererObj.getJSONArray("contents");
                            }

                            if (continuationItemObj.toString().contains("continuationItemRenderer")) {
                                continuationObj = continuationItemObj.getJSONObject("continuationItemRenderer");
                            }
                        }
                    } else if (response.has("continuationContents")) {
                        JSONObject continuationContents = response.getJSONObject("continuationContents");

                        if (continuationContents.has("itemSectionContinuation")) {
                            JSONObject cis = continuationContents.getJSONObject("itemSectionContinuation");
                            resultsArr = cis.getJSONArray("contents");
                            if (cis.has("continuations")) {
                                continuationItemArr = cis.getJSONArray("continuations");
                            }
                        } else if (continuationContents.has("sectionListContinuation")) {
                            JSONObject cis = continuationContents.getJSONObject("sectionListContinuation");
                            JSONArray contentsArr = cis.getJSONArray("contents");
                            JSONObject arrItemObj = contentsArr.getJSONObject(0);
                            JSONObject itemSectionRendererObj = arrItemObj.getJSONObject("itemSectionRenderer");
                            resultsArr = itemSectionRendererObj.getJSONArray("contents");
                            if (cis.has("continuations")) {
                                continuationItemArr = cis.getJSONArray("continuations");
                            }
                        }
                    }

                    // resultsArr stays null when the response has neither shape, and the resulting
                    // NullPointerException is handled by the catch below.
                    for (int j = 0; j < resultsArr.length(); j++) {
                        JSONObject finalItemObj = resultsArr.getJSONObject(j);

                        // Entries without playlistRenderer are skipped, so a page can yield fewer
                        // playlists than it has entries.
                        if (finalItemObj.has("playlistRenderer")) {
                            JSONObject playlistRenderer = finalItemObj.getJSONObject("playlistRenderer");

                            String playlistId = playlistRenderer.getString("playlistId");
                            JSONObject titleObj = playlistRenderer.getJSONObject("title");
                            String title = SearchParserHelper.extractText(titleObj);

                            JSONObject authorObj = playlistRenderer.getJSONObject("shortBylineText");
                            String author = SearchParserHelper.extractText(authorObj);

                            // Takes the first image of the first thumbnail group.
                            JSONArray thumbsArr = playlistRenderer.getJSONArray("thumbnails");
                            JSONObject pos0 = thumbsArr.getJSONObject(0);
                            JSONArray arrThumb = pos0.getJSONArray("thumbnails");
                            pos0 = arrThumb.getJSONObject(0);
                            String thumbnailUrl = pos0.getString("url");
                            if (!thumbnailUrl.startsWith("http")) {
                                thumbnailUrl = "https:" + thumbnailUrl;
                            }

                            // getInt throws if videoCount is missing or not numeric, which ends
                            // the loop and keeps the playlists already added.
                            int videoCount = playlistRenderer.getInt("videoCount");
                            PlaylistObject playlist = new PlaylistObject();
                            playlist.playlistId = playlistId;
                            playlist.title = title;
                            playlist.author = author;
                            playlist.image = thumbnailUrl;
                            playlist.videoCount = videoCount;
                            rst.add(playlist);
                        }
                    }

                    // Only the first shape sets continuationObj and only the second sets
                    // continuationItemArr, so at most one of these two blocks runs.
                    if (continuationObj != null) {
                        JSONObject contEnd = continuationObj.getJSONObject("continuationEndpoint");
                        JSONObject ctokenObj = contEnd.getJSONObject("continuationCommand");
                        String ctoken = ctokenObj.getString("token");
                        // Example: with url U, token T and tracking params P this gives
                        // U&pbj=1&ctoken=T&continuation=T&itct=P; the same token fills both ctoken
                        // and continuation.
                        nextUrl = url + "&pbj=1&ctoken=" + ctoken + "&continuation=" + ctoken + "&itct=" + contEnd.getString("clickTrackingParams");
                    }

                    if (continuationItemArr != null) {
                        JSONObject firstContinuation = continuationItemArr.getJSONObject(0);
                        JSONObject nextContinuationData = firstContinuation.getJSONObject("nextContinuationData");
                        String token = nextContinuationData.getString("continuation");
                        nextUrl = url + "&pbj=1&ctoken=" + token + "&continuation=" + token + "&itct=" + nextContinuationData.getString("clickTrackingParams");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both are written even when parsing failed, so a failed page replaces
            // fragment.nextUrl with an empty string.
            this.playlists = rst;
            this.fragment.nextUrl = nextUrl;
        }

    }

    /**
     * Runs after doInBackground. Expects fragment.playlists to be non-empty, because its last entry is
     * removed.
     */
    @Override
    public void onPostExecute() {
        // Cleared before the list changes, even when this page returned nothing.
        fragment.isLoading = false;
        // Example: with 11 entries, index 10 is removed and 10 entries remain.
        fragment.playlists.remove(fragment.playlists.size() - 1);
        // After the removal, size() equals the removed index, which is 10 in the example above.
        fragment.adapter.notifyItemRemoved(fragment.playlists.size());
        // New results are appended to the adapter's list, and then a full refresh redraws every
        // row.
        fragment.adapter.playlists.addAll(playlists);
        fragment.adapter.notifyDataSetChanged();
    }
}
