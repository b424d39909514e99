/*
 * Launch screen that starts a StartupTask and then either opens MainActivity or waits for the
 * user. messageHandler reacts to a message whose data holds message = 1. By default it starts
 * MainActivity with appVersion and finishes. When KEY_AUTO_GO_HOME holds anything other than 1, it
 * reveals the start button and sets readyToStart instead. After that, the start button or any
 * touch on the main view opens MainActivity the same way.
 */
package com.ixvibex.tubi2.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixvibex.tubi2.MainActivity;
import com.ixvibex.tubi2.R;

import unnamed.BackgroundTask;
import unnamed.StringHelper;
import unnamed.SettingsPreferences;
import unnamed.StartupTask;

public class HomeActivity extends BaseAppCompatActivity implements View.OnTouchListener {
    public View mainView;
    public BackgroundTask loadTask;
    public SettingsPreferences settings;
    /**
     * Stays false until messageHandler takes the manual branch, so touches on the main view before
     * then do nothing.
     */
    public boolean readyToStart = false;
    public ProgressBar progressBar;
    public Button startButton;
    public String appVersion = "";

    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.getData().getInt("message") == 1) {
                // A missing KEY_AUTO_GO_HOME reads as 1, which selects the automatic path.
                if (settings.prefs.getInt("KEY_AUTO_GO_HOME", 1) == 1) {
                    Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                    intent.putExtra("strVersionApp", appVersion);
                    startActivity(intent);
                    finish();
                }else {
                    progressBar.setVisibility(View.GONE);
                    startButton.setVisibility(View.VISIBLE);
                    readyToStart = true;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        settings = new SettingsPreferences(this);
        // Both counters are reset to 0 each time this screen is created, one through StringHelper
        // and one through a direct editor call.
        StringHelper.putIntPreference(settings.prefs, "countAdsBackSearch", 0);
        settings.prefs.edit().putInt("countAdsBackPlayer", 0).apply();
        mainView = findViewById(R.id.view_main);
        mainView.setOnTouchListener(this);
        progressBar = findViewById(R.id.progressBar);
        Drawable drawable = progressBar.getIndeterminateDrawable();
        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        startButton = findViewById(R.id.btn_start_app);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                intent.putExtra("strVersionApp", appVersion);
                startActivity(intent);
                finish();
            }
        });

        Window window = getWindow();

        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent status flag cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }

        // The button stays hidden and the spinner visible; in this class only messageHandler's
        // manual branch reverses them.
        startButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new StartupTask(this, this);
        loadTask.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (readyToStart) {
            Intent intent = new Intent(HomeActivity.this, MainActivity.class);
            intent.putExtra("strVersionApp", appVersion);
            startActivity(intent);
            finish();
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    @Override
    public void onHardwareHome() {

    }

    @Override
    public void onHardwareBack() {
        // Leaves without opening MainActivity.
        finish();
    }
}
