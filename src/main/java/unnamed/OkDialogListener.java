/*
 * An OK button for a dialog of the player service that just closes the clicked dialog, changing no
 * setting.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixvibex.tubi2.player.PlayerServiceOnline;

public class OkDialogListener implements DialogInterface.OnClickListener {
    public final PlayerServiceOnline service;

    public OkDialogListener(PlayerServiceOnline service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
