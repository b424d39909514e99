/*
 * Handles the popup menu for one video. The favorite and playlist items delegate to PlaylistUtils.
 * Share first broadcasts a float-show intent carrying the current float status when that status is
 * positive, then shares the video through AppUtils. Handled ids return true and unknown ids return
 * false.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;

public class VideoMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final PlayerEvents owner;
    public final VideoObject video;

    public VideoMenuClickListener(PlayerEvents player, VideoObject video) {
        this.owner = player;
        this.video = video;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_favorite:
                PlaylistUtils.addToFavorites(owner.context, video);
                return true;
            case R.id.menu_add_playlist:
                PlaylistUtils.showAddPlaylistDialog(owner.context, video);
                return true;
            case R.id.menu_share:
                // A float status of zero or below skips the broadcast and goes straight to
                // sharing.
                if (owner.settings.getFloatStatus() > 0) {
                    Intent intent = new Intent("action.player.ksnisai.INTENT_FLOAT_SHOW");
                    intent.putExtra("showFloat", owner.settings.getFloatStatus());
                    owner.context.sendBroadcast(intent);
                }
                AppUtils.shareVideo(owner.context, video);
                return true;
        }
        return false;
    }

}
