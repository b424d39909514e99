package unnamed;

import com.ixvibex.tubi2.player.PlayerServiceOnline;

/**
 * The sleep timer's countdown: once a second, while the timer is on, the remaining time drops by
 * a second and is stored and broadcast through persistSleepTimer, which moves an open sleep
 * dialog's ring.
 */
public class DelayedPlayRunnable implements Runnable {
    public final PlayerServiceOnline service;

    public DelayedPlayRunnable(PlayerServiceOnline service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.sleepTimerActive && service.sleepDurationMs > 1000) {
            service.sleepDurationMs -= 1000;
            PlayerServiceOnline.persistSleepTimer(service, service.sleepDurationMs);
            service.mainHandler.postDelayed(this, 1000L);
        }
    }
}
