package com.ixvibex.tubi2.ui;

import unnamed.MyPlaylistAdapter;

/**
 * Row listener of the playlist list; MyPlaylistAdapter reads the activity from it.
 */
public class MyPlaylistActivityListener implements MyPlaylistAdapter.PlaylistAdapterListener {
    public final MyPlaylistActivity activity;

    public MyPlaylistActivityListener(MyPlaylistActivity activity) {
        this.activity = activity;
    }
}
