package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvibex.tubi2.object.VideoObject;
import com.ixvibex.tubi2.ui.VideoByPlaylistIdActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the first page of a playlist, fetched by PlaylistRequest into playlistKey, here on the
 * device. Shows the result the same way as PlaylistDetailsTask, which asks the parser service.
 */
public class PlaylistInitialLoader extends PlaylistDetailsTask {

    public PlaylistInitialLoader(VideoByPlaylistIdActivity activity, Activity act) {
        super(activity, act);
    }

    @Override
    public void doInBackground() {
        ArrayList<VideoObject> list = new ArrayList<>();
        // As in PlaylistLoader, paging ends with an empty string when no continuation is found.
        String nextPage = "";
        // The greedy capture runs to the last "};" of the page; the JSON reader stops at the end
        // of the renderer's own object.
        Matcher matcher = Pattern.compile("\\\"playlistVideoListRenderer\\\":(.*)\\}\\;").matcher(activity.playlistKey);
        if (matcher.find()) {
            try {
                JSONObject renderer = new JSONObject(matcher.group(1) + "}");
                JSONArray contents = renderer.getJSONArray("contents");
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject item = contents.getJSONObject(i);
                    if (item.has("playlistVideoRenderer")) {
                        JSONObject videoRenderer = item.getJSONObject("playlistVideoRenderer");
                        String author = videoRenderer.has("shortBylineText")
                                ? SearchParserHelper.extractText(videoRenderer.getJSONObject("shortBylineText")) : "";
                        String length = videoRenderer.has("lengthText")
                                ? SearchParserHelper.extractText(videoRenderer.getJSONObject("lengthText")) : "";
                        String thumbnail = videoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails")
                                .getJSONObject(0).getString("url");
                        if (!thumbnail.contains("http")) {
                            thumbnail = "https:" + thumbnail;
                        }
                        VideoObject video = new VideoObject();
                        video.videoId = videoRenderer.getString("videoId");
                        video.title = SearchParserHelper.extractText(videoRenderer.getJSONObject("title"));
                        video.author = author;
                        video.thumbnail = thumbnail;
                        video.uploadDate = "";
                        video.duration = TimeFormatter.parseDuration(length);
                        // Rows without a byline (deleted or private videos) are left out, as in
                        // PlaylistLoader.
                        if (!TextUtils.isEmpty(author)) {
                            list.add(video);
                        }
                    }
                }
                if (renderer.has("continuations")) {
                    JSONObject nextData = renderer.getJSONArray("continuations").getJSONObject(0)
                            .getJSONObject("nextContinuationData");
                    String token = nextData.getString("continuation");
                    nextPage = activity.playStateManager.getYoutubeJson().optString("youtubeUrlBase") + "browse_ajax?ctoken="
                            + token + "&continuation=" + token + "&itct=" + nextData.getString("clickTrackingParams");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.videoList = list;
        activity.nextPageToken = nextPage;
    }
}
