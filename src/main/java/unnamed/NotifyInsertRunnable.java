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
        VideoListFragment parent = owner;
        // Reports only the last video as inserted, so exactly one item must have been appended.
        parent.adapter.notifyItemInserted(parent.videos.size() - 1);
    }

}
