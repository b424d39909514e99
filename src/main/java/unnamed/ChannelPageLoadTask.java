/*
 * Loads the next page of channel search results off the main path and hands them to the owning
 * fragment's list. doInBackground picks a source from the fragment's preferences mode: mode 1
 * posts the fetched page and the search URL as a form to a remote endpoint and reads a JSON
 * "results" array, while mode 2 parses the fetched page itself. Each path fills a fresh list and
 * sets the fragment's nextPageUrl, which ChannelScrollListener reads to decide whether another
 * page exists. onPostExecute then drops the trailing null placeholder the scroll listener appended
 * and adds the new channels to the adapter.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvibex.tubi2.object.ChannelObject;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Created by ChannelScrollListener once per page, after it has appended a null placeholder to the
 * fragment's channels list.
 */
public class ChannelPageLoadTask extends BackgroundTask {
    public final ChannelSearchFragment listFragment;

    /**
     * Result of doInBackground, replaced as a whole rather than appended to; it stays empty when
     * the mode is neither 1 nor 2, so onPostExecute then only removes the placeholder.
     */
    public ArrayList<ChannelObject> channels = new ArrayList<>();

    public ChannelPageLoadTask(ChannelSearchFragment fragment, Activity host) {
        super(host);
        listFragment = fragment;
    }

    @Override
    public void doInBackground() {
        // For any other mode, neither branch runs and the fragment's nextPageUrl is left as it
        // was.
        if (listFragment.preferences.getMode() == 1) {
            ArrayList<ChannelObject> channelList = new ArrayList<>();
            // Stays null when the request fails or returns an empty body; the fragment then sees
            // an empty nextPageUrl and the scroll listener stops asking for pages.
            String nextPageUrl = null;

            try {
                // The result of TimeFormatter.fetchPage for the fragment's current nextPageUrl
                // becomes the form's content field.
                String page = TimeFormatter.fetchPage(listFragment.activity, listFragment.nextPageUrl);
                // The endpoint address is kept as a Base64 constant and decoded here each time.
                String url = AppUtils.decodeBase64("aHR0cDovL21zb2Z0ZGF0YS5jb2Wa8S0vczAvYXBpL1NlcnZpY2VzL3BhcnNlcllUU2VhcmNoL25leHRQYWdlQ2hhbm5lbHM=");
                // A new client is built on every run of this task.
                OkHttpClient client = new OkHttpClient();
                ArrayList<String> encodedNames = new ArrayList<>();
                ArrayList<String> encodedValues = new ArrayList<>();

                // Form-encode each field name and value
                encodedNames.add(UrlCodec.Companion.canonicalize(UrlCodec.COMPANION, "content", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
                // Names and values go into separate lists in the same order; FormBody pairs them by
                // index, so the two lists must stay aligned.
                encodedValues.add(UrlCodec.Companion.canonicalize(UrlCodec.COMPANION, page, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
                // The second pair sends the fragment's search URL under urlSearch, encoded with
                // the same escape set as the first pair.
                encodedNames.add(UrlCodec.Companion.canonicalize(UrlCodec.COMPANION, "urlSearch", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
                encodedValues.add(UrlCodec.Companion.canonicalize(UrlCodec.COMPANION, listFragment.searchUrl, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));

                FormBody formBody = new FormBody(encodedNames, encodedValues);
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.post(formBody);
                Call call = client.newCall(builder.build());
                // execute blocks this thread until the response arrives; an IOException here lands
                // in the catch below with an empty list and a null next URL.
                String strResponse = call.execute().body().string();
                // An empty body skips parsing, so channelList stays empty and nextPageUrl stays
                // null.
                if (!TextUtils.isEmpty(strResponse)) {
                    JSONObject responseObj = new JSONObject(strResponse);
                    JSONArray resultArray = responseObj.getJSONArray("results");

                    if (resultArray.length() > 0) {
                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject jsonObject = resultArray.getJSONObject(i);
                            // getString and getInt throw JSONException on a missing key; the loop
                            // then stops, but channels already added stay in channelList because
                            // it is published after the catch.
                            String channelId = jsonObject.getString("id");
                            String name = jsonObject.getString("title");
                            String subCount = jsonObject.getString("subCount");
                            String urlThumbnail = jsonObject.getString("image");
                            int totalVideos = jsonObject.getInt("videoCount");

                            ChannelObject channelObject = new ChannelObject();
                            channelObject.channelId = channelId;
                            channelObject.subscriber = subCount;
                            channelObject.image = urlThumbnail;
                            channelObject.name = name;
                            channelObject.videoCount = totalVideos;

                            channelList.add(channelObject);
                        }
                    }
                    // Read only after every item, so a failure in any item also leaves nextPageUrl
                    // null and ends paging.
                    nextPageUrl = responseObj.getString("nextPageUrl");
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            // Assigned after the try block, so a partial list from a failed parse is still shown.
            channels = channelList;
            listFragment.nextPageUrl = nextPageUrl;
        } else if (listFragment.preferences.getMode() == 2) {
            // Starts as "" rather than null; TextUtils.isEmpty treats both alike, so an unset
            // value also ends paging.
            String nextPageUrl = "";
            ArrayList<ChannelObject> channelList = new ArrayList<>();
            JSONArray listObjects = null;
            String page = TimeFormatter.fetchPage(listFragment.activity, listFragment.nextPageUrl);
            if (!TextUtils.isEmpty(page)) {
                try {
                    // The page must be a JSON array whose element at index 1 holds a "response"
                    // object; a shorter array throws into the catch.
                    JSONArray jsonArray = new JSONArray(page);
                    JSONObject mainObject = jsonArray.getJSONObject(1);
                    JSONObject resObj = mainObject.getJSONObject("response");
                    JSONObject continuationItemRenderer = null;
                    JSONArray continuationsArray = null;
                    // Two response shapes are handled: onResponseReceivedCommands with an
                    // appendContinuationItemsAction, or continuationContents with an item-section
                    // or section-list continuation.
                    if(resObj.has("onResponseReceivedCommands")) {
                        JSONArray onResponseReceivedCommandsArr = resObj.getJSONArray("onResponseReceivedCommands");
                        JSONObject appendContinuationItemsAction = onResponseReceivedCommandsArr.getJSONObject(0)
                                .getJSONObject("appendContinuationItemsAction");
                        JSONArray continuationItems = appendContinuationItemsAction.getJSONArray("continuationItems");

                        for (int i = 0; i<continuationItems.length(); i++) {
                            JSONObject obj = continuationItems.getJSONObject(i);
                            // The match is made on the item's whole serialized text; when several
                            // items match, the last one's contents and renderer win.
                            if (obj.toString().contains("itemSectionRenderer")) {
                                JSONObject sectionRenderer = obj.getJSONObject("itemSectionRenderer");
                                listObjects = sectionRenderer.getJSONArray("contents");
                            }
                            if (obj.toString().contains("continuationItemRenderer")) {
                                continuationItemRenderer = obj.getJSONObject("continuationItemRenderer");
                            }
                        }
                    } else if(resObj.has("continuationContents")) {
                        JSONObject continuationContents = resObj.getJSONObject("continuationContents");
                        if(continuationContents.has("itemSectionContinuation")) {
                            JSONObject itemSectionContinuation = continuationContents.getJSONObject("itemSectionContinuation");
                            listObjects = itemSectionContinuation.getJSONArray("contents");
                            if(itemSectionContinuation.has("continuations")) {
                                continuationsArray = itemSectionContinuation.getJSONArray("continuations");
                            }
                        } else if(continuationContents.has("sectionListContinuation")) {
                            JSONObject sectionListContinuation = continuationContents.getJSONObject("sectionListContinuation");
                            // Only the first section's item list is read from a section-list
                            // continuation.
                            listObjects = sectionListContinuation.getJSONArray("contents").getJSONObject(0).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                            if(sectionListContinuation.has("continuations")) {
                                continuationsArray = sectionListContinuation.getJSONArray("continuations");
                            }
                        }
                    }
                    // If neither shape matched, listObjects is still null; the exception this
                    // raises is caught below, leaving an empty list and an empty nextPageUrl.
                    for (int i = 0; i < listObjects.length(); i++) {
                        JSONObject item = listObjects.getJSONObject(i);
                        // Entries without a channelRenderer are skipped, so other result kinds are
                        // dropped.
                        if(item.has("channelRenderer")) {
                            JSONObject channelRenderer = item.getJSONObject("channelRenderer");
                            String channelId = channelRenderer.getString("channelId");
                            String channelTitle = channelRenderer.getJSONObject("title").getString("simpleText");
                            String channelThumb = channelRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(0).getString("url");
                            if(!channelThumb.contains("http")) {
                                channelThumb = "https:"+channelThumb;
                            }
                            // Both counts stay "" when their field is missing, and the empty video
                            // count is still passed to parseCount.
                            String channelVideos = "";
                            String channelSubs = "";
                            if (channelRenderer.has("videoCountText")) {
                                channelVideos = SearchParserHelper.extractText(channelRenderer.getJSONObject("videoCountText"));
                            }
                            if (channelRenderer.has("subscriberCountText")) {
                                channelSubs = SearchParserHelper.extractText(channelRenderer.getJSONObject("subscriberCountText"));
                            }
                            ChannelObject channelObject = new ChannelObject();
                            channelObject.channelId = channelId;
                            channelObject.name = channelTitle;
                            channelObject.image = channelThumb;
                            channelObject.videoCount = TimeFormatter.parseCount(channelVideos);
                            channelObject.subscriber = channelSubs;

                            channelList.add(channelObject);
                        }
                    }

                    // The next URL repeats the token under both ctoken and continuation; with
                    // token T and tracking P it is searchUrl +
                    // "&pbj=1&ctoken=T&continuation=T&itct=P".
                    if(continuationItemRenderer != null) {
                        JSONObject continuationEndpoint = continuationItemRenderer.getJSONObject("continuationEndpoint");
                        String continuation = continuationEndpoint.getJSONObject("continuationCommand").getString("token");
                        nextPageUrl = listFragment.searchUrl+"&pbj=1&ctoken="+continuation+"&continuation="+continuation+
                                "&itct="+continuationEndpoint.getString("clickTrackingParams");
                    }

                    // Runs after the renderer case, so if both were found this value replaces the
                    // one built above.
                    if(continuationsArray != null) {
                        JSONObject firstContinuation = continuationsArray.getJSONObject(0);
                        JSONObject nextContinuationData = firstContinuation.getJSONObject("nextContinuationData");
                        String token = nextContinuationData.getString("continuation");
                        String clickTrackingParams = nextContinuationData.getString("clickTrackingParams");
                        nextPageUrl = listFragment.searchUrl+"&pbj=1&ctoken="+token+"&continuation="+token+
                                "&itct="+clickTrackingParams;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // As in mode 1, channels parsed before a failure are kept.
            channels = channelList;
            listFragment.nextPageUrl = nextPageUrl;
        }
    }

    @Override
    public void onPostExecute() {
        // Clearing the flag lets the scroll listener start the next page.
        listFragment.loading = false;
        // Removes the last element, expected to be the null placeholder the scroll listener added;
        // the list must not be empty here or this throws.
        listFragment.channels.remove(listFragment.channels.size() - 1);
        // After the removal, size() equals the index the placeholder had.
        listFragment.adapter.notifyItemRemoved(listFragment.channels.size());
        listFragment.adapter.channels.addAll(channels);
        // A full refresh follows the append, so every visible row is rebound.
        listFragment.adapter.notifyDataSetChanged();
    }
}
