package unnamed;

import com.ixvibex.tubi2.ui.FavoriteActivity;

/**
 * Cancel of Favorite's clear-all dialog: closes it and keeps the list.
 */
public class CancelDeleteListener extends DismissClickListener {
    public CancelDeleteListener(FavoriteActivity owner) {
    }
}
