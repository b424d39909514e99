package unnamed;

import com.ixvibex.tubi2.player.PlayerServiceOnline;

public class ScrollToChannelTask implements Runnable {
    public final PlayerServiceOnline service;
    public final String channelId;

    public ScrollToChannelTask(PlayerServiceOnline service, String channelId) {
        this.service = service;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        int index = service.findVideoIndex(channelId);
        service.recyclerView.smoothScrollToPosition(index);
    }
}
