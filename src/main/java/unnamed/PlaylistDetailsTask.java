/*
 * Background task that loads the videos of the activity's playlist from a remote service and shows
 * them. doInBackground builds an encoded query from the settings and the playlist id, posts it as
 * a form, turns the JSON results into VideoObjects and stores the list and the next-page token on
 * the activity. onPostExecute then gives that list to the adapter and switches the progress bar,
 * list and empty text.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ixvibex.tubi2.object.VideoObject;
import com.ixvibex.tubi2.ui.VideoByPlaylistIdActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PlaylistDetailsTask extends BackgroundTask {
    public final VideoByPlaylistIdActivity activity;

    public PlaylistDetailsTask(VideoByPlaylistIdActivity activity, Activity act) {
        super(act);
        this.activity = activity;
    }

    @Override
    public void doInBackground() {
        ArrayList<VideoObject> list = new ArrayList<>();

        SettingsPreferences settings = new SettingsPreferences(activity.activity);
        String nextToken = null;

        try {
            String encoded = TimeFormatter.encode(TimeFormatter.buildQuery(settings, activity.playlist.playlistId));
            String endpoint = AppUtils.decodeBase64("aHR0cDovL21zb2Z0ZGF0YS5jb20vczAvYWa8SXBpL1NlcnZpY2VzL3BhcnNlcllUU2VhcmNoL2dldFBsYXlsaXN0RGV0YWlscw==");

            OkHttpClient client = new OkHttpClient();

            // Form field names and values are percent-encoded before building the body
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            Intrinsics.checkNotNullParameter("content", "name");
            Intrinsics.checkNotNullParameter(encoded, "value");
            UrlCodec.Companion companion = UrlCodec.COMPANION;
            // The same encode set and flags are applied to the field name and to the value, so the
            // single form field content carries the encoded query.
            names.add(UrlCodec.Companion.canonicalize(companion, "content", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
            values.add(UrlCodec.Companion.canonicalize(companion, encoded, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
            FormBody body = new FormBody(names, values);

            Request.Builder builder = new Request.Builder();
            builder.url(endpoint);
            builder.post(body);

            Request request = builder.build();
            // execute blocks the calling thread until the response arrives.
            Response response = client.newCall(request).execute();
            String result = response.body().string();

            // An empty body leaves the list empty and the token null.
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);

                JSONArray results = json.getJSONArray("results");
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject obj = results.getJSONObject(i);

                        // Each result needs id, title, user, image and an integer duration; user
                        // becomes the author and image the thumbnail. A missing key throws
                        // JSONException, which ends the loop and keeps the videos parsed before
                        // it.
                        String videoId = obj.getString("id");
                        String title = obj.getString("title");
                        String channelTitle = obj.getString("user");
                        String thumbnail = obj.getString("image");
                        int videoDuration = obj.getInt("duration");

                        VideoObject video = new VideoObject();
                        video.videoId = videoId;
                        video.author = channelTitle;
                        video.duration = videoDuration;
                        video.thumbnail = thumbnail;
                        video.title = title;
                        list.add(video);
                    }
                }

                // Read after the loop, so a missing nextPageUrl nulls the token but keeps the full
                // list.
                nextToken = json.getString("nextPageUrl");
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // On an IO or JSON failure the token is null, so no further page is known; videos
            // already added stay in the list.
            nextToken = null;
        }

        // The list is always assigned, even after a failure, so onPostExecute never gets a null list
        // from this task.
        activity.videoList = list;
        activity.nextPageToken = nextToken;
    }

    @Override
    public void onPostExecute() {
        activity.progressBar.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.VISIBLE);

        // The adapter shares the activity's list object rather than a copy.
        activity.adapter.videos = activity.videoList;
        activity.adapter.notifyDataSetChanged();

        // A failed or empty load shows the empty text above the empty, now visible list.
        if (activity.videoList.size() > 0) {
            activity.emptyText.setVisibility(View.GONE);
        } else {
            activity.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
