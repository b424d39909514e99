/*
 * Shows the videos whose favorite column is above zero, loaded from the local video table by a
 * background task. onCreate builds the toolbar, adapter, swipe helper and views, calls
 * reloadFavorites, then registers refreshReceiver so a refresh broadcast reruns the same load.
 * reloadFavorites replaces the videos field, and its completion step hands that list to the
 * adapter and toggles the empty text and the clear menu item. onCreateOptionsMenu applies the same
 * toggle when the menu is built. The clear item opens a confirmation dialog whose buttons are
 * handled by separate listener objects built around this activity.
 */
package com.ixvibex.tubi2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.ConfirmDeleteListener;
import unnamed.CancelDeleteListener;
import unnamed.DatabaseHelper;
import unnamed.SettingsPreferences;
import unnamed.SwipeDeleteCallback;
import unnamed.VideoAdapter;
import unnamed.VideoAdapterListener;
import unnamed.VideoDao;

public class FavoriteActivity extends BaseAppCompatActivity {
    public DatabaseHelper dbHelper;
    public ArrayList<VideoObject> videos;
    public TextView emptyText;
    public VideoAdapter adapter;
    public MenuItem clearMenuItem;
    public ItemTouchHelper touchHelper;
    public BackgroundTask loadTask;
    public Toolbar toolbar;
    public SettingsPreferences settings;
    public ProgressBar progressBar;

    /**
     * Cancels any running load first so an older task cannot overwrite the list after a newer one
     * starts. The videos field is reset to an empty list at once, which keeps videos.size()
     * readable in onCreateOptionsMenu before the query finishes.
     */
    public final void reloadFavorites() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }

        videos = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);

        loadTask = new BackgroundTask(activity) {
            @Override
            public void doInBackground() {
                VideoDao videoDao = dbHelper.videoDao;
                ArrayList<VideoObject> list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Rows with favorite 0 or below are left out and larger favorite values come
                    // first, so rows with favorite 5, 2 and 0 yield 5 then 2.
                    cursor = videoDao.database.rawQuery("SELECT * FROM VideoTable WHERE favorite > 0 ORDER BY favorite DESC", null);
                    if (cursor.moveToFirst()) {
                        do {
                            VideoObject object = new VideoObject();
                            // Columns are looked up by name, so the column order of the table does
                            // not matter here, only that each named column exists.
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
                    // a failed query keeps the rows read so far
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The whole list replaces videos in one assignment, after the cursor has been
                // closed.
                videos = list;
            }

            @Override
            public void onPostExecute() {
                progressBar.setVisibility(View.GONE);
                // The adapter gets a reference to the same list object the activity holds, not a
                // copy.
                adapter.videos = videos;
                adapter.notifyDataSetChanged();
                // The clear item is still null if the menu has not been built yet;
                // onCreateOptionsMenu applies the same visibility rule when it runs.
                if (videos.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    if (clearMenuItem != null) {
                        clearMenuItem.setVisible(true);
                    }
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    if (clearMenuItem != null) {
                        clearMenuItem.setVisible(false);
                    }
                }
            }
        };
        loadTask.start();
    }

    @Override
    public void onBackPressed() {
        // A positive float status turns the back press into a broadcast carrying that status and
        // the activity stays open; only a status of zero or less finishes it with the slide-out
        // animation.
        if (settings.getFloatStatus() > 0) {
            Intent iFloat = new Intent("action.player.ksnisai.INTENT_FLOAT_SHOW");
            iFloat.putExtra("showFloat", settings.getFloatStatus());
            sendBroadcast(iFloat);
        }else {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_recycleview);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar up arrow finishes directly with the same animation, so it never sends the
        // float broadcast that onBackPressed may send.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        setTitle("Favorite");
        dbHelper = new DatabaseHelper(this);
        settings = new SettingsPreferences(activity);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new VideoAdapter(activity);
        recyclerView.setAdapter(adapter);
        VideoAdapterListener listener = new VideoAdapterListener(this);
        adapter.listener = listener;
        progressBar = findViewById(R.id.progressBar);
        emptyText = findViewById(R.id.txt_empty);
        emptyText.setText("No result");
        // Swipe handling works through the adapter passed here, and attaching the helper is what
        // enables it on this list.
        ItemTouchHelper.Callback swipeCallback = new SwipeDeleteCallback(adapter);
        touchHelper = new ItemTouchHelper(swipeCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        // Views and adapter are assigned before this call because reloadFavorites touches
        // progressBar at once and the adapter when the load completes.
        reloadFavorites();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("action.player.ksnisai.ACTION_REFRESH_FAVORITE");
        // The receiver stays registered until onDestroy removes it.
        activity.registerReceiver(refreshReceiver, iFilter);
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadcastAction = intent.getAction();

            if ("action.player.ksnisai.ACTION_REFRESH_FAVORITE".equals(broadcastAction)) {
                reloadFavorites();
            }
        }
    };

    @Override
    public void onHardwareHome() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_action_clear, menu);
        clearMenuItem = menu.findItem(R.id.action_menu);
        // Reads the list that reloadFavorites reset in onCreate; an empty or still-loading list
        // hides the clear item.
        if (videos.size() > 0) {
            if (clearMenuItem != null) {
                clearMenuItem.setVisible(true);
            }
        } else {
            if (clearMenuItem != null) {
                clearMenuItem.setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_menu) {
            AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(activity);
            builder.setMessage("Do you want delete all video?");
            builder.setPositiveButton("Ok", new ConfirmDeleteListener(this));
            builder.setNegativeButton("Cancel", new CancelDeleteListener(this));

            AlertDialog alertDialog = builder.create();
            // The dialog is shown before its buttons are fetched because AlertDialog.getButton
            // returns null until the dialog has been created.
            alertDialog.show();

            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            negativeButton.setTextColor(AppUtils.getHighlightColor(activity));
            positiveButton.setTextColor(AppUtils.getHighlightColor(activity));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHardwareBack() {
        // Unlike onBackPressed, this path finishes with no float-status check and no slide
        // animation.
        finish();
    }

    @Override
    public void onDestroy() {
        try {
            // An exception from unregistering is only logged, so super.onDestroy still runs.
            activity.unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
