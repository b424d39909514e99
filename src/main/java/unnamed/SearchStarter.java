/*
 * Starts a search for a LoadMoreState only when it is active, has a non-empty keyword and its
 * adapter still shows no items. Any running SearchTask is cancelled and replaced, the result list
 * is reset, and the progress bar is shown while the list is hidden. Mode 1 also hides the empty
 * view.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class SearchStarter
        implements Runnable
{

    public final LoadMoreState owner;


    public SearchStarter(LoadMoreState parent)
    {
        this.owner = parent;
    }

    @Override
    public void run()
    {
        LoadMoreState parent = owner;
        if (parent.active
                && !TextUtils.isEmpty(parent.keyword)
                && owner.videoAdapter.getItemCount() <= 0) {
            // The search sends searchUrl, not the keyword checked above.
            final String searchUrl = parent.searchUrl;

            if (!parent.active) return;
            // Modes other than 1 and 2 start nothing.
            if (parent.settings.getMode() == 1) {
                // Cancelling first keeps parent.task as the only running search before it is
                // replaced.
                if (parent.task != null) {
                    parent.task.cancel();
                }

                parent.items = new ArrayList<>();
                parent.listView.setVisibility(View.GONE);
                parent.emptyView.setVisibility(View.GONE);
                parent.progressBar.setVisibility(View.VISIBLE);

                parent.task = new SearchTask(parent, parent.context, searchUrl);
                parent.task.start();
            } else if (parent.settings.getMode() == 2) {
                if (parent.active) {
                    if (parent.task != null) {
                        parent.task.cancel();
                    }

                    parent.items = new ArrayList<>();
                    parent.listView.setVisibility(View.GONE);
                    // Unlike mode 1, this path leaves the visibility of emptyView unchanged.
                    parent.progressBar.setVisibility(View.VISIBLE);

                    parent.task = new SearchTask(parent, parent.context, searchUrl);
                    parent.task.start();
                }
                Log.e("searchWithClient = ", "yes");
            }
        }
    }

}
