package unnamed;

import android.app.Activity;

/**
 * Mode 1 search: the first page of playlists at url, through the remote parser service.
 */
public class SearchByQueryTask extends PlaylistLoadTask {

    public SearchByQueryTask(PlaylistSearchFragment fragment, Activity activity, String url) {
        super(fragment, activity);
        // The service gets the search page the same way as each following page.
        fragment.nextUrl = url;
    }
}
