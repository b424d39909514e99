/*
 * Runnable that smoothly scrolls a PlayerServiceOnline's list to the row of a given video.
 */
package unnamed;

import com.ixvibex.tubi2.player.PlayerServiceOnline;

public class ScrollToChannelTask implements Runnable {
    public final PlayerServiceOnline service;
    public final String videoId;

    public ScrollToChannelTask(PlayerServiceOnline service, String videoId) {
        this.service = service;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        // The index is looked up when the task runs, not when it is created, so it matches the
        // list at scroll time.
        int index = service.findVideoIndex(videoId);
        service.recyclerView.smoothScrollToPosition(index);
    }
}
