package unnamed;

import android.content.Intent;

import com.ixvibex.tubi2.player.PlayerServiceOnline;

/**
 * The sleep timer's countdown: once a second, while the timer is on, the remaining time drops by
 * a second and is broadcast to an open sleep dialog, whose ring follows it. The chosen time
 * (timeSleep) stays as it is.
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
            Intent intent = new Intent("action.player.ksnisai.INTENT_TIMER_SENDER");
            intent.putExtra("timer", service.sleepDurationMs);
            service.sendBroadcast(intent);
            service.mainHandler.postDelayed(this, 1000L);
        }
    }
}
