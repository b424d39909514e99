/*
 * Binder death callback for one Custom Tabs session: when the client process dies, it asks the
 * service to clean up the session named by the stored token.
 */
package androidx.browser.customtabs;

import android.os.IBinder;

public final class SessionDeathRecipient implements IBinder.DeathRecipient {
    public final CustomTabsService service;
    public final CustomTabsSessionToken sessionToken;

    @Override
    public final void binderDied() {
        this.service.cleanUpSession(this.sessionToken);
    }

    public SessionDeathRecipient(CustomTabsService service, CustomTabsSessionToken customTabsSessionToken) {
        this.service = service;
        this.sessionToken = customTabsSessionToken;
    }
}
