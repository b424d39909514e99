/*
 * Holds the PlayerServiceOnline it was given, as a PlayerEvents.PlayerEventListener with no
 * methods.
 */
package unnamed;

import com.ixvibex.tubi2.player.PlayerServiceOnline;

public class PlayerServiceListener implements PlayerEvents.PlayerEventListener {
    public final PlayerServiceOnline service;
    public PlayerServiceListener(PlayerServiceOnline service) {
        this.service = service;
    }
}
