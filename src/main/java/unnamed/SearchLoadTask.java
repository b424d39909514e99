/*
 * Background search loader for a VideoListFragment that branches on the settings mode. Mode 1
 * fetches a page for the query, posts its content as a form field to a remote service and reads a
 * JSON results array. Mode 2 cuts an embedded JSON block out of the fetched page and walks its
 * renderer objects. Both fill owner.videos and owner.nextPageUrl, which onPostExecute hands to the
 * adapter while toggling the empty-state text.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ixvibex.tubi2.object.VideoObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SearchLoadTask extends BackgroundTask {

    public final VideoListFragment owner;
    public final String query;

    public SearchLoadTask(VideoListFragment owner, Activity activity, String query) {
        super(activity);
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void doInBackground() {
       // Any other mode leaves owner.videos and nextPageUrl as they were, so onPostExecute shows
       // whatever list the fragment already held.
       if (owner.settings.getMode() == 1) {
           ArrayList<VideoObject> list = new ArrayList<>();
           // Mode 1 reports "no further page" as null, while mode 2 uses an empty string.
           String nextPageUrl = null;
           try {
               String content = TimeFormatter.fetchPage(owner.activity, query);
               // The endpoint is kept encoded and decoded at run time.
               String url = AppUtils.decodeBase64("aHR0cDovL21zb2Z0ZGF0YS5jb20vcWa8SzAvYXBpL1NlcnZpY2VzL3BhcnNlcllUU2VhcmNoL2dldFZpZGVvT2ZDaGFubmVscw==");
               OkHttpClient client = new OkHttpClient();
               ArrayList<String> names = new ArrayList<>();
               ArrayList<String> values = new ArrayList<>();
               // form-encode the single "content" field
               UrlCodec.Companion companion = UrlCodec.COMPANION;
               // Name and value are encoded with the same reserved-character set, so the body
               // carries exactly one "content" pair.
               names.add(UrlCodec.Companion.canonicalize(companion, "content", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true,
                       false, null, 91));
               values.add(UrlCodec.Companion.canonicalize(companion, content, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true,
                       false, null, 91));
               FormBody body = new FormBody(names, values);
               Request.Builder builder = new Request.Builder();
               builder.url(url);
               builder.post(body);
               // A blocking call; a network failure throws IOException, caught below, and leaves
               // the list empty.
               String result = client.newCall(builder.build()).execute().body().string();
               if (!TextUtils.isEmpty(result)) {
                   JSONObject response = new JSONObject(result);
                   JSONArray results = response.getJSONArray("results");
                   if (results.length() > 0) {
                       for (int i = 0; i < results.length(); i++) {
                           JSONObject item = results.getJSONObject(i);
                           String id = item.getString("id");
                           String title = item.getString("title");
                           String image = item.getString("image");
                           // getInt throws if duration or view is missing or not numeric, which
                           // ends the loop early, yet the videos added before it are still
                           // published below.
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
                   try {
                       // A missing nextPageUrl key is read as the last page: the exception is
                       // swallowed and nextPageUrl stays null.
                       nextPageUrl = response.getString("nextPageUrl");
                   } catch (Exception e) {
                       // no further page
                   }
               }
           } catch (IOException | JSONException e) {
               // Errors are only logged, and execution falls through so the owner still receives
               // the list gathered so far.
               e.printStackTrace();
           }
           owner.videos = list;
           owner.nextPageUrl = nextPageUrl;
       } else if (owner.settings.getMode() == 2) {
           ArrayList<VideoObject> list = new ArrayList<>();
           String page = TimeFormatter.fetchPage(owner.activity, query);
           // The greedy group runs from the renderer key up to the last "};" in the page, and the
           // brace consumed by the pattern is restored on the next line.
           Matcher matcher = Pattern.compile("\\\"singleColumnBrowseResultsRenderer\\\":(.*)\\}\\;").matcher(page);
           String nextPageUrl = "";
           if (matcher.find()) {
               String json = matcher.group(1) + "}";
               try {
                   // Only the tab at index 1 is read; a page with fewer tabs throws into the catch
                   // below and leaves the list empty.
                   JSONArray contents = new JSONObject(json).getJSONArray("tabs").getJSONObject(1)
                           .getJSONObject("tabRenderer").getJSONObject("content").getJSONObject("sectionListRenderer")
                           .getJSONArray("contents");
                   JSONObject section = null;
                   // The test is a substring search over the whole serialized entry, and if
                   // several entries match, the last one wins.
                   for (int i = 0; i < contents.length(); i++) {
                       JSONObject entry = contents.getJSONObject(i);
                       if (entry.toString().contains("itemSectionRenderer")) {
                           section = entry.getJSONObject("itemSectionRenderer");
                       }
                   }
                   // If no entry matched, section is still null and this throws, and the broad
                   // catch absorbs it with an empty list.
                   JSONArray items = section.getJSONArray("contents");
                   for (int i = 0; i < items.length(); i++) {
                       JSONObject entry = items.getJSONObject(i);
                       // Entries of any other renderer type are skipped.
                       if (entry.has("compactVideoRenderer")) {
                           JSONObject renderer = entry.getJSONObject("compactVideoRenderer");
                           VideoObject video = new VideoObject();
                           String videoId = renderer.getString("videoId");
                           String title = SearchParserHelper.extractText(renderer.getJSONObject("title"));
                           // Takes the thumbnail at index 1, so the array must hold at least two
                           // sizes.
                           String thumbnail = renderer.getJSONObject("thumbnail").getJSONArray("thumbnails")
                                   .getJSONObject(1).getString("url");
                           if (!thumbnail.contains("http")) {
                               thumbnail = "https:" + thumbnail;
                           }
                           // A missing text field becomes an empty string, which is then passed to
                           // TimeFormatter's duration and view-count parsers.
                           String published = renderer.has("publishedTimeText")
                                   ? SearchParserHelper.extractText(renderer.getJSONObject("publishedTimeText")) : "";
                           String viewCount = renderer.has("viewCountText")
                                   ? SearchParserHelper.extractText(renderer.getJSONObject("viewCountText")) : "";
                           String length = renderer.has("lengthText")
                                   ? SearchParserHelper.extractText(renderer.getJSONObject("lengthText")) : "";
                           video.videoId = videoId;
                           video.title = title;
                           video.description = "";
                           video.thumbnail = thumbnail;
                           video.uploadDate = published;
                           video.duration = TimeFormatter.parseDuration(length);
                           video.viewCount = TimeFormatter.parseViewCount(viewCount);
                           list.add(video);
                       }
                   }
                   // The token is sent twice, as ctoken and as continuation, along with the
                   // click-tracking params, after the configured base URL.
                   if (section.has("continuations")) {
                       JSONObject continuation = section.getJSONArray("continuations").getJSONObject(0)
                               .getJSONObject("nextContinuationData");
                       String token = continuation.getString("continuation");
                       nextPageUrl = owner.settings.getYoutubeJson().optString("youtubeUrlBase") + "browse_ajax?ctoken=" + token + "&continuation=" + token
                               + "&itct=" + continuation.getString("clickTrackingParams");
                   }
               } catch (Exception e) {
                   // Items added before a parse failure are still published, because the
                   // assignments below run after the catch.
                   e.printStackTrace();
               }
           }
           owner.videos = list;
           owner.nextPageUrl = nextPageUrl;
       }
    }

    @Override
    public void onPostExecute() {
        // The adapter takes the owner's list reference itself and then redraws fully.
        owner.progressBar.setVisibility(View.GONE);
        owner.adapter.videos = owner.videos;
        owner.adapter.notifyDataSetChanged();

        // The empty-state text shows only when the search produced no videos.
        if (owner.videos.size() > 0) {
            owner.emptyText.setVisibility(View.GONE);
        } else {
            owner.emptyText.setVisibility(View.VISIBLE);
        }
    }

}
