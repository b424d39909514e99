/*
 * Starts loading the next page of channel results when the user scrolls close to the end of the
 * list, keeping the paging state in the fragment's fields. A null entry is appended as a loading
 * placeholder, which ChannelPageLoadTask removes when it finishes.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ChannelScrollListener extends RecyclerView.OnScrollListener {
    public final ChannelSearchFragment fragment;
    public final LinearLayoutManager layoutManager;

    public ChannelScrollListener(ChannelSearchFragment fragment, LinearLayoutManager layoutManager) {
        super();
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.totalItemCount = layoutManager.getItemCount();
        fragment.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // With visibleThreshold 5, 20 items and item 15 last visible, 20 <= 20 holds and a load
        // starts.
        if (!fragment.loading && fragment.totalItemCount <= (fragment.lastVisibleItem + fragment.visibleThreshold)) {
            fragment.loading = true;
            if (fragment.loadTask != null) {
                fragment.loadTask.cancel();
            }
            if (!TextUtils.isEmpty(fragment.nextPageUrl)) {
                // This null row is the placeholder that onPostExecute removes.
                fragment.channels.add(null);
                fragment.recyclerView.post(new ChannelLoadRunnable(fragment));
                fragment.loadTask = new ChannelPageLoadTask(fragment, fragment.activity);
                fragment.loadTask.start();
            }
            else {
                // The flag stays true without a next page, so later scrolls never start another
                // load.
                fragment.loading = true;
            }
        }
    }
}
