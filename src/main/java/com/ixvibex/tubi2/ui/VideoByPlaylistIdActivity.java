/*
 * Shows the videos of one playlist as a scrolling list, loads the first batch according to a
 * stored mode, and fetches further pages as the user nears the end. onCreate reads the playlist
 * from the intent, wires the toolbar, adapter and scroll listener, then starts one of two
 * background tasks. The loading flag and nextPageToken together gate paging. loadTask holds the
 * one current task, which is cancelled before any new task starts and again in onDestroy. Back
 * presses either broadcast a mini-player request or close the screen with a slide animation.
 */
package com.ixvibex.tubi2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.PlaylistObject;
import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

import unnamed.AdapterInsertRunnable;
import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.PlaylistDetailsTask;
import unnamed.PlaylistInitialLoader;
import unnamed.PlaylistLoader;
import unnamed.PlaylistRequest;
import unnamed.PlaylistRequestCallback;
import unnamed.TimeFormatter;
import unnamed.ResolveUrlTask;
import unnamed.SettingsPreferences;
import unnamed.VideoAdapter;

public class VideoByPlaylistIdActivity extends BaseAppCompatActivity {

	/**
	 * Replaced by a fresh list at every full reload; during paging a null entry is appended as a
	 * placeholder row while the next page is fetched.
	 */
	public ArrayList<VideoObject> videoList;
	public VideoAdapter adapter;
	public ProgressBar progressBar;
	public TextView emptyText;

	public BackgroundTask loadTask;
	/**
	 * Null or empty means there is no further page, and the scroll listener then stops requesting
	 * more.
	 */
	public String nextPageToken;
	public RecyclerView recyclerView;
	public PlaylistObject playlist;
	public SettingsPreferences playStateManager;
	public int itemCount;
	public int lastVisiblePosition;
	/**
	 * Paging starts once the last visible row is within this many rows of the end; for example,
	 * with 20 items and row 15 last visible, 20 <= 15 + 5 triggers a load.
	 */
	public int scrollThreshold = 5;
	/**
	 * True while a page request is pending, or once the end is reached, so repeated scroll events
	 * do not start duplicate loads; only the full reload paths set it back to false.
	 */
	public boolean loading;
	public Toolbar toolbar;

	public String playlistKey;

	// 1: request the playlist data, 2: reload the list from the start
	public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			if (message.what == 1) {

				new PlaylistRequest(activity).request(playlistKey, new PlaylistRequestCallback(VideoByPlaylistIdActivity.this));
			} else if (message.what == 2) {

				if (loadTask != null)
					loadTask.cancel();

				// Message 2 resets the list and views exactly as a fresh start does, so the
				// initial loader begins from an empty list with only the progress bar showing.
				videoList = new ArrayList<>();
				progressBar.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				loading = false;

				loadTask = new PlaylistInitialLoader(VideoByPlaylistIdActivity.this, activity);
				loadTask.start();
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toolbar_recycleview);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
			}
		});

		// Without the extra, an empty PlaylistObject is used, so the title falls back to the
		// default and no load starts unless its playlistId is set.
		if (getIntent().hasExtra("playlistObject")) {
			playlist = getIntent().getParcelableExtra("playlistObject");
		} else {
			playlist = new PlaylistObject();
		}
		if (!TextUtils.isEmpty(playlist.getTitle()))
			setTitle(playlist.getTitle());
		else
			setTitle("PlayLists");

		playStateManager = new SettingsPreferences(activity);

		adapter = new VideoAdapter(this);
		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				itemCount = layoutManager.getItemCount();
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

				if (!loading && itemCount <= (lastVisiblePosition + scrollThreshold)) {

					// End has been reached
					loading = true;

					if (loadTask != null)
						loadTask.cancel();

					// With no token, loading stays true, so scrolling never triggers another
					// request.
					if (TextUtils.isEmpty(nextPageToken)) {
						loading = true;
					} else {

						// The placeholder is added before the insert runnable is posted, so the
						// adapter change happens on a later main-thread pass rather than inside
						// the scroll callback.
						videoList.add(null);
						recyclerView.post(new AdapterInsertRunnable(VideoByPlaylistIdActivity.this));

						loadTask = new PlaylistLoader(VideoByPlaylistIdActivity.this, activity);
						loadTask.start();
					}
				}
			}
		});

		adapter.listener = new VideoAdapter.ViewClickCallback() {

			@Override
			public void onItemClick(View view, int position) {

				// Opens the player with the adapter's current list and the tapped index.
				AppUtils.openPlayer(activity, adapter.videos, position);
			}
		};

		recyclerView.setAdapter(adapter);

		progressBar = findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		emptyText = findViewById(R.id.txt_empty);
		emptyText.setText("No result");

		// The stored mode picks the loader: 1 runs PlaylistDetailsTask directly, while 2 builds a
		// query URL and resolves it. Any other mode starts nothing and leaves the list empty with
		// the progress bar hidden.
		if (!TextUtils.isEmpty(playlist.playlistId)) {
			if (playStateManager.getMode() == 1){

				if (loadTask != null)
					loadTask.cancel();

				videoList = new ArrayList<>();
				progressBar.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				loading = false;

				loadTask = new PlaylistDetailsTask(VideoByPlaylistIdActivity.this, activity);
				loadTask.start();
			}else if (playStateManager.getMode() == 2){

				if (loadTask != null)
					loadTask.cancel();

				videoList = new ArrayList<>();
				progressBar.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				loading = false;

				String url = TimeFormatter.buildQuery(playStateManager, playlist.playlistId);

				loadTask = new ResolveUrlTask(VideoByPlaylistIdActivity.this, activity, url);
				loadTask.start();
			}
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("action.player.ksnisai.INTENT_HIDDEN_ADS_WHEN_PLAYING");
		registerReceiver(hiddenAdsReceiver, filter);
	}

	public BroadcastReceiver hiddenAdsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("action.player.ksnisai.INTENT_HIDDEN_ADS_WHEN_PLAYING".equals(action)) {
			}
		}
	};

	@Override
	public void onHardwareHome() {

	}

	@Override
	public void onHardwareBack() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// A float status above zero means the mini player is active, so back re-shows it via
		// broadcast instead of closing.
		boolean isMiniPlayerShow = playStateManager.getFloatStatus() > 0;
		if (isMiniPlayerShow) {
			Intent intent = new Intent("action.player.ksnisai.INTENT_FLOAT_SHOW");
			intent.putExtra("showFloat", playStateManager.getFloatStatus());
			sendBroadcast(intent);
		} else {
			finish();
			overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(hiddenAdsReceiver);

		// Cancels any pending load when the screen is destroyed.
		if (loadTask != null)
			loadTask.cancel();
	}
}
