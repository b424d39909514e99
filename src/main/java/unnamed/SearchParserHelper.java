/*
 * Turns search queries and result pages into lists of VideoObject and hands each list, with a
 * next-page URL, to a VideoListCallback. Two methods POST form fields to a remote API and read a
 * JSON object holding a results array and a nextPageUrl. The other two parse page data directly:
 * one pulls an embedded JSON block out of HTML with a regex, the other reads the JSON array
 * returned for a continuation request. Each parsed next-page URL is built from the passed url plus
 * a continuation token and tracking parameters, ready to be passed into the next call. All four
 * collect videos into a local list and report the part gathered before a caught error.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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

public class SearchParserHelper {
    /**
     * The API methods pass null as nextPageUrl when the response is empty or fails before it is
     * read; the page parsers pass an empty string when no continuation is found.
     */
    public interface VideoListCallback {
        void onResult(ArrayList<VideoObject> videos, String nextPageUrl);
    }

    public interface StringCallback {
        void onResult(String result);
    }

    /**
     * Sends the encoded query as "content" and the raw query as "urlSearch". The OkHttp call is
     * synchronous, so this blocks the calling thread until the response arrives; Android rejects
     * network calls made on the main thread. Any exception is caught, so the callback is always
     * reached.
     */
    public static void searchVideosFromApi(Context context, String query, VideoListCallback callback) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        String nextPageUrl = null;
        try {
            String content = TimeFormatter.encode(query);
            String apiUrl = AppUtils.decodeBase64("aHR0cDovL21zb2Z0ZGF0YS5jb20vczAvYXBpL1NlcnZpY2VzL3BhcnNlcllUU2VhWa8ScmNoL3NlYXJjaFZpZGVvcw==");

            OkHttpClient client = new OkHttpClient();
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            UrlCodec.Companion companion = UrlCodec.COMPANION;
            // Form-encode each field name and value for the POST body
            names.add(UrlCodec.Companion.canonicalize(companion, "content", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false,
                    true, false, null, 91));
            values.add(UrlCodec.Companion.canonicalize(companion, content, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true,
                    false, null, 91));
            names.add(UrlCodec.Companion.canonicalize(companion, "urlSearch", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false,
                    true, false, null, 91));
            values.add(UrlCodec.Companion.canonicalize(companion, query, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true,
                    false, null, 91));
            // FormBody pairs names and values by index, so each field's name and value must be
            // added in the same order, as the four add calls above do.
            FormBody formBody = new FormBody(names, values);
            Request.Builder builder = new Request.Builder();
            builder.url(apiUrl);
            builder.post(formBody);
            // execute() throws IOException on network failure, which the catch below handles;
            // string() reads the whole response body into memory.
            String result = client.newCall(builder.build()).execute().body().string();

            // An empty response skips parsing entirely and leaves nextPageUrl null with an empty
            // list.
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                JSONArray array = object.getJSONArray("results");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // A missing key makes getString or getInt throw, which ends the loop; the
                        // videos added before it are still passed to the callback.
                        JSONObject itemVideo = array.getJSONObject(i);
                        String id = itemVideo.getString("id");
                        String title = itemVideo.getString("title");
                        String user = itemVideo.getString("user");
                        String image = itemVideo.getString("image");

                        int duration = itemVideo.getInt("duration");
                        String date = itemVideo.getString("date");
                        int view = itemVideo.getInt("view");

                        VideoObject video = new VideoObject();
                        video.videoId = id;
                        video.author = user;
                        video.duration = duration;
                        video.thumbnail = image;
                        video.title = title;
                        video.uploadDate = date;
                        video.viewCount = view;
                        videos.add(video);
                    }
                }
                // This is read only after every item has parsed, so any item failure leaves
                // nextPageUrl null even when earlier videos are returned.
                nextPageUrl = object.getString("nextPageUrl");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        callback.onResult(videos, nextPageUrl);
    }

    /**
     * Parses already fetched search-page HTML, turning compactVideoRenderer items into videos and
     * building the next-page URL from url. The HTML is written to a file and logged before
     * parsing. When the regex finds no block, the result is an empty list and an empty URL.
     */
    public static void parseSearchPage(String url, String html, VideoListCallback callback) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        String nextPageUrl;

        AppUtils.writeErrorFile(html, "searchVideoUseUrlConnection.txt");
        Log.e("SearchParserHelper", "searchVideoUseUrlConnection---> :search  da vao");
        Log.e("html = ", html + ":");

        // Group 1 takes everything after "sectionListRenderer": up to the last }'; on the line,
        // since .* is greedy and does not cross newlines. For example,
        // "sectionListRenderer":{"contents":[]}'; gives group 1 {"contents":[]; the brace consumed
        // by the pattern is appended back below to make {"contents":[]}.
        Pattern pattern = Pattern.compile("\\\"sectionListRenderer\\\":(.*)\\}\\'\\;");
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            String match = matcher.group(1);
            String data = match + "}";
            // Remains empty unless a continuation block is parsed successfully, so a parse failure
            // further down still reports an empty next URL.
            String next = "";

            try {
                JSONArray jsonArray = new JSONObject(data).getJSONArray("contents");

                JSONArray contents = null;
                JSONArray continuations = null;

                JSONObject continuationItemRenderer = null;

                // Matching uses toString().contains on the whole section, so a key nested anywhere
                // inside matches; getJSONObject then needs it at the top level or throws and ends
                // parsing. A later matching section overwrites an earlier one, so only the last
                // itemSectionRenderer's contents and continuations are used.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject section = jsonArray.getJSONObject(i);
                    if (section.toString().contains("itemSectionRenderer")) {
                        JSONObject itemSectionRenderer = section.getJSONObject("itemSectionRenderer");
                        contents = itemSectionRenderer.getJSONArray("contents");
                        if (itemSectionRenderer.has("continuations")) {
                            continuations = itemSectionRenderer.getJSONArray("continuations");
                        }
                    }
                    if (section.toString().contains("continuationItemRenderer")) {
                        continuationItemRenderer = section.getJSONObject("continuationItemRenderer");
                    }
                }

                if(contents != null) {
                    for (int j = 0; j < contents.length(); j++) {
                        JSONObject object = contents.getJSONObject(j);
                        // Only compactVideoRenderer entries become videos; other entry types in
                        // contents are skipped.
                        if (object.has("compactVideoRenderer")) {
                            JSONObject videoRenderer = object.getJSONObject("compactVideoRenderer");

                            VideoObject videoObject = new VideoObject();

                            String videoId = videoRenderer.getString("videoId");
                            String videoTitle = extractText(videoRenderer.getJSONObject("title"));
                            // Takes the second thumbnail (index 1); a renderer with fewer than two
                            // thumbnails throws here and stops the loop, keeping the videos
                            // already added.
                            String urlThumbnail = videoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(1).getString("url");
                            if (!urlThumbnail.contains("http")) {
                                urlThumbnail = "https:" + urlThumbnail;
                            }

                            // Optional text fields default to empty strings before being stored or
                            // passed to the TimeFormatter parsers; longBylineText, by contrast, is
                            // required and throws when absent.
                            String uploadedDate = "";
                            if(videoRenderer.has("publishedTimeText")) {
                                uploadedDate = extractText(videoRenderer.getJSONObject("publishedTimeText"));

                            }
                            String viewCount = "";
                            if (videoRenderer.has("viewCountText")) {
                                viewCount = extractText(videoRenderer.getJSONObject("viewCountText"));
                            }

                            String lengthText = "";
                            if (videoRenderer.has("lengthText")) {
                                lengthText = extractText(videoRenderer.getJSONObject("lengthText"));
                            }

                            String userName = extractText(videoRenderer.getJSONObject("longBylineText"));

                            videoObject.videoId = videoId;
                            videoObject.title = videoTitle;
                            videoObject.author = userName;
                            videoObject.thumbnail = urlThumbnail;
                            videoObject.uploadDate = uploadedDate;
                            videoObject.duration = TimeFormatter.parseDuration(lengthText);
                            videoObject.viewCount = TimeFormatter.parseViewCount(viewCount);
                            videos.add(videoObject);
                        }
                    }
                }

                // With url "…?q=a", token T and tracking params P, the result is
                // "…?q=a&pbj=1&ctoken=T&continuation=T&itct=P".
                if (continuationItemRenderer != null) {
                    JSONObject continuationEndpoint = continuationItemRenderer.getJSONObject("continuationEndpoint");
                    String continuationToken = continuationEndpoint.getJSONObject("continuationCommand").getString("token");
                    String clickTrackingParams = continuationEndpoint.getString("clickTrackingParams");
                    next = url + "&pbj=1&ctoken=" + continuationToken + "&continuation=" + continuationToken + "&itct=" + clickTrackingParams;
                }

                // Runs after the continuationItemRenderer case, so when both forms are present
                // this one decides the next URL. Only the first entry of continuations is read.
                if (continuations != null) {
                    JSONObject nextContinuationData = continuations.getJSONObject(0).getJSONObject("nextContinuationData");
                    String continuationToken = nextContinuationData.getString("continuation");
                    String clickTrackingParams = nextContinuationData.getString("clickTrackingParams");
                    next = url + "&pbj=1&ctoken=" + continuationToken + "&continuation=" + continuationToken + "&itct=" + clickTrackingParams;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            nextPageUrl = next;
        } else nextPageUrl = "";
        callback.onResult(videos, nextPageUrl);
    }

    /**
     * Fetches nextUrl with TimeFormatter.fetchPage and expects a JSON array whose element at index
     * 1 holds a "response" object in one of two shapes. Continuation URLs are built on url, not
     * nextUrl, so the caller passes the base search URL each time. An empty fetch, a parse error
     * or an unrecognised shape reports an empty next URL.
     */
    public static void parseNextPageResponse(Context context, String url, String nextUrl, VideoListCallback callback) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        String html = TimeFormatter.fetchPage(context, nextUrl);

        AppUtils.writeErrorFile(html, "searchNextPageVideoUseUrlConnection.txt");
        Log.e("SearchParserHelper", "searchNextPageVideoUseUrlConnection---> :search  da vao");

        String nextPageUrl;
        if (!TextUtils.isEmpty(html)) {
            try {
                String next = "";
                JSONArray array = new JSONArray(html);

                // Index 1 must exist and hold a "response" object; otherwise this throws and the
                // catch reports no videos and an empty next URL.
                JSONObject response = array.getJSONObject(1).getJSONObject("response");
                // First shape: items and the next token sit under appendContinuationItemsAction of
                // the first received command.
                if (response.has("onResponseReceivedCommands")) {
                    JSONArray onResponseReceivedCommands = response.getJSONArray("onResponseReceivedCommands");
                    JSONObject continuation = onResponseReceivedCommands.getJSONObject(0);
                    JSONArray continuationItems = continuation.getJSONObject("appendContinuationItemsAction").getJSONArray("continuationItems");

                    JSONArray contents = null;
                    JSONObject continuationItemRenderer = null;

                    // As in parseSearchPage, a later matching section overwrites an earlier one,
                    // and a key found only by contains but not at the top level throws.
                    for (int i = 0; i < continuationItems.length(); i++) {
                        JSONObject section = continuationItems.getJSONObject(i);
                        if (section.toString().contains("itemSectionRenderer")) {
                            JSONObject itemSectionRenderer = section.getJSONObject("itemSectionRenderer");
                            contents = itemSectionRenderer.getJSONArray("contents");
                        }
                        if (section.toString().contains("continuationItemRenderer")) {
                            continuationItemRenderer = section.getJSONObject("continuationItemRenderer");
                        }
                    }

                    for (int j = 0; j < contents.length(); j++) {
                        JSONObject object = contents.getJSONObject(j);
                        // This shape uses videoRenderer entries and the first thumbnail (index 0),
                        // unlike the compact entries read from the initial page.
                        if (object.has("videoRenderer")) {
                            JSONObject videoRenderer = object.getJSONObject("videoRenderer");

                            String videoId = videoRenderer.getString("videoId");
                            String videoTitle = extractText(videoRenderer.getJSONObject("title"));
                            String urlThumbnail = videoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(0).getString("url");
                            if (!urlThumbnail.contains("http")) {
                                urlThumbnail = "https:" + urlThumbnail;
                            }

                            String uploadedDate = "";
                            if(videoRenderer.has("publishedTimeText")) {
                                uploadedDate = extractText(videoRenderer.getJSONObject("publishedTimeText"));

                            }
                            String viewCount = "";
                            if (videoRenderer.has("viewCountText")) {
                                viewCount = extractText(videoRenderer.getJSONObject("viewCountText"));
                            }

                            String lengthText = "";
                            if (videoRenderer.has("lengthText")) {
                                lengthText = extractText(videoRenderer.getJSONObject("lengthText"));
                            }

                            String userName = extractText(videoRenderer.getJSONObject("longBylineText"));

                            VideoObject videoObject = new VideoObject();
                            videoObject.videoId = videoId;
                            videoObject.title = videoTitle;
                            videoObject.author = userName;
                            videoObject.thumbnail = urlThumbnail;
                            videoObject.uploadDate = uploadedDate;
                            videoObject.duration = TimeFormatter.parseDuration(lengthText);
                            videoObject.viewCount = TimeFormatter.parseViewCount(viewCount);
                            videos.add(videoObject);
                        }
                    }

                    if (continuationItemRenderer != null) {
                        JSONObject continuationEndpoint = continuationItemRenderer.getJSONObject("continuationEndpoint");
                        String continuationToken = continuationEndpoint.getJSONObject("continuationCommand").getString("token");
                        String clickTrackingParams = continuationEndpoint.getString("clickTrackingParams");
                        next = url + "&pbj=1&ctoken=" + continuationToken + "&continuation=" + continuationToken + "&itct=" + clickTrackingParams;
                    }

                } else if (response.has("continuationContents")) {
                    JSONObject jsonContinuationContents = response.getJSONObject("continuationContents");
                    JSONArray continuationItems = null;
                    JSONArray continuations = null;
                    if (jsonContinuationContents.has("itemSectionContinuation")) {
                        JSONObject itemSectionContinuation = jsonContinuationContents.getJSONObject("itemSectionContinuation");
                        continuationItems = itemSectionContinuation.getJSONArray("contents");
                        if (itemSectionContinuation.has("continuations")) {
                            continuations = itemSectionContinuation.getJSONArray("continuations");
                        }
                    } else if (jsonContinuationContents.has("sectionListContinuation")) {
                        JSONObject sectionListContinuation = jsonContinuationContents.getJSONObject("sectionListContinuation");
                        JSONObject itemSectionRenderer = sectionListContinuation.getJSONArray("contents").getJSONObject(0)
                                .getJSONObject("itemSectionRenderer");
                        continuationItems = itemSectionRenderer.getJSONArray("contents");
                        if (sectionListContinuation.has("continuations")) {
                            continuations = sectionListContinuation.getJSONArray("continuations");
                        }
                    }


                    // The item mapping here matches the first branch field for field, so a change
                    // to one should be made in both.
                    for (int j = 0; j < continuationItems.length(); j++) {
                        JSONObject object = continuationItems.getJSONObject(j);
                        if (object.has("videoRenderer")) {
                            JSONObject videoRenderer = object.getJSONObject("videoRenderer");

                            String videoId = videoRenderer.getString("videoId");
                            String videoTitle = extractText(videoRenderer.getJSONObject("title"));
                            String urlThumbnail = videoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(0).getString("url");
                            if (!urlThumbnail.contains("http")) {
                                urlThumbnail = "https:" + urlThumbnail;
                            }

                            String uploadedDate = "";
                            if(videoRenderer.has("publishedTimeText")) {
                                uploadedDate = extractText(videoRenderer.getJSONObject("publishedTimeText"));

                            }
                            String viewCount = "";
                            if (videoRenderer.has("viewCountText")) {
                                viewCount = extractText(videoRenderer.getJSONObject("viewCountText"));
                            }

                            String lengthText = "";
                            if (videoRenderer.has("lengthText")) {
                                lengthText = extractText(videoRenderer.getJSONObject("lengthText"));
                            }

                            String userName = extractText(videoRenderer.getJSONObject("longBylineText"));

                            VideoObject videoObject = new VideoObject();
                            videoObject.videoId = videoId;
                            videoObject.title = videoTitle;
                            videoObject.author = userName;
                            videoObject.thumbnail = urlThumbnail;
                            videoObject.uploadDate = uploadedDate;
                            videoObject.duration = TimeFormatter.parseDuration(lengthText);
                            videoObject.viewCount = TimeFormatter.parseViewCount(viewCount);
                            videos.add(videoObject);
                        }
                    }

                    // With token T and params P appended to url "…?q=a", next becomes
                    // "…?q=a&pbj=1&ctoken=T&continuation=T&itct=P"; without continuations it stays
                    // empty, ending paging.
                    if (continuations != null) {
                        JSONObject jsonObject = continuations.getJSONObject(0);
                        JSONObject nextContinuationData = jsonObject.getJSONObject("nextContinuationData");
                        String token = nextContinuationData.getString("continuation");
                        String clickTrackingParams = nextContinuationData.getString("clickTrackingParams");
                        next = url + "&pbj=1&ctoken=" + token + "&continuation=" + token + "&itct=" + clickTrackingParams;
                    }
                }

                // When response has neither key, next stays empty and no videos are reported.
                nextPageUrl = next;
            } catch (Exception ex) {
                ex.printStackTrace();
                // Videos parsed before the error are still returned, but no next page is offered.
                nextPageUrl = "";
            }
        } else nextPageUrl = "";
        callback.onResult(videos, nextPageUrl);
    }

    /**
     * Fetches the page at nextPageUrl, then posts its raw text as "content" with the search string
     * as "urlSearch" to a second API endpoint. The reply is read in the same results and
     * nextPageUrl format as searchVideosFromApi. It also blocks on network calls.
     */
    public static void loadNextPageVideos(Context context, String search, String nextPageUrl, VideoListCallback callback) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        String nextPageUrlNext = null;
        try {
            String apiUrl = AppUtils.decodeBase64("aHR0cDovL21zb2Z0ZGF0YS5jb20vczAvYXBpL1NlcnZpY2VzL3BhcWa8SnNlcllUU2VhcmNoL25leHRQYWdlVmlkZW9z");
            String text = TimeFormatter.fetchPage(context, nextPageUrl);

            OkHttpClient client = new OkHttpClient();
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            UrlCodec.Companion companion = UrlCodec.COMPANION;
            // Form-encode each field name and value for the POST body
            names.add(UrlCodec.Companion.canonicalize(companion, "content", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false,
                    true, false, null, 91));
            // The fetched page text goes into the form as-is, so a large page makes a
            // correspondingly large POST body.
            values.add(UrlCodec.Companion.canonicalize(companion, text, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true,
                    false, null, 91));
            names.add(UrlCodec.Companion.canonicalize(companion, "urlSearch", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false,
                    true, false, null, 91));
            values.add(UrlCodec.Companion.canonicalize(companion, search, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true,
                    false, null, 91));
            FormBody formBody = new FormBody(names, values);
            Request.Builder builder = new Request.Builder();
            builder.url(apiUrl);
            builder.post(formBody);
            String result = client.newCall(builder.build()).execute().body().string();

            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                JSONArray array = object.getJSONArray("results");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemVideo = array.getJSONObject(i);
                        String id = itemVideo.getString("id");
                        String title = itemVideo.getString("title");
                        String user = itemVideo.getString("user");
                        String image = itemVideo.getString("image");

                        int duration = itemVideo.getInt("duration");
                        String date = itemVideo.getString("date");
                        int view = itemVideo.getInt("view");

                        VideoObject video = new VideoObject();
                        video.videoId = id;
                        video.author = user;
                        video.duration = duration;
                        video.thumbnail = image;
                        video.title = title;
                        video.uploadDate = date;
                        video.viewCount = view;
                        videos.add(video);
                    }
                }
                // As in searchVideosFromApi, this is read only after every item has parsed, so any
                // item failure leaves it null.
                nextPageUrlNext = object.getString("nextPageUrl");
            }

        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        }
        callback.onResult(videos, nextPageUrlNext);
    }

    /**
     * Returns simpleText when present, otherwise joins the text of every element of runs in order.
     * For example, runs [{"text":"Hello "},{"text":"world"}] gives "Hello world". Neither key
     * gives an empty string, and a run missing "text" stops the join and returns what was appended
     * before it.
     */
    public static String extractText(JSONObject textObject) {
        StringBuilder builder = new StringBuilder();
        try {
            if(textObject.has("simpleText"))
                builder.append(textObject.getString("simpleText"));
            else if (textObject.has("runs")) {
                JSONArray array = textObject.getJSONArray("runs");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++)
                        builder.append(array.getJSONObject(i).getString("text"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
