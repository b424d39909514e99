/*
 * Runs the first-page search off the main thread and hands the result to a LoadMoreState.
 * doInBackground fills videos and nextPageToken through a callback, picking the parser by the
 * stored mode. onPostExecute then points the owner's items and its adapter at that same list,
 * keeps the token for later pages, and swaps the progress bar for the list.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

/**
 * Loads the first page of videos for query, the search page address: mode 1 asks the remote
 * parser service, mode 2 parses the page here. The page replaces the owner's list.
 */
public class SearchTask extends BackgroundTask {
    public final LoadMoreState owner;
    public final String query;
    /**
     * Starts empty, so if the callback has not run by onPostExecute, the owner gets an empty list
     * and the empty view shows.
     */
    public ArrayList<VideoObject> videos = new ArrayList<>();
    public String nextPageToken;

    public SearchTask(LoadMoreState owner, Activity activity, String query) {
        super(activity);
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void doInBackground() {
        SearchParserHelper.VideoListCallback callback = new SearchParserHelper.VideoListCallback() {
            @Override
            public void onResult(ArrayList<VideoObject> list, String nextPageUrl) {
                videos = list;
                nextPageToken = nextPageUrl;
            }
        };
        // Any mode other than 1, not only 2, takes the on-device path.
        if (owner.settings.getMode() == 1) {
            SearchParserHelper.searchVideosFromApi(activity, query, callback);
        } else {
            String html = TimeFormatter.fetchPage(activity, query);
            SearchParserHelper.parseSearchPage(query, html, callback);
        }
    }

    @Override
    public void onPostExecute() {
        owner.loading = false;
        owner.items = videos;
        owner.nextPageToken = nextPageToken;
        owner.videoAdapter.videos = videos;
        owner.videoAdapter.notifyDataSetChanged();
        owner.progressBar.setVisibility(View.GONE);
        owner.listView.setVisibility(View.VISIBLE);
        owner.emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
