/*
 * Lists the videos saved in one local playlist, chosen by an integer id from the intent, and lets
 * the user clear it. refreshVideos queries playlistRepository in a BackgroundTask and then fills
 * the adapter, switching the empty text and the clear menu item. It runs once at creation and
 * again whenever the refresh broadcast arrives. The clear item shows only when the list has
 * entries, checked both when the menu is built and after each load. Choosing it opens a confirm
 * dialog whose OK is handled by RestartActivityListener.
 */
package com.ixvibex.tubi2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.ContextHolder;
import unnamed.DatabaseHelper;
import unnamed.PlaylistDao;
import unnamed.PlaylistVideoAdapter;
import unnamed.RestartActivityListener;
import unnamed.SettingsPreferences;

public class VideoDetailsOfMyPlaylistIdActivity extends BaseAppCompatActivity {

	public static final int defaultIndex = 0;

	public DatabaseHelper playlistRepository;
	public PlaylistDao dataSource;
	public ArrayList<VideoObject> videoList;
	public PlaylistVideoAdapter adapter;

	/**
	 * Stays 0 when the intent has no "playlistId" extra, and the query then runs with 0.
	 */
	public int playlistId = 0;
	/**
	 * Null until onCreateOptionsMenu runs, which may happen after the first load finishes, so
	 * every use is null-checked.
	 */
	public MenuItem clearMenuItem;
	public View rootView;
	public BackgroundTask loadTask;
	public RecyclerView recyclerView;
	public ProgressBar progressBar;
	public TextView emptyText;
	public ContextHolder resourceHelper;
	public SettingsPreferences playStateManager;
	public Toolbar toolbar;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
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

		playStateManager = new SettingsPreferences(this);
		playlistRepository = new DatabaseHelper(this.activity);
		dataSource = new PlaylistDao(this.activity);
		resourceHelper = new ContextHolder(this.activity);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("playlistId"))
		{
			this.playlistId = bundle.getInt("playlistId");
			setTitle(bundle.getString("playlistName"));
		}

		adapter = new PlaylistVideoAdapter(this);

		// Set before the first load so onCreateOptionsMenu can read its size even if the query has
		// not finished.
		videoList = new ArrayList<VideoObject>();

		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
		recyclerView.setLayoutManager(layoutManager);

		// An empty callback object is assigned, so taps run no code here.
		adapter.clickCallback = new PlaylistVideoAdapter.ItemClickCallback() {

		};

		recyclerView.setAdapter(adapter);

		progressBar = findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		rootView = findViewById(R.id.view_root);
		emptyText = findViewById(R.id.txt_empty);
		emptyText.setText("No result");

		IntentFilter filter = new IntentFilter();
		filter.addAction("action.player.ksnisai.ACTION_REFRESH_MYPLAYLIST");
		registerReceiver(refreshReceiver, filter);

		refreshVideos();
	}

	public final void refreshVideos() {

		// Cancelling the previous task keeps only the latest refresh, so an older result cannot
		// overwrite a newer one.
		if (loadTask != null)
			loadTask.cancel();

		progressBar.setVisibility(View.VISIBLE);

		videoList = new ArrayList<VideoObject>();

		loadTask = new BackgroundTask(this.activity) {

			@Override
			public void doInBackground() {
				// The database query sits in doInBackground, while every view change is kept in
				// onPostExecute.
				videoList = playlistRepository.getVideosByPlaylistId(playlistId);
			}

			@Override
			public void onPostExecute() {
				progressBar.setVisibility(View.GONE);

				// The adapter gets the same list object, and notifyDataSetChanged redraws all rows
				// because the whole list was replaced.
				adapter.videos = videoList;
				adapter.notifyDataSetChanged();

				if (videoList.size() > 0) {
					emptyText.setVisibility(View.GONE);
					if (clearMenuItem != null)
						clearMenuItem.setVisible(true);
				} else {
					emptyText.setVisibility(View.VISIBLE);
					if (clearMenuItem != null)
						clearMenuItem.setVisible(false);
				}
			}
		};
		loadTask.start();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_action_clear, menu);

		clearMenuItem = menu.findItem(R.id.action_menu);

		// Covers menus built after a load has finished; menus built before it are updated by
		// onPostExecute.
		if (videoList.size() > 0) {
			if (clearMenuItem != null)
				clearMenuItem.setVisible(true);
		} else {
			if (clearMenuItem != null)
				clearMenuItem.setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id ==  R.id.action_menu) {
			AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(activity);
			builder.setTitle(getResources().getString(R.string.confirm));
			builder.setMessage(getResources().getString(R.string.message_confirm_delete_all_item_of_playlist));
			builder.setCancelable(true);
			builder.setNegativeButton("Cancel", null);
			builder.setPositiveButton("Ok", new RestartActivityListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();

			// Buttons are recolored after show() because an AlertDialog returns its buttons only
			// once it has been shown.
			Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			nbutton.setTextColor(AppUtils.getHighlightColor(activity));

			Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			pbutton.setTextColor(AppUtils.getHighlightColor(activity));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onHardwareHome() {

	}

	@Override
	public void onHardwareBack() {
		finish();
	}

	@Override
	public void onBackPressed() {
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
		// The receiver is removed before super.onDestroy(). The inherited hardwareReceiver is
		// unregistered on its own context and then nulled, so it is removed at most once.
		unregisterReceiver(refreshReceiver);

		if (hardwareReceiver != null){
			hardwareReceiver.context.unregisterReceiver(hardwareReceiver);
			hardwareReceiver = null;
		}
		super.onDestroy();
	}

	public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action is ignored.
			if (intent.getAction().equals("action.player.ksnisai.ACTION_REFRESH_MYPLAYLIST")) {
				refreshVideos();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// The refresh receiver is registered again on every resume, in addition to the
		// registration in onCreate.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.player.ksnisai.ACTION_REFRESH_MYPLAYLIST");
		registerReceiver(refreshReceiver, filter);
	}
}
