/*
 * Searches for playlists. onCreateView builds the list, adapter, scroll listener and click
 * listener and then sets ready. search builds a URL from the stored JSON config and starts a
 * BackgroundTask chosen by the stored mode. A main-thread handler accepts message 1, which
 * requests playlistUrl through PlaylistRequest, and message 2, which restarts loading with a
 * PlaylistLoadTask. Every load first cancels loadTask, replaces playlists, hides the list and
 * empty text, and shows the progress bar.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.PlaylistObject;

import java.util.ArrayList;

import org.json.JSONException;

public class PlaylistSearchFragment extends Fragment {
	public Activity activity;
	public PlaylistAdapter adapter;
	public RecyclerView recyclerView;
	public ArrayList<PlaylistObject> playlists;
	public BackgroundTask loadTask;
	public boolean isLoading;
	public int pageIndex;
	public int maxPage;
	public ProgressBar progressBar;
	public TextView emptyText;
	public String searchUrl;
	public SettingsPreferences prefs;
	public String playlistUrl;
	public int pageSize = 5;
	/**
	 * Stays false until the views exist, and search returns at once while it is false.
	 */
	public boolean ready = false;
	/**
	 * Starts empty, and search rejects empty queries, so the first real query never counts as a
	 * repeat.
	 */
	public String lastQuery = "";
	public String nextUrl;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recycleview_layout, container, false);
		activity = getActivity();
		prefs = new SettingsPreferences(activity);
		adapter = new PlaylistAdapter(activity);
		playlists = new ArrayList<>();
		recyclerView = view.findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		recyclerView.addOnScrollListener(new PlaylistScrollListener(this, layoutManager));
		adapter.listener = new PlaylistItemClickListener(this);
		recyclerView.setAdapter(adapter);
		progressBar = view.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		emptyText = view.findViewById(R.id.txt_empty);
		emptyText.setText("No result");
		ready = true;
		return view;
	}


	/**
	 * Bound to the main looper, so the view changes in case 2 run on the UI thread whichever
	 * thread sends the message. Returning false lets the Handler's own handleMessage run as well.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					new PlaylistRequest(activity).request(playlistUrl, new ResultCallbackAdapter(PlaylistSearchFragment.this));
                    break;
                case 2:
                    if(loadTask != null){
                        loadTask.cancel();
                    }
                    // Same reset as in search, so a load started by message never shows stale rows
                    // under the progress bar.
                    playlists = new ArrayList<>();
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    loadTask = new PlaylistLoadTask(PlaylistSearchFragment.this, activity);
                    loadTask.start();
                    break;
			}
			return false;
		}
	});


	public void search(String query){
		// Example: searching the same text twice returns early the second time if the adapter has
		// 4 rows. With 0 rows the search runs again.
		if (!ready || TextUtils.isEmpty(query) || (lastQuery.equals(query) && adapter.getItemCount() != 0))
			return;

		lastQuery = query;

		String newUrl;
		try {
			// The URL is the search-query prefix, then the encoded query, then the playlist sort
			// suffix, both parts read from getYoutubeJson. On JSONException the URL is empty and
			// no task starts.
			newUrl = prefs.getYoutubeJson().getString("youtubeUrlSearchQuery") + TimeFormatter.encode(query)
						+ prefs.getYoutubeJson().getString("sortPlaylist");
		} catch (JSONException e) {
			e.printStackTrace();
			newUrl = "";
		}
		searchUrl = newUrl;

		if (ready && !TextUtils.isEmpty(searchUrl)) {
			if (!ready) return;
			// Mode 1 starts SearchByQueryTask and mode 2 starts SearchByChannelTask. Mode 2 is
			// also the default from SettingsPreferences.getMode. Any other mode starts nothing and
			// leaves the current views as they are.
			if (prefs.getMode() == 1) {
				if (loadTask != null) {
					loadTask.cancel();
				}
				playlists = new ArrayList<>();
				emptyText.setVisibility(View.GONE);
				recyclerView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				loadTask = new SearchByQueryTask(this, activity, searchUrl );
				loadTask.start();
			} else if (prefs.getMode() == 2 && ready) {
				if (loadTask != null) {
					loadTask.cancel();
				}
				playlists = new ArrayList<>();
				emptyText.setVisibility(View.GONE);
				recyclerView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				loadTask = new SearchByChannelTask(this, activity, searchUrl);
				loadTask.start();
			}
		}
	}
}
