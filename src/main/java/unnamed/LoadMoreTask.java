/*
 * Background task that fetches the next page of videos for a LoadMoreState and appends it to its
 * adapter. doInBackground picks a parser by settings mode and keeps the page and the next token;
 * onPostExecute clears the loading flag, drops the list's last entry and adds the new page.
 */
package unnamed;

import android.app.Activity;

import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

public class LoadMoreTask extends BackgroundTask {
    public final LoadMoreState owner;
    public ArrayList<VideoObject> items = new ArrayList<>();

    public LoadMoreTask(LoadMoreState owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void doInBackground() {
        // Modes other than 1 or 2 fetch nothing, so items stays the empty list and no rows are
        // added.
        if (owner.settings.getMode() == 1) {
            SearchParserHelper.loadNextPageVideos(owner.context, owner.searchUrl, owner.nextPageToken, new SearchParserHelper.VideoListCallback() {
                @Override
                public void onResult(ArrayList<VideoObject> videos, String nextPageToken) {
                    items = videos;
                    owner.nextPageToken = nextPageToken;
                }
            });
        } else if (owner.settings.getMode() == 2) {
            SearchParserHelper.parseNextPageResponse(owner.context, owner.searchUrl, owner.nextPageToken, new SearchParserHelper.VideoListCallback() {
                @Override
                public void onResult(ArrayList<VideoObject> videos, String nextPageToken) {
                    items = videos;
                    owner.nextPageToken = nextPageToken;
                }
            });
        }
    }

    @Override
    public void onPostExecute() {
        owner.loading = false;

        // Needs at least one entry: with 11 items, index 10 is removed, and notifyItemRemoved(10)
        // uses the new size as that index.
        owner.items.remove(owner.items.size() - 1);
        owner.videoAdapter.notifyItemRemoved(owner.items.size());
        owner.videoAdapter.addItems(items);
    }
}
