package unnamed;

import android.os.IBinder;

import androidx.browser.customtabs.CustomTabsService$1;
import androidx.browser.customtabs.CustomTabsSessionToken;

/**
 * Registered on a client binder. When that process dies, its custom tabs session is cleaned up.
 */
public final class SessionDeathRecipient implements IBinder.DeathRecipient {
    public final CustomTabsService$1 callback;
    public final CustomTabsSessionToken sessionToken;

    @Override
    public final void binderDied() {
        // Called on a binder thread, not the main thread.
        this.callback.this$0.cleanUpSession(this.sessionToken);
    }

    public SessionDeathRecipient(CustomTabsService$1 callback, CustomTabsSessionToken customTabsSessionToken) {
        this.callback = callback;
        this.sessionToken = customTabsSessionToken;
    }
}
