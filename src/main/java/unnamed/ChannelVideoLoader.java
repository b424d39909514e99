/*
 * Loads one further page of videos for a VideoListFragment and appends it to the fragment's list.
 * doInBackground fetches owner.nextPageUrl with TimeFormatter.fetchPage and parses the result in
 * one of two ways, chosen by owner.settings.getMode(). It stores that page in videos and writes
 * the address of the following page back to owner.nextPageUrl. onPostExecute then drops the last
 * entry of owner.videos and hands videos to the adapter, so it relies on doInBackground having run
 * first.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvibex.tubi2.object.VideoObject;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fetches the next page of channel videos from the fragment's nextPageUrl.
 */
public class ChannelVideoLoader
        extends BackgroundTask
{

    /**
     * The fragment whose nextPageUrl, settings, videos, loading flag and adapter this task reads
     * and writes.
     */
    public final VideoListFragment owner;
    /**
     * doInBackground replaces this list rather than appending to it. When the mode is neither 1
     * nor 2 it stays empty and owner.nextPageUrl is left unchanged.
     */
    public ArrayList<VideoObject> videos = new ArrayList<>();


    public ChannelVideoLoader(VideoListFragment parent, Activity activity) {
        super(activity);
        this.owner = parent;
    }

    @Override
    public void doInBackground() {
        if (owner.settings.getMode() == 1) {
            ArrayList<VideoObject> list = new ArrayList<>();
            String nextPage;
            try {
                // The fetched page is not parsed locally; it is posted as-is to a remote parser,
                // and only that service's JSON reply is read below.
                String content = TimeFormatter.fetchPage(owner.activity, owner.nextPageUrl);
                String url = AppUtils.decodeBase64("aHR0cDovL21zb2Z0Wa8SZGF0YS5jb20vczAvYXBpL1NlcnZpY2VzL3BhcnNlcllUU2VhcmNoL2dldE5leHRQYWdlVmlkZW9PZkNoYW5uZWxz");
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
                // execute() blocks until the reply arrives, and body().string() reads the whole
                // body into memory.
                String response = client.newCall(requestBuilder.build()).execute().body().string();
                // An empty response ends paging by setting nextPageUrl to null.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = new JSONObject(response);
                    JSONArray results = object.getJSONArray("results");
                    if (results.length() > 0) {
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject item = results.getJSONObject(i);
                            String id = item.getString("id");
                            String title = item.getString("title");
                            String image = item.getString("image");
                            // getInt and getString throw JSONException when a key is missing or
                            // has the wrong type, which abandons the remaining items through the
                            // catch below.
                            int duration = item.getInt("duration");
                            String date = item.getString("date");
                            int views = item.getInt("view");
                            VideoObject video = new VideoObject();
                            video.videoId = id;
                            video.duration = duration;
                            video.thumbnail = image;
                            video.title = title;
                            video.uploadDate = date;
                            video.viewCount = views;
                            list.add(video);
                        }
                    }
                    // A missing nextPageUrl throws, and the catch sets nextPageUrl to null but keeps
                    // the parsed videos.
                    nextPage = object.getString("nextPageUrl");
                } else {
                    nextPage = null;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                nextPage = null;
            }
            // This is assigned even after a failure, so a partly parsed page is still shown.
            videos = list;
            owner.nextPageUrl = nextPage;
        } else if (owner.settings.getMode() == 2) {
            ArrayList<VideoObject> list = new ArrayList<>();
            String page = TimeFormatter.fetchPage(owner.activity, owner.nextPageUrl);
            // This starts as the empty string, so mode 2 ends paging with "" rather than the null
            // that mode 1 uses.
            String nextPage = "";
            if (!TextUtils.isEmpty(page)) {
                try {
                    // The page must be a JSON array whose second element holds
                    // response.continuationContents.gridContinuation; any other shape throws and
                    // leaves the page empty.
                    JSONObject continuation = new JSONArray(page).getJSONObject(1).getJSONObject("response")
                            .getJSONObject("continuationContents").getJSONObject("gridContinuation");
                    JSONArray items = continuation.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject renderer = items.getJSONObject(i).getJSONObject("gridVideoRenderer");
                        String videoId = renderer.getString("videoId");
                        String title = SearchParserHelper.extractText(renderer.getJSONObject("title"));
                        String thumbnail = renderer.getJSONObject("thumbnail").getJSONArray("thumbnails")
                                .getJSONObject(0).getString("url");
                        if (!thumbnail.contains("http")) {
                            thumbnail = "https:" + thumbnail;
                        }
                        // A missing publishedTimeText or viewCountText gives "", and that empty
                        // text is what reaches TimeFormatter.
                        String published = renderer.has("publishedTimeText")
                                ? SearchParserHelper.extractText(renderer.getJSONObject("publishedTimeText")) : "";
                        String viewCount;
                        if (renderer.has("viewCountText")) {
                            viewCount = SearchParserHelper.extractText(renderer.getJSONObject("viewCountText"));
                        } else {
                            viewCount = "";
                        }
                        // The duration text is required, so if the first overlay lacks it, the
                        // exception stops parsing and only the earlier items are kept.
                        String length = renderer.getJSONArray("thumbnailOverlays").getJSONObject(0)
                                .getJSONObject("thumbnailOverlayTimeStatusRenderer").getJSONObject("text")
                                .getString("simpleText");
                        VideoObject video = new VideoObject();
                        video.videoId = videoId;
                        video.title = title;
                        video.author = "";
                        video.thumbnail = thumbnail;
                        video.uploadDate = published;
                        video.duration = TimeFormatter.parseDuration(length);
                        video.viewCount = TimeFormatter.parseViewCount(viewCount);
                        list.add(video);
                    }
                    if (continuation.has("continuations")) {
                        JSONObject nextData = continuation.getJSONArray("continuations").getJSONObject(0)
                                .getJSONObject("nextContinuationData");
                        String token = nextData.getString("continuation");
                        // The token is repeated as both ctoken and continuation. optString gives
                        // "" when youtubeUrlBase is absent, which leaves only the relative
                        // browse_ajax path.
                        nextPage = owner.settings.getYoutubeJson().optString("youtubeUrlBase") + "browse_ajax?ctoken=" + token + "&continuation=" + token
                                + "&itct=" + nextData.getString("clickTrackingParams");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            videos = list;
            owner.nextPageUrl = nextPage;
        }
    }

    @Override
    public void onPostExecute()
    {
        owner.loading = false;
        // owner.videos needs at least one entry. The last one is removed and its old index is
        // reported: for example, 21 entries shrink to 20 and index 20 is notified.
        owner.videos.remove(owner.videos.size() - 1);
        owner.adapter.notifyItemRemoved(owner.videos.size());
        // addItems receives only the newly loaded page.
        owner.adapter.addItems(videos);
    }

}
