/*
 * Handles the popup menu of a video in the list: add to favorites, add to a playlist or share,
 * plus a delete item that is consumed with no action. The return value says whether the click was
 * consumed.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;

public class VideoListMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final VideoObject video;
    public final VideoListAdapter owner;

    public VideoListMenuClickListener(VideoListAdapter owner, VideoObject video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add_favorite:
                // State is set to 0 before saving, and a favorites-refresh broadcast follows so
                // listening screens reload.
                video.state = 0;
                PlaylistUtils.addToFavorites(owner.context, video);
                owner.context.sendBroadcast(new Intent("action.player.ksnisai.ACTION_REFRESH_FAVORITE"));
                break;

            case R.id.menu_add_playlist:
                PlaylistUtils.showAddPlaylistDialog(owner.context, video);
                break;

            case R.id.menu_delete_video:
                // Consumed with no action, so no other handler receives it.
                return true;

            case R.id.menu_share:
                // A positive float status is broadcast with the float-show action before sharing;
                // zero or less sends nothing.
                if (owner.settings.getFloatStatus() > 0) {
                    Intent intent = new Intent("action.player.ksnisai.INTENT_FLOAT_SHOW");
                    intent.putExtra("showFloat", owner.settings.getFloatStatus());
                    owner.context.sendBroadcast(intent);
                }
                AppUtils.shareVideo(owner.context, video);
                break;

            default:
                // Unknown ids return false, so the click is not consumed.
                return false;
        }
        return true;
    }
}
