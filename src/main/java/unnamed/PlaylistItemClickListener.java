/*
 * Click callback for playlist rows. It reads the tapped playlist from the owner's adapter, puts it
 * in the intent under "playlistObject", starts VideoByPlaylistIdActivity from the owner's activity
 * and plays a slide-in transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.PlaylistObject;
import com.ixvibex.tubi2.ui.VideoByPlaylistIdActivity;

/**
 * Opens the videos screen for the tapped playlist. The position indexes owner.adapter.playlists.
 */
public class PlaylistItemClickListener implements PlaylistAdapter.ItemClickCallback {
    public final PlaylistSearchFragment owner;

    public PlaylistItemClickListener(PlaylistSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        Activity context = owner.activity;
        // The list is read at click time, so the position must still be in range of its current
        // contents.
        PlaylistObject playlist = owner.adapter.playlists.get(position);

        Intent intent = new Intent(context, VideoByPlaylistIdActivity.class);
        intent.putExtra("playlistObject", playlist);
        context.startActivity(intent);
        // This must come right after startActivity so the slide applies to that transition.
        context.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
