/*
 * Tells the fragment's adapter that the last entry of its videos list was inserted, so it must run
 * after the append.
 */
package unnamed;

public class NotifyInsertRunnable implements Runnable
{

    public final VideoListFragment owner;

    public NotifyInsertRunnable(VideoListFragment parent)
    {
        this.owner = parent;
    }

    @Override
    public void run()
    {
        owner.adapter.notifyItemInserted(owner.videos.size() - 1);
    }

}
