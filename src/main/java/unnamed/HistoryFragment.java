/*
 * Shows the watch-history list. onCreateView builds a RecyclerView with a VideoListAdapter,
 * swipe-to-delete and a clear-all button, then calls loadHistory and registers a broadcast
 * receiver so later refresh broadcasts reload the list. loadHistory cancels any running
 * BackgroundTask and reads rows with a positive history value on the background step. The UI step
 * hands that list to the adapter and switches between the progress bar, the list and the empty
 * text. The videos field carries the result from the background step to the UI step.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {
	public ArrayList<VideoObject> videos;
	public BackgroundTask loadTask;
	public DatabaseHelper historyHelper;
	public VideoListAdapter adapter;
	public Activity activity;
	public ProgressBar progressBar;
	public TextView emptyText;
	public ItemTouchHelper touchHelper;
	/**
	 * Row-count threshold: the empty text is hidden only when more than this many videos were
	 * loaded.
	 */
	public static final int DEFAULT_VALUE = 0;

	@Override @Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_history_fragment, container, false);
		activity = getActivity();
		historyHelper = new DatabaseHelper(activity);
		
		RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setAdapter(adapter = new VideoListAdapter(activity));

		// Item events from the adapter go to a PlaylistLoadCallback that holds this fragment.
		adapter.listener = new PlaylistLoadCallback(this);

		progressBar = view.findViewById(R.id.progressBar);
		emptyText = view.findViewById(R.id.txt_empty);
		emptyText.setText("No result");

		view.findViewById(R.id.btn_clear_all).setOnClickListener(new DeleteAllVideosClickListener(this));

		SwipeDeleteCallback callback = new SwipeDeleteCallback(adapter);
		touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(recyclerView);
		
		// The first load runs only after adapter, progressBar and emptyText are assigned, because
		// loadHistory and its UI step use all three.
		loadHistory();

		IntentFilter filter = new IntentFilter();
		filter.addAction("action.player.ksnisai.ACTION_REFRESH_HISTORY");
		// The receiver is registered for the same action string that onReceive checks again before
		// reloading.
		activity.registerReceiver(refreshReceiver, filter);
		
		return view;
	}
	
	
	/**
	 * Called from onCreateView and from the refresh receiver, so it can run while an earlier load
	 * is pending. Any earlier task is cancelled and dropped before a new one starts.
	 */
	public final void loadHistory(){
		if(loadTask != null){
			loadTask.cancel();
			loadTask = null;
		}
		videos = new ArrayList<>();
		progressBar.setVisibility(View.VISIBLE);
		loadTask = new BackgroundTask(activity){

			@Override
			public void doInBackground() {
				ArrayList<VideoObject> list = new ArrayList<>();
				Cursor cursor = null;
				try {
					// Only rows whose history value is above zero are read, largest value first.
					// Each column is looked up by name, so the column order of the table does not
					// matter.
					cursor = historyHelper.videoDao.database.rawQuery("SELECT * FROM VideoTable WHERE history > 0 ORDER BY history DESC", null);
					if (cursor.moveToFirst()) {
						do {
							VideoObject object = new VideoObject();
							object.title = cursor.getString(cursor.getColumnIndex("name"));
							object.author = cursor.getString(cursor.getColumnIndex("author"));
							object.thumbnail = cursor.getString(cursor.getColumnIndex("image"));
							object.videoId = cursor.getString(cursor.getColumnIndex("ytId"));
							object.favoriteOrder = cursor.getInt(cursor.getColumnIndex("favorite"));
							object.historyOrder = cursor.getInt(cursor.getColumnIndex("history"));
							object.duration = cursor.getInt(cursor.getColumnIndex("duration"));
							object.viewCount = cursor.getLong(cursor.getColumnIndex("viewCount"));
							object.uploadDate = cursor.getString(cursor.getColumnIndex("date"));
							object.live = cursor.getString(cursor.getColumnIndex("live"));
							list.add(object);
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					// a failed read keeps the rows collected so far
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// Rows are collected in a local list and published to videos in one assignment,
				// after the cursor has been closed.
				videos = list;
			}

			@Override
			public void onPostExecute() {
				progressBar.setVisibility(View.GONE);
				adapter.videos = videos;
				adapter.notifyDataSetChanged();
				
				// With 0 rows, 0 > 0 is false and the empty text shows. With 3 rows it is hidden.
				if(videos.size() > DEFAULT_VALUE) {
					emptyText.setVisibility(View.GONE);
				} else {
					emptyText.setVisibility(View.VISIBLE);
				}
			}
		};
		loadTask.start();
	}
	
	
	/** Receiver that reloads the history when a refresh broadcast arrives.
	 */
	public BroadcastReceiver refreshReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
			// An intent with any other action is ignored.
			if ("action.player.ksnisai.ACTION_REFRESH_HISTORY".equals(intent.getAction())) {
				loadHistory();
			}
		}
	};
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Removes the receiver from the same activity it was registered on in onCreateView.
		activity.unregisterReceiver(refreshReceiver);
	}
}
