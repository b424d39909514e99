/*
 * Loads the next page of a playlist's videos for VideoByPlaylistIdActivity and appends it to that
 * screen's list. doInBackground fetches activity.nextPageToken with TimeFormatter.fetchPage and
 * parses the result in one of two ways, chosen by activity.playStateManager.getMode(). It stores
 * the page in videos and writes the following page's address back to activity.nextPageToken.
 * onPostExecute then drops the last entry of activity.videoList and hands videos to the adapter,
 * so it relies on doInBackground having run first.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvibex.tubi2.object.VideoObject;
import com.ixvibex.tubi2.ui.VideoByPlaylistIdActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PlaylistLoader extends BackgroundTask {

    /**
     * The screen whose nextPageToken, playStateManager, videoList, loading flag and adapter are
     * read and written; the second constructor argument goes only to BackgroundTask.
     */
    public final VideoByPlaylistIdActivity activity;
    /**
     * doInBackground replaces this list. When the mode is neither 1 nor 2 it stays empty and
     * nextPageToken is left unchanged.
     */
    public ArrayList<VideoObject> videos = new ArrayList<>();

    public PlaylistLoader(VideoByPlaylistIdActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void doInBackground() {
        if (activity.playStateManager.getMode() == 1) {
            ArrayList<VideoObject> list = new ArrayList<>();
            String nextPage;
            try {
                // The fetched page is posted unparsed to a remote parser, and only its JSON reply
                // is read below.
                String content = TimeFormatter.fetchPage(activity.activity, activity.nextPageToken);
                String url = AppUtils.decodeBase64("aHR0cDovL21zb2Z0ZGWa8SF0YS5jb20vczAvYXBpL1NlcnZpY2VzL3BhcnNlcllUU2VhcmNoL25leHRQYWdlUGxheWxpc3REZXRhaWxz");
                OkHttpClient client = new OkHttpClient();
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                // Form-encodes the "content" field with the fetched page
                UrlCodec.Companion urlEncoder = UrlCodec.COMPANION;
                names.add(UrlCodec.Companion.canonicalize(urlEncoder, "content", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null,
                        91));
                values.add(UrlCodec.Companion.canonicalize(urlEncoder, content, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
                FormBody formBody = new FormBody(names, values);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(formBody);
                // This blocks until the reply arrives and reads the whole body into memory.
                String response = client.newCall(requestBuilder.build()).execute().body().string();
                // An empty reply ends paging with a null token.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = new JSONObject(response);
                    JSONArray results = object.getJSONArray("results");
                    if (results.length() > 0) {
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject item = results.getJSONObject(i);
                            String id = item.getString("id");
                            String title = item.getString("title");
                            String user = item.getString("user");
                            String image = item.getString("image");
                            // A missing or mistyped key throws JSONException, which skips the
                            // remaining items. Items already added are still kept, because list is
                            // assigned after the catch.
                            int duration = item.getInt("duration");
                            VideoObject video = new VideoObject();
                            video.videoId = id;
                            video.author = user;
                            video.duration = duration;
                            video.thumbnail = image;
                            video.title = title;
                            list.add(video);
                        }
                    }
                    // A reply without nextPageUrl also ends in the catch, which sets the token to
                    // null.
                    nextPage = object.getString("nextPageUrl");
                } else {
                    nextPage = null;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                nextPage = null;
            }
            videos = list;
            activity.nextPageToken = nextPage;
        } else if (activity.playStateManager.getMode() == 2) {
            ArrayList<VideoObject> list = new ArrayList<>();
            String page = TimeFormatter.fetchPage(activity.activity, activity.nextPageToken);
            // This starts as "", so mode 2 ends paging with an empty string rather than null.
            String nextPage = "";
            if (!TextUtils.isEmpty(page)) {
                try {
                    // The page must be a JSON array whose second element holds
                    // response.continuationContents.playlistVideoListContinuation; any other shape
                    // throws and leaves the page empty.
                    JSONObject continuation = new JSONArray(page).getJSONObject(1).getJSONObject("response")
                            .getJSONObject("continuationContents").getJSONObject("playlistVideoListContinuation");
                    JSONArray contents = continuation.getJSONArray("contents");
                    for (int i = 0; i < contents.length(); i++) {
                        JSONObject item = contents.getJSONObject(i);
                        // Entries without a playlistVideoRenderer are skipped instead of failing
                        // the whole page.
                        if (item.has("playlistVideoRenderer")) {
                            JSONObject renderer = item.getJSONObject("playlistVideoRenderer");
                            String videoId = renderer.getString("videoId");
                            String title = SearchParserHelper.extractText(renderer.getJSONObject("title"));
                            String thumbnail;
                            try {
                                thumbnail = renderer.getJSONObject("thumbnail").getJSONArray("thumbnails")
                                        .getJSONObject(0).getString("url");
                                if (!thumbnail.contains("http")) {
                                    thumbnail = "https:" + thumbnail;
                                }
                            } catch (Exception e) {
                                thumbnail = "";
                            }
                            // A missing lengthText or shortBylineText yields "", and in this mode
                            // uploadDate and the view text are always empty.
                            String length = renderer.has("lengthText") ? SearchParserHelper.extractText(renderer.getJSONObject("lengthText"))
                                    : "";
                            String author;
                            if (renderer.has("shortBylineText")) {
                                author = SearchParserHelper.extractText(renderer.getJSONObject("shortBylineText"));
                            } else {
                                author = "";
                            }
                            VideoObject video = new VideoObject();
                            video.videoId = videoId;
                            video.title = title;
                            video.author = author;
                            video.thumbnail = thumbnail;
                            video.uploadDate = "";
                            video.duration = TimeFormatter.parseDuration(length);
                            video.viewCount = TimeFormatter.parseViewCount("");
                            // Videos with no byline are dropped, so a page can yield fewer items
                            // than contents holds.
                            if (!TextUtils.isEmpty(author)) {
                                list.add(video);
                            }
                        }
                    }
                    if (continuation.has("continuations")) {
                        JSONObject nextData = continuation.getJSONArray("continuations").getJSONObject(0)
                                .getJSONObject("nextContinuationData");
                        String token = nextData.getString("continuation");
                        // The token is repeated as both ctoken and continuation. optString gives
                        // "" when youtubeUrlBase is missing, which leaves only the relative
                        // browse_ajax path.
                        nextPage = activity.playStateManager.getYoutubeJson().optString("youtubeUrlBase") + "browse_ajax?ctoken=" + token + "&continuation=" + token
                                + "&itct=" + nextData.getString("clickTrackingParams");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.videos = list;
            activity.nextPageToken = nextPage;
        }
    }

    @Override
    public void onPostExecute() {
        activity.loading = false;
        // videoList needs at least one entry: with 11 entries, the last is removed and index 10 is
        // reported.
        activity.videoList.remove(activity.videoList.size() - 1);
        activity.adapter.notifyItemRemoved(activity.videoList.size());
        activity.adapter.addItems(videos);
    }
}
