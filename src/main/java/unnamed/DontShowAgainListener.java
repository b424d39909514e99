package unnamed;

import android.content.DialogInterface;

import com.ixvibex.tubi2.player.PlayerServiceOnline;

/**
 * "Don't show again" on the screen-off warning: stores screenOff, which the player checks before
 * showing the warning.
 */
public class DontShowAgainListener implements DialogInterface.OnClickListener {
    public final PlayerServiceOnline service;

    public DontShowAgainListener(PlayerServiceOnline service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        service.playerSettings.prefs.edit().putBoolean("screenOff", true).apply();
        dialog.dismiss();
    }
}
