package unnamed;

public class ResultCallbackAdapter implements SearchParserHelper.StringCallback {
    public final PlaylistSearchFragment owner;

    public ResultCallbackAdapter(PlaylistSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String s) {
        owner.playlistUrl = s;
        owner.handler.sendEmptyMessage(2);
    }
}
