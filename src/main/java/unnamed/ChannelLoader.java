package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvibex.tubi2.object.ChannelObject;

/**
 * The Playlist tab of a channel screen: the playlists of the ChannelObject given under "object",
 * loaded, paged and opened as the playlist search results are.
 */
public class ChannelLoader extends PlaylistSearchFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ChannelObject channel = getArguments().getParcelable("object");
        searchUrl = prefs.getYoutubeJson().optString("youtubeUrlBase") + "channel/" + channel.channelId
                + prefs.getYoutubeJson().optString("playlistOfChannel");
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadTask = prefs.getMode() == 1 ? new SearchByQueryTask(this, activity, searchUrl)
                : new SearchByChannelTask(this, activity, searchUrl);
        loadTask.start();
        return view;
    }
}
