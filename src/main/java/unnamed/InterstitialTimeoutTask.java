/*
 * Timer task that handles a load timeout for its owner Z. It runs under the owner's monitor and
 * cancels itself so it does not fire again. When owner.u is null it does nothing more; otherwise
 * it logs a timeout message, reports events with error code 1025 and the elapsed time, and passes
 * false and the owner to owner.u.a.
 */
package unnamed;

import com.ironsource.mediationsdk.Z;
import com.ironsource.mediationsdk.b_2;
import com.ironsource.mediationsdk.logger.IronSourceLogger;

import java.util.Date;
import java.util.TimerTask;

public final class InterstitialTimeoutTask extends TimerTask {
    public Z owner;

    @Override
    public final void run() {
        synchronized (this.owner) {
            this.cancel();
            if (this.owner.u != null) {
                String message = "Timeout for " + this.owner.e;
                this.owner.s.log(IronSourceLogger.IronSourceTag.INTERNAL, message, 0);
                this.owner.a(b_2.a.NOT_AVAILABLE);
                long now = (new Date()).getTime();
                // duration is the current time in milliseconds minus owner.x.
                long duration = now - this.owner.x;
                // The compare-and-set lets only one run take the first branch; when the flag is
                // already false, a single event with code 1208 is sent instead of 1200 and 1212.
                if (this.owner.v.compareAndSet(true, false)) {
                    Object[][] loadData = new Object[][]{{"errorCode", Integer.valueOf(1025)}, {"duration", Long.valueOf(duration)}};
                    this.owner.n(1200, loadData);
                    loadData = new Object[][]{{"errorCode", Integer.valueOf(1025)}, {"reason", message}, {"duration", Long.valueOf(duration)}};
                    this.owner.n(1212, loadData);
                } else {
                    Object[][] loadData = new Object[][]{{"errorCode", Integer.valueOf(1025)}, {"duration", Long.valueOf(duration)}};
                    this.owner.n(1208, loadData);
                }

                this.owner.u.a(false, this.owner);
            }

        }
    }

    public InterstitialTimeoutTask(Z owner) {
        super();
        this.owner = owner;
    }
}
