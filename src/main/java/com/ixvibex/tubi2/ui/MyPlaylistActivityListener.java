package com.ixvibex.tubi2.ui;

import unnamed.MyPlaylistAdapter;

/**
 * Row listener of the playlist list; MyPlaylistAdapter reads the activity from this$0.
 */
public class MyPlaylistActivityListener implements MyPlaylistAdapter.PlaylistAdapterListener {
    public final MyPlaylistActivity this$0;

    public MyPlaylistActivityListener(MyPlaylistActivity activity) {
        this.this$0 = activity;
    }
}
