/*
 * Shows the settings list in the shared toolbar and list layout. A SettingsAdapter fills the list,
 * and its events go to a SettingsAdapterListener. Nothing loads in the background, so onCreate
 * hides the layout's spinner and empty text at once. Back handling follows the same float-status
 * rule as the other list screens.
 */
package com.ixvibex.tubi2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;

import unnamed.SettingsAdapter;
import unnamed.SettingsAdapterListener;
import unnamed.SettingsPreferences;

public class SettingActivity extends BaseAppCompatActivity {
    public SettingsPreferences settings;

    @Override
    public void onBackPressed() {
        // With a positive float status, the back press only broadcasts that status and the screen
        // stays open.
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
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        setTitle("Setting");
        settings = new SettingsPreferences(this);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        TextView emptyText = findViewById(R.id.txt_empty);
        // The layout is shared with the loading list screens; nothing loads here, so both views
        // are hidden straight away.
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Adapter and listener live only in locals; the RecyclerView holds the adapter, and the
        // adapter holds the listener.
        SettingsAdapter adapter = new SettingsAdapter(activity);
        recyclerView.setAdapter(adapter);
        SettingsAdapterListener adapterListener = new SettingsAdapterListener(this);
        adapter.listener = adapterListener;
    }

    @Override
    public void onHardwareHome() {

    }

    @Override
    public void onHardwareBack() {
        // Finishes without the slide animation used by the other exits.
        finish();
    }
}
