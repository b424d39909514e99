package unnamed;

import com.ixvibex.tubi2.ui.VideoByPlaylistIdActivity;

public class PlaylistRequestCallback implements SearchParserHelper.StringCallback {
    public final VideoByPlaylistIdActivity owner;

    public PlaylistRequestCallback(VideoByPlaylistIdActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String s) {
        // The fetched page replaces the key; message 2 starts PlaylistInitialLoader on it.
        owner.playlistKey = s;
        owner.handler.sendEmptyMessage(2);
    }
}
