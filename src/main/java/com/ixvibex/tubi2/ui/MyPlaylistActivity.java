/*
 * Lists the user's playlists of type 0 from mPlaylistTable, loaded by a background task when the
 * screen is created and whenever a refresh broadcast arrives. reloadPlaylists fills the playlists
 * field, and its completion step hands the list to the adapter and shows the empty text when no
 * rows came back. The add menu item opens a dialog through PlaylistUtils. Adapter events go to a
 * MyPlaylistActivityListener built around this activity. Both the system back button and the
 * toolbar arrow go through onBackPressed.
 */
package com.ixvibex.tubi2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.MyPlayListObject;

import java.util.ArrayList;

import unnamed.BackgroundTask;
import unnamed.DbManager;
import unnamed.MyPlaylistAdapter;
import unnamed.PlaylistDao;
import unnamed.PlaylistUtils;
import unnamed.SettingsPreferences;

public class MyPlaylistActivity extends BaseAppCompatActivity {
    public SettingsPreferences settings;
    public View rootView;
    public TextView emptyText;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public MyPlaylistAdapter adapter;
    public PlaylistDao dbHelper;
    public ArrayList<MyPlayListObject> playlists;
    public BackgroundTask loadTask;
    public Toolbar toolbar;

    /**
     * Created with the activity, so it exists before onCreate registers it; of the actions it is
     * registered for, only the refresh action triggers a reload.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadcastAction = intent.getAction();

            if ("action.player.ksnisai.ACTION_REFRESH_MYPLAYLIST".equals(broadcastAction)) {
                reloadPlaylists();
            }
        }
    };

    /**
     * A running task is cancelled before a new one replaces it, and the list is reset to empty at
     * once so no stale list is kept while loading.
     */
    public final void reloadPlaylists() {
        if (loadTask != null) {
            loadTask.cancel();
        }

        this.playlists = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new BackgroundTask(this) {
            @Override
            public void doInBackground() {
                // The database comes from DbManager, using the context held by the PlaylistDao.
                SQLiteDatabase database = DbManager.getDatabase(dbHelper.context);
                ArrayList<MyPlayListObject> list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Only type 0 rows are listed, with the highest playlistId first. Columns are
                    // read by position, so this relies on the table order id, playlistId, name,
                    // image, countVideo, playlistYtId.
                    cursor = database.rawQuery("SELECT * FROM mPlaylistTable WHERE type = 0 ORDER BY playlistId DESC",
                            null);
                    if (cursor.moveToFirst()) {
                        do {
                            MyPlayListObject object = new MyPlayListObject();
                            object.autoId = cursor.getInt(0);
                            object.playlistId = cursor.getInt(1);
                            object.name = cursor.getString(2);
                            object.image = cursor.getString(3);
                            object.count = cursor.getInt(4);
                            object.description = cursor.getString(5);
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
                // The new list replaces playlists in one assignment, after the cursor has been
                // closed.
                playlists = list;
            }

            @Override
            public void onPostExecute() {
                progressBar.setVisibility(View.GONE);
                adapter.playlists = playlists;
                adapter.notifyDataSetChanged();
                // Three rows give GONE for the empty text, and zero rows give VISIBLE.
                int visibility = playlists != null && playlists.size() > 0 ? View.GONE : View.VISIBLE;
                emptyText.setVisibility(visibility);
            }
        };
        loadTask.start();
    }

    @Override
    public void onHardwareHome() {

    }

    @Override
    public void onBackPressed() {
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
        // getSupportActionBar can be null, for example under a theme with no action bar, so the up
        // arrow is only enabled when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the arrow through onBackPressed gives it the same float-status check as
                // the back button.
                onBackPressed();
            }
        });
        setTitle("My Playlist");
        settings = new SettingsPreferences(this);
        dbHelper = new PlaylistDao(this);
        rootView = findViewById(R.id.view_root);
        emptyText = findViewById(R.id.txt_empty);
        progressBar = findViewById(R.id.progressBar);
        adapter = new MyPlaylistAdapter(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        adapter.listener = new MyPlaylistActivityListener(this);
        // Runs after progressBar and adapter are assigned, because reloadPlaylists uses both.
        reloadPlaylists();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("action.player.ksnisai.ACTION_REFRESH_MYPLAYLIST");
        iFilter.addAction("action.player.ksnisai.INTENT_HIDDEN_ADS_WHEN_PLAYING");
        registerReceiver(refreshReceiver, iFilter);
    }

    @Override
    public void onHardwareBack() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_add, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add) {
            PlaylistUtils.showAddPlaylistDialog(this);
            // Returning true marks the add item as handled here.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
