/*
 * Handles a tap on a video by passing the LoadMoreState adapter's whole video list and the tapped
 * position to AppUtils.openPlayer.
 */
package unnamed;

import android.view.View;

public class LoadMoreVideoClickListener
        implements VideoAdapter.ViewClickCallback
{

    public final LoadMoreState owner;

    public LoadMoreVideoClickListener(LoadMoreState parent)
    {
        this.owner = parent;
    }

    @Override
    public void onItemClick(View view, int position)
    {
        AppUtils.openPlayer(owner.context, owner.videoAdapter.videos, position);
    }

}
