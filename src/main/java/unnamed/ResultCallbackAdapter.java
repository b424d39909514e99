/*
 * Receives a playlist URL from SearchParserHelper, stores it on the owning PlaylistSearchFragment,
 * and then signals that fragment's handler.
 */
package unnamed;

public class ResultCallbackAdapter implements SearchParserHelper.StringCallback {
    public final PlaylistSearchFragment owner;

    public ResultCallbackAdapter(PlaylistSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String playlistUrl) {
        owner.playlistUrl = playlistUrl;
        // The URL is stored first, so the handler sees the new value when it processes message 2.
        owner.handler.sendEmptyMessage(2);
    }
}
