/*
 * Shows channel search results in a list fragment. searchChannels builds a search URL from two
 * JSON settings around the encoded query and calls refreshChannels. refreshChannels cancels any
 * running BackgroundTask, shows only the progress bar, and loads results in the task's
 * doInBackground. The loading path depends on preferences.getMode(): mode 1 posts the fetched page
 * to a remote parsing service and reads its "results" array, while mode 2 cuts the
 * "sectionListRenderer" JSON out of the page with a regex. Both paths store channels and
 * nextPageUrl on the fragment, and onPostExecute hands the list to the adapter and toggles the
 * empty view. onCreateView must run first, because it creates the views and adapter and sets
 * viewCreated.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.ChannelObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChannelSearchFragment extends Fragment {
    public SettingsPreferences preferences;
    public Activity activity;
    public ChannelAdapter adapter;
    public int pageSize = 5;
    public String query = "";
    /**
     * Set only at the end of onCreateView; searchChannels does nothing until it is true, because
     * refreshChannels touches views and the adapter that do not exist before then.
     */
    public boolean viewCreated = false;
    public RecyclerView recyclerView;
    /**
     * Replaced with a fresh empty list on each refresh; the background task then assigns the list
     * it built, and onPostExecute passes it to the adapter.
     */
    public ArrayList<ChannelObject> channels;
    /**
     * The load in progress; refreshChannels cancels it before creating and starting a new one.
     */
    public BackgroundTask loadTask;
    public TextView emptyView;
    public ProgressBar progressBar;
    /**
     * Continuation left by the last load. In mode 1 it is the server's "nextPageUrl" string, or
     * null if the body was empty or parsing failed. In mode 2 it is the search URL plus
     * continuation parameters, or "" when none was found.
     */
    public String nextPageUrl;
    public String searchUrl;

    /**
     * Ignored before the view exists or for an empty query. A load runs only when the query
     * changed or the adapter is empty. For example, searching "cats" twice while 10 results are
     * shown keeps them, but searching it again with 0 results reloads.
     */
    public void searchChannels(String query) {
        if (viewCreated && !TextUtils.isEmpty(query)) {
            if (!this.query.equals(query) || adapter.getItemCount() == 0) {
                this.query = query;
                String searchUrl = "";
                try {
                    // If either setting is missing, the JSONException leaves searchUrl as "". That
                    // empty URL is still stored and refreshed with, and this.query has already
                    // been updated.
                    searchUrl = preferences.getYoutubeJson().getString("youtubeUrlSearchQuery") + TimeFormatter.encode(query) + preferences.getYoutubeJson().getString("sortChannel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.searchUrl = searchUrl;
                refreshChannels();
            }
        }
    }

    public void refreshChannels() {
        if (loadTask != null) {
            loadTask.cancel();
        }
        // Clearing the list and hiding both the list and the empty view means only the spinner is
        // visible while loading.
        channels = new ArrayList<>();
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new BackgroundTask(activity) {
            @Override
            public void doInBackground() {
                // For modes other than 1 and 2 nothing is fetched, so the empty list set by
                // refreshChannels is what onPostExecute shows.
                if (preferences.getMode() == 1) {
                    // Copies the fragment's activity and search URL into locals that the rest of
                    // this branch uses.
                    Activity activity = ChannelSearchFragment.this.activity;
                    String searchUrl = ChannelSearchFragment.this.searchUrl;

                    // Results are built in a local list and published after the try block. If item
                    // 3 of 5 fails to parse, items 1 and 2 are still shown and nextPageUrl stays
                    // null.
                    ArrayList<ChannelObject> channels = new ArrayList<>();
                    String nextPageUrl = null;
                    try {
                        // Address of the parsing service, decoded at runtime by
                        // AppUtils.decodeBase64.
                        String url = AppUtils.decodeBase64("aHR0cDovL21zb2Z0ZGF0YS5jb20vczAvYXBpL1NlcnZpY2VzL3BhcnNlcllUWa8SU2VhcmNoL3NlYXJjaENoYW5uZWxz");
                        // The page is downloaded on the device and then sent, together with its
                        // URL, as the two form fields.
                        String content = TimeFormatter.fetchPage(activity, searchUrl);
                        OkHttpClient client = new OkHttpClient();
                        List<String> names = new ArrayList<>();
                        List<String> values = new ArrayList<>();
                        // Form-encode every field name and value before building the body
                        String formEncodeSet = " \"':;<=>@[]^`{}|/\\?#&!$(),~";
                        UrlCodec.Companion urlCompanion = UrlCodec.COMPANION;
                        // FormBody's constructor takes already-encoded pairs, so each name and
                        // value is percent-encoded against the set above with plusIsSpace enabled,
                        // as form encoding requires.
                        names.add(UrlCodec.Companion.canonicalize(urlCompanion, "content", 0, 0, formEncodeSet, false, false, true, false, null, 91));
                        values.add(UrlCodec.Companion.canonicalize(urlCompanion, content, 0, 0, formEncodeSet, false, false, true, false, null, 91));
                        names.add(UrlCodec.Companion.canonicalize(urlCompanion, "urlSearch", 0, 0, formEncodeSet, false, false, true, false, null, 91));
                        values.add(UrlCodec.Companion.canonicalize(urlCompanion, searchUrl, 0, 0, formEncodeSet, false, false, true, false, null, 91));
                        FormBody formBody = new FormBody(names, values);
                        Request.Builder request = new Request.Builder()
                                .url(url)
                                .post(formBody);

                        // execute() blocks until the response arrives, so this must stay in the
                        // background method.
                        Response response = client.newCall(request.build()).execute();
                        String jsonString = response.body().string();

                        // An empty body leaves channels empty and nextPageUrl null.
                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject object = new JSONObject(jsonString);
                            JSONArray array = object.getJSONArray("results");

                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject subObject = array.getJSONObject(i);
                                    String channelId = subObject.getString("id");
                                    String channelName = subObject.getString("title");
                                    String channelSubscriber = subObject.getString("subCount");
                                    String channelImgUrl = subObject.getString("image");
                                    // getInt throws if videoCount is missing or not numeric, and
                                    // the catch below then ends the loop.
                                    int channelVideoCount = subObject.getInt("videoCount");

                                    ChannelObject channelObject = new ChannelObject();
                                    channelObject.channelId = channelId;
                                    channelObject.subscriber = channelSubscriber;
                                    channelObject.image = channelImgUrl;
                                    channelObject.name = channelName;
                                    channelObject.videoCount = channelVideoCount;

                                    channels.add(channelObject);
                                }
                            }
                            // Read only after every item parsed, so a failing item or a missing
                            // key leaves nextPageUrl null.
                            nextPageUrl = object.getString("nextPageUrl");
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                    ChannelSearchFragment.this.channels = channels;
                    ChannelSearchFragment.this.nextPageUrl = nextPageUrl;

                } else if (preferences.getMode() == 2) {
                    Activity activity = ChannelSearchFragment.this.activity;
                    String searchUrl = ChannelSearchFragment.this.searchUrl;
                    ArrayList<ChannelObject> channels = new ArrayList<>();

                    // Mode 2 scrapes the result page directly. The greedy group runs from
                    // "sectionListRenderer": to the last "};" on the same line.
                    String response = TimeFormatter.fetchPage(activity, searchUrl);
                    String nextContinuationData = "";
                    Pattern pattern = Pattern.compile("\\\"sectionListRenderer\\\":(.*)\\}\\;");
                    Matcher matcher = pattern.matcher(response);
                    // When there is no match, channels stays empty and nextPageUrl becomes "".
                    if (matcher.find()) {
                        try {
                            // Parsing with JSONObject
                            response = matcher.group(1) + "}";
                            JSONObject data = new JSONObject(response);
                            JSONArray contentsArray = data.getJSONArray("contents");

                            JSONArray itemsArray = null;
                            JSONObject loadMoreButton = null;
                            JSONArray continuations = null;

                            // Each entry is tested by searching its JSON text. Because the loop
                            // overwrites, the last entry with itemSectionRenderer supplies the
                            // items and the last with continuationItemRenderer supplies the
                            // load-more data.
                            for (int i = 0; i < contentsArray.length(); i++) {
                                JSONObject jsonObject = contentsArray.getJSONObject(i);
                                if (jsonObject.toString().contains("itemSectionRenderer")) {
                                    JSONObject sectionObject = jsonObject.getJSONObject("itemSectionRenderer");
                                    itemsArray = sectionObject.getJSONArray("contents");
                                    if (sectionObject.has("continuations")) {
                                        continuations = sectionObject.getJSONArray("continuations");
                                    }
                                }
                                if (jsonObject.toString().contains("continuationItemRenderer")) {
                                    loadMoreButton = jsonObject.getJSONObject("continuationItemRenderer");
                                }
                            }
                            if (itemsArray != null) {
                                // The first failing item stops the parsing of the remaining ones
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    JSONObject channelItem = itemsArray.getJSONObject(i);
                                    if (channelItem.has("compactChannelRenderer")) {
                                        channelItem = channelItem.getJSONObject("compactChannelRenderer");
                                        String channelId = channelItem.getString("channelId");
                                        String channelName = SearchParserHelper.extractText(channelItem.getJSONObject("displayName"));
                                        String thumbnailUrl = channelItem.getJSONObject("thumbnail").
                                                getJSONArray("thumbnails").getJSONObject(1).getString("url");
                                        if (!thumbnailUrl.contains("http")) {
                                            thumbnailUrl = "https:".concat(thumbnailUrl);
                                        }
                                        String textSub = "";
                                        if (channelItem.has("videoCountText")) {
                                            textSub = SearchParserHelper.extractText(channelItem.getJSONObject("videoCountText"));
                                        }
                                        // A missing video count reaches parseCount as an empty
                                        // string.
                                        int videoCount = TimeFormatter.parseCount(textSub);
                                        String subscriber = "";
                                        if (channelItem.has("subscriberCountText")) {
                                            subscriber = SearchParserHelper.extractText(channelItem.getJSONObject("subscriberCountText"));
                                        }
                                        ChannelObject channelObject = new ChannelObject();
                                        channelObject.channelId = channelId;
                                        channelObject.name = channelName;
                                        channelObject.image = thumbnailUrl;
                                        channelObject.videoCount = videoCount;
                                        channelObject.subscriber = subscriber;

                                        channels.add(channelObject);
                                    }
                                    // The continuation URL is rebuilt on every item, so an empty
                                    // items array leaves it as "". A continuations array wins over
                                    // a load-more button because it is checked second. The same
                                    // token fills both ctoken and continuation, and pbj=1 is
                                    // appended to the search URL.
                                    if (loadMoreButton != null) {
                                        JSONObject endpoint = loadMoreButton.getJSONObject("continuationEndpoint");
                                        String continuation = endpoint.getJSONObject("continuationCommand").getString("token");
                                        nextContinuationData = searchUrl + "&pbj=1" + "&ctoken=" + continuation + "&continuation=" + continuation + "&itct=" + endpoint.getString("clickTrackingParams");
                                    }
                                    if (continuations != null) {
                                        // Only the first continuations entry is used.
                                        JSONObject nextData = continuations.getJSONObject(0).getJSONObject("nextContinuationData");
                                        String continuation = nextData.getString("continuation");
                                        nextContinuationData = searchUrl + "&pbj=1" + "&ctoken=" + continuation + "&continuation=" + continuation + "&itct=" + nextData.getString("clickTrackingParams");
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ChannelSearchFragment.this.channels = channels;
                    // When no continuation was found, this is "" rather than null.
                    ChannelSearchFragment.this.nextPageUrl = nextContinuationData;
                }
            }

            @Override
            public void onPostExecute() {
                loading = false;
                // The adapter receives the same list object that the fragment holds.
                adapter.channels = channels;
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                // The list is shown in both cases; only the empty view depends on the result
                // count.
                recyclerView.setVisibility(View.VISIBLE);
                if (channels.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        loadTask.start();
    }

    /**
     * Paging counters and the loading flag; in this file only loading is touched, and it is set to
     * false after each load.
     */
    public int previousTotal;
    public int totalItemCount;
    public int lastVisibleItem;
    public boolean loading;
    public int visibleThreshold = 5;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Creates what refreshChannels needs, sets viewCreated, and then replays the stored query.
        // On first creation the query is "", so nothing loads. After the view is recreated, the
        // new adapter is empty, so the previous query passes the getItemCount() == 0 test and
        // reloads.
        View view = inflater.inflate(R.layout.recycleview_layout, container, false);
        activity = getActivity();
        preferences = new SettingsPreferences(activity);
        adapter = new ChannelAdapter(activity);
        channels = new ArrayList<>();

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Reads back the same manager that was set on the line above.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The scroll listener gets both this fragment and the layout manager.
        recyclerView.addOnScrollListener(new ChannelScrollListener(this, linearLayoutManager));
        adapter.listener = new ServiceListenerAdapter(this);

        recyclerView.setAdapter(adapter);

        progressBar = view.findViewById(R.id.progressBar);
        // The spinner stays hidden until refreshChannels shows it.
        progressBar.setVisibility(View.GONE);

        emptyView = view.findViewById(R.id.txt_empty);
        emptyView.setText("No result");

        viewCreated = true;

        searchChannels(query);

        return view;
    }
}
