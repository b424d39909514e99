/*
 * Handles the option button of a playlist row for the playlist captured at construction. A tap
 * anchors a popup at the tapped view, fills it from popup_playlist and passes the choice, with the
 * same host and playlist, to PlaylistMenuClickListener.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.MyPlayListObject;

/**
 * The option button of a playlist row: opens its rename/delete menu.
 */
public class PlaylistClickListener implements View.OnClickListener {
    public final MyPlaylistAdapter host;
    /**
     * Fixed when the listener is made, so the menu acts on that row's playlist even if the list
     * changes later.
     */
    public final MyPlayListObject playlist;

    public PlaylistClickListener(MyPlaylistAdapter host, MyPlayListObject playlist) {
        this.host = host;
        this.playlist = playlist;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = AppUtils.createPopupMenu(host.activity, view);
        popup.inflate(R.menu.popup_playlist);
        popup.setOnMenuItemClickListener(new PlaylistMenuClickListener(host, playlist));
        popup.show();
    }
}
