package unnamed;

/**
 * Tells the channel adapter about the placeholder row just appended to channels.
 */
public class ChannelLoadRunnable implements Runnable {
    public final ChannelSearchFragment owner;

    public ChannelLoadRunnable(ChannelSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.notifyItemInserted(owner.channels.size() - 1);
    }
}
