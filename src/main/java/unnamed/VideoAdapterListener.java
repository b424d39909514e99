package unnamed;

import android.view.View;

import com.ixvibex.tubi2.ui.FavoriteActivity;

/**
 * Row tap in Favorite: plays the favourites from the tapped one.
 */
public class VideoAdapterListener implements VideoAdapter.ViewClickCallback {
    public final FavoriteActivity owner;

    public VideoAdapterListener(FavoriteActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        AppUtils.openPlayer(owner, owner.adapter.videos, position);
    }
}
