/*
 * Runs the app's main screen: a four-page ViewPager (home, search, category, history) switched
 * from a custom bottom bar, plus IronSource banner and interstitial ads, the overlay permission
 * and the start of the floating and online player services. onCreate binds the views, builds the
 * pager, sets up the ads, registers actionReceiver and then either starts the services or sends
 * the user to the overlay settings screen, which onActivityResult repeats until the permission is
 * granted. currentTab is state shared between selectTab, which writes it, and updateTabIcons,
 * which reads it. The activity-running flag in appSettings is set in onCreate and onResume and
 * cleared in onPause, onDestroy and the hardware home and back hooks.
 */
package com.ixvibex.tubi2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSettings;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ixvibex.tubi2.object.VideoObject;
import com.ixvibex.tubi2.player.PlayerServiceOnline;
import com.ixvibex.tubi2.player.ServiceFloating;
import com.ixvibex.tubi2.ui.BaseAppCompatActivity;

import java.util.ArrayList;

import unnamed.CategoryFragment;
import unnamed.Coordinator;
import unnamed.ActivityStateRunnable;
import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.ExitDialogListener;
import unnamed.HistoryFragment;
import unnamed.OpenStoreClickListener;
import unnamed.PageChangeListener;
import unnamed.ParentFragment;
import unnamed.PlaylistUtils;
import unnamed.SettingsPreferences;
import unnamed.StringHelper;
import unnamed.TabPagerAdapter;
import unnamed.VersionCheckTask;

/**
 * Implements View.OnClickListener for the four bottom-bar buttons and InterstitialListener so
 * IronSource interstitial callbacks arrive here; onCreate registers it with
 * IronSource.setInterstitialListener(this) before IronSource.init.
 */
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener, InterstitialListener {


    /**
     * Only the starting value of currentTab; onCreate ends its tab setup with selectTab(1), so
     * after creation the search page is the selected one.
     */
    public static final int DEFAULT_TAB_INDEX = 0;

    public ViewPager viewPager;
    public CategoryFragment categoryFragment;
    public ParentFragment searchFragment;
    public LinearLayout buttonHome;
    public LinearLayout buttonSearch;
    public LinearLayout buttonCategory;
    public LinearLayout buttonHistory;
    public ImageView iconHome;
    public ImageView iconSearch;
    public ImageView iconCategory;
    public ImageView iconHistory;
    public TextView textHome;
    public TextView textSearch;
    public TextView textHistory;
    public TextView textCategory;
    public HistoryFragment historyFragment;
    /**
     * Valid values are 0 to 3, in the page order home, search, category, history that onCreate
     * builds; any other value makes updateTabIcons change no icon.
     */
    public int currentTab = DEFAULT_TAB_INDEX;

    public SettingsPreferences appSettings;

    /**
     * Created in loadBannerAd; it stays null when the showBanner preference does not ask for a
     * banner, so any use must allow for that.
     */
    public IronSourceBannerLayout bannerLayout;
    public FrameLayout bannerContainer;
    public Coordinator homeFragment;

    /**
     * Built once in onCreate as a non-cancelable dialog; showLoadingDialog opens it and every
     * interstitial outcome (load started, load failed, closed, show failed) closes it through
     * dismissLoadingDialog.
     */
    public AlertDialog loadingDialog;


    /**
     * Filled from the "strVersionApp" launch extra; it stays empty when the intent has no extras
     * and becomes null when extras exist without that key.
     */
    public String appVersion = "";
    // Action Receiver
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.player.ksnisai.INTENT_SHOW_ADS_BACK_PLAYER")) {
                // countAdsBackPlayer works as a one-time gate: the first broadcast posts
                // ActivityStateRunnable 200 ms later and writes 1, so every later broadcast does
                // nothing while the stored value stays 1.
                if (appSettings.prefs.getInt("countAdsBackPlayer", 0) == 0) {
                    new Handler().postDelayed(new ActivityStateRunnable(MainActivity.this),
                            200);
                    StringHelper.putIntPreference(appSettings.prefs, "countAdsBackPlayer", 1);
                }
            } else if ("action.player.ksnisai.INTENT_HIDDEN_ADS_WHEN_PLAYING".equals(action)) {
                // The banner is destroyed first and then detached and hidden, so the container
                // takes no space while the player is showing.
                IronSource.destroyBanner(bannerLayout);
                if (bannerContainer != null) {
                    bannerContainer.removeView(bannerLayout);
                    bannerContainer.setVisibility(View.GONE);
                }
            } else if ("action.player.ksnisai.INTENT_SHOW_DIALOG_ADD_PLAYLIST".equals(action)) {
                VideoObject videoObject = intent
                        .getParcelableExtra("videoObject");
                // The video travels as a Parcelable extra and the dialog opens with the receiver's
                // context.
                PlaylistUtils.showAddPlaylistDialog(context, videoObject);
            } else if ("action.player.ksnisai.ACTION_NOTIFICATION_CLOSE".equals(action)) {
                // onBackPressed sends this same action when floating is off, so that back path
                // ends the activity through this branch.
                finish();
            }
        }
    };

    @Override
    public void onHardwareHome() {
        // The base class calls this hook; clearing the flag here matches onPause, so the flag is
        // false whenever the activity leaves the foreground.
        appSettings.setActivityRunning(false);
    }

    @Override
    public void onHardwareBack() {
        appSettings.setActivityRunning(false);
    }

    /**
     * Tints exactly one icon with the highlight colour and the other three with the normal colour,
     * chosen by currentTab; for example currentTab 2 highlights the category icon only.
     */
    public final void updateTabIcons() {
        if (currentTab == 0) {
            iconHome.setColorFilter(AppUtils.getHighlightColor(activity));
            iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            iconCategory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
        } else if (currentTab == 1) {
            iconHome.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            iconSearch.setColorFilter(AppUtils.getHighlightColor(activity));
            iconCategory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));

            iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
        } else if (currentTab == 2) {
            iconHome.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            iconCategory.setColorFilter(AppUtils.getHighlightColor(activity));
            iconHistory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
        } else if (currentTab == 3) {
            iconHome.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            iconSearch.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            iconCategory.setColorFilter(ContextCompat.getColor(this, R.color.menu_bottom_content_normal));
            iconHistory.setColorFilter(AppUtils.getHighlightColor(activity));
        }
    }

    /**
     * Starts PlayerServiceOnline about 1500 ms after it is called. The wait runs in
     * BackgroundTask.doInBackground, and the start happens in onPostExecute. Callers start
     * ServiceFloating first, so the player service always follows it.
     */
    public final void startPlayerServiceDelayed() {
        BackgroundTask task = new BackgroundTask(MainActivity.this) {
            @Override
            public void doInBackground() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute() {
                startService(new Intent(MainActivity.this, PlayerServiceOnline.class));
            }
        };
        task.start();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code onCreate uses for the overlay settings screen. On Android M and
        // later, if the user came back without granting, the screen is opened again, so this
        // repeats until the permission is given; once granted, ServiceFloating starts and the
        // player service follows after the delay.
        if (requestCode == 1234) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Intent overlay = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlay, 1234);
                } else {
                    startService(new Intent(this, ServiceFloating.class));
                    startPlayerServiceDelayed();
                }
            }
        }
    }

    /**
     * Requires bannerContainer, which onCreate finds before calling this. The banner is inserted
     * at child index 0, filling the container, and the container is only made visible in
     * onBannerAdLoaded.
     */
    public final void loadBannerAd() {
        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        bannerContainer.addView(bannerLayout, 0, layoutParams);


        if (bannerLayout != null) {
            bannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    Log.d("MainActivity", "onBannerAdLoaded");

                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    Log.d("MainActivity", "onBannerAdLoadFailed " + error);
                }

                @Override
                public void onBannerAdClicked() {
                    Log.d("MainActivity", "onBannerAdClicked");
                }

                @Override
                public void onBannerAdScreenPresented() {
                    Log.d("MainActivity", "onBannerAdScreenPresented");
                }

                @Override
                public void onBannerAdScreenDismissed() {
                    Log.d("MainActivity", "onBannerAdScreenDismissed");
                }

                @Override
                public void onBannerAdLeftApplication() {
                    Log.d("MainActivity", "onBannerAdLeftApplication");
                }
            });
            // Loading starts only after the listener is attached, so onBannerAdLoaded cannot be
            // missed.
            IronSource.loadBanner(bannerLayout);
        } else {
            Toast.makeText(MainActivity.this, "Banner null", Toast.LENGTH_LONG).show();
        }
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The load is asynchronous: the loading dialog is closed right after it starts, and the ad is
     * shown later from onInterstitialAdReady.
     */
    public final void loadInterstitialAd() {

        IronSource.loadInterstitial();
        dismissLoadingDialog();
        Log.e("MainActivity", "loadInterstitialAdsIronSource 0001");
    }


    /**
     * Back never reaches super.onBackPressed. The checks go in order: if a float status is set,
     * the float is told to show and nothing else happens; else the search fragment takes the back
     * if it says so; else with services on, back goes to the home screen when floating is enabled
     * or broadcasts the close action (which finishes this activity through actionReceiver) when it
     * is not; otherwise a dialog offers Exit or Ok.
     */
    @Override
    public void onBackPressed() {
        if (appSettings.getFloatStatus() > 0) {
            Intent intent = new Intent("action.player.ksnisai.INTENT_FLOAT_SHOW");
            intent.putExtra("showFloat", appSettings.getFloatStatus());
            this.sendBroadcast(intent);
        } else {
            if (searchFragment.backHandled) {
                searchFragment.handleBack();
            } else {
                if (appSettings.isServices()) {
                    if (appSettings.getFloatEn() > 0) { // Floating on
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                    } else {    // off Floating
                        Intent broadcast = new Intent("action.player.ksnisai.ACTION_NOTIFICATION_CLOSE");
                        sendBroadcast(broadcast);
                    }

                } else {
                    AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(activity);
                    builder.setTitle("Rate for us")
                            .setMessage(activity.getResources().getString(R.string.exit_app_messager))
                            .setCancelable(true)
                            .setPositiveButton("Exit", new ExitDialogListener(MainActivity.this))
                            .setNegativeButton("Ok", new OpenStoreClickListener(MainActivity.this));
                    AlertDialog alert = builder.create();

                    alert.show();
                    // getButton only returns the buttons after the dialog has been shown, so the
                    // colours are set after alert.show().
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppUtils.getHighlightColor(activity));
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppUtils.getHighlightColor(activity));
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The indexes match the order in which onCreate adds the fragments to the pager adapter.
        switch (view.getId()) {
            case R.id.ll_bottom_home:
                selectTab(0);
                break;
            case R.id.ll_bottom_search:
                selectTab(1);
                break;
            case R.id.ll_bottom_category:
                selectTab(2);
                break;
            case R.id.ll_bottom_history:
                selectTab(3);
                break;
        }
    }

    /**
     * currentTab is written before updateTabIcons because that method reads it. The pager moves
     * first, a float status above 0 is broadcast again, and the text views' selected state drives
     * the ColorStateList set in onCreate; for example selectTab(3) marks only the history text
     * selected.
     */
    public final void selectTab(int index) {
        currentTab = index;
        viewPager.setCurrentItem(index);
        if (appSettings.getFloatStatus() > 0) {
            Intent intent = new Intent("action.player.ksnisai.INTENT_FLOAT_SHOW");
            intent.putExtra("showFloat",
                    appSettings.getFloatStatus());
            this.sendBroadcast(intent);
        }
        updateTabIcons();
        switch (index) {
            case 0:
                textHome.setSelected(true);
                textSearch.setSelected(false);
                textCategory.setSelected(false);
                textHistory.setSelected(false);

                break;
            case 1:
                textHome.setSelected(false);
                textSearch.setSelected(true);
                textCategory.setSelected(false);
                textHistory.setSelected(false);

                break;
            case 2:
                textHome.setSelected(false);
                textSearch.setSelected(false);
                textCategory.setSelected(true);
                textHistory.setSelected(false);

                break;
            case 3:
                textHome.setSelected(false);
                textSearch.setSelected(false);
                textCategory.setSelected(false);
                textHistory.setSelected(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appSettings = new SettingsPreferences(this);
        appSettings.setActivityRunning(true);
        // The request is asynchronous; onCreate carries on without waiting for the user's answer.
        int storagePermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean storagePermissionGranted = storagePermissionState == PackageManager.PERMISSION_GRANTED;
        if (!storagePermissionGranted) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
        }
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (conMgr != null) {

            NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();

            if (netInfo != null) {
                // Any single network in the CONNECTED state counts as online; being offline only
                // shows a toast and startup continues.
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }

        if (!isConnected) {
            Toast.makeText(MainActivity.this, getString(R.string.app_no_network_please_check), Toast.LENGTH_SHORT).show();
        }
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        buttonHome = findViewById(R.id.ll_bottom_home);
        buttonHome.setOnClickListener(this);
        buttonSearch = findViewById(R.id.ll_bottom_search);
        buttonSearch.setOnClickListener(this);
        buttonHistory = findViewById(R.id.ll_bottom_history);
        buttonHistory.setOnClickListener(this);
        buttonCategory = findViewById(R.id.ll_bottom_category);
        buttonCategory.setOnClickListener(this);

        iconHome = findViewById(R.id.ic_bottom_home);
        iconSearch = findViewById(R.id.ic_bottom_search);
        iconHistory = findViewById(R.id.ic_bottom_history);
        iconCategory = findViewById(R.id.ic_bottom_category);


        textHome = findViewById(R.id.txt_bottom_home);
        textSearch = findViewById(R.id.txt_bottom_search);
        textHistory = findViewById(R.id.txt_bottom_history);
        textCategory = findViewById(R.id.txt_bottom_category);

        // The selected state is listed first because a ColorStateList uses the first entry that
        // matches, and the empty state set matches every view; reversed, the texts would always
        // show the normal colour.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},  // Trạng thái được chọn
                        new int[]{}  // Trạng thái mặc định
                },
                new int[]{
                        AppUtils.getHighlightColor(activity),  // Màu khi được chọn
                        ContextCompat.getColor(this, R.color.menu_bottom_content_normal)  // Màu khi không được chọn
                }
        );
        textHome.setTextColor(colorStateList);
        textSearch.setTextColor(colorStateList);
        textHistory.setTextColor(colorStateList);
        textCategory.setTextColor(colorStateList);

        updateTabIcons();
        viewPager = findViewById(R.id.viewpager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        homeFragment = new Coordinator();
        searchFragment = new ParentFragment();
        categoryFragment = new CategoryFragment();
        historyFragment = new HistoryFragment();

        fragments.add(homeFragment);
        fragments.add(searchFragment);
        fragments.add(categoryFragment);
        fragments.add(historyFragment);

        titles.add("Home");
        titles.add("Search");
        titles.add("Category");
        titles.add("History");

        // The index of each fragment in this list is its tab index 0 to 3, which onClick,
        // selectTab and updateTabIcons all rely on.
        tabPagerAdapter.fragments = fragments;
        tabPagerAdapter.titles = titles;
        viewPager.setAdapter(tabPagerAdapter);

        viewPager.setCurrentItem(1);
        // The offscreen limit equals the page count, so all four fragments stay alive while the
        // user switches pages.
        viewPager.setOffscreenPageLimit(tabPagerAdapter.getCount());

// Đặt tab mặc định là searchFragment (tab 1)
        selectTab(1); // Đảm bảo selectTab cũng đồng bộ với viewPager nếu cần

        // Added after the initial selectTab(1), so the setCurrentItem calls above are not
        // delivered to this listener.
        viewPager.addOnPageChangeListener(new PageChangeListener(this, tabPagerAdapter));

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.view_dialog_loading, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(dialogView);
        loadingDialog = alertDialogBuilder.create();
        // The transparent window background leaves only the inflated loading layout visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Log.e("MainActivity ", "firstInitIronsourceAds 01");
        IntegrationHelper.validateIntegration(MainActivity.this);
        bannerContainer = findViewById(R.id.banner_footer);
        String advertisingId = IronSource.getAdvertiserId(this);
        // The listener is set before IronSource.init so interstitial callbacks from the first load
        // reach this activity.
        IronSource.setInterstitialListener(this);
        IronSource.setUserId(advertisingId);
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        Log.e("init Main", "" + appSettings.isServices());
        // showBanner defaults to 5 when unset; only the values 1 and 2 load a banner, and any
        // other value hides the container.
        if (appSettings.prefs.getInt("showBanner", 5) == 1) {
            Log.e("init Main 1", "" + appSettings.isServices());
            loadBannerAd();
        } else if (appSettings.prefs.getInt("showBanner", 5) == 2) {
            Log.e("init Main 2", "" + appSettings.isServices());
            loadBannerAd();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }

        advertisingId = IronSource.getAdvertiserId(this);
        IronSource.shouldTrackNetworkState(this, true);

        // The loading dialog and the interstitial load happen only when services are off and
        // showHomeInters is 0, 1 or 2; other values skip the ad.
        if (!appSettings.isServices()) {
            if (appSettings.getShowHomeInters() == 0) {
                showLoadingDialog();
                loadInterstitialAd();
            } else if (appSettings.getShowHomeInters() == 1) {
                showLoadingDialog();
                loadInterstitialAd();
            } else if (appSettings.getShowHomeInters() == 2) {
                showLoadingDialog();
                loadInterstitialAd();
            }
        }
        registerActionReceiver();
        // On Android M and later, drawing over other apps needs the user's grant, so without it
        // the settings screen opens and onActivityResult picks up from there; below M the services
        // start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent overlay = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(overlay, 1234);
            } else {
                startService(new Intent(this, ServiceFloating.class));
                startPlayerServiceDelayed();
            }
        } else {
            startService(new Intent(this, ServiceFloating.class));
            startPlayerServiceDelayed();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appVersion = extras.getString("strVersionApp");
        }
        // The version check runs on its own plain thread, so onCreate returns without waiting for
        // it.
        VersionCheckTask versionCheckTask = new VersionCheckTask(MainActivity.this);
        Thread checkVersion = new Thread(versionCheckTask);
        checkVersion.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appSettings.setActivityRunning(false);
        // Pairs with the registration in onCreate; this activity registers the receiver nowhere
        // else.
        unregisterReceiver(actionReceiver);
    }

    @Override
    public void onInterstitialAdReady() {
        Log.e("MainActivity", "onInterstitialAdReady 0002");
        // showInterstitialAd runs only for showIntersBackPlayer values 0, 1 and 2; any other value
        // leaves the loaded ad unshown.
        if (appSettings.getShowIntersBackPlayer() == 0) {
            showInterstitialAd();
        } else if (appSettings.getShowIntersBackPlayer() == 1) {
            showInterstitialAd();
        } else if (appSettings.getShowIntersBackPlayer() == 2) {
            showInterstitialAd();

        }
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        // Closes the dialog so a failed load does not leave the non-cancelable dialog on screen.
        dismissLoadingDialog();
        Log.e("MainActivity ", "AdLoadFailed Failed = " + IronSource.isInterstitialReady());
    }

    @Override
    public void onInterstitialAdOpened() {
        Log.e("MainActivity ", "AdOpened = " + IronSource.isInterstitialReady());
    }

    @Override
    public void onInterstitialAdClosed() {
        dismissLoadingDialog();

        Log.e("MainActivity", "AdClosed = " + IronSource.isInterstitialReady());
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.e("MainActivity", "AdShowSucceeded = " + IronSource.isInterstitialReady());


    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        Log.e("MainActivity", "ShowFailed = " + IronSource.isInterstitialReady());
        dismissLoadingDialog();


    }

    @Override
    public void onInterstitialAdClicked() {
        Log.e("MainActivity", "AdClicked = " + IronSource.isInterstitialReady());


    }

    public final void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void showInterstitialAd() {
        // Checking readiness first means a call with no loaded ad only writes the log line and
        // shows nothing.
        if (IronSource.isInterstitialReady()) {
            Log.e("MainActivity", "showInterstitial 777");
            IronSource.showInterstitial();
        }
        Log.e("MainActivity", "ready 99 = " + IronSource.isInterstitialReady());
    }

    @Override
    public void onPause() {
        super.onPause();
        appSettings.setActivityRunning(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        appSettings.setActivityRunning(true);
        // Unlike onCreate, both services start here at once without the 1500 ms gap, and only when
        // services are off and overlays are allowed or the system is below M; onResume also
        // follows onCreate, so on first launch both paths may start them.
        if (!appSettings.isServices()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    startService(new Intent(this, ServiceFloating.class));
                    startService(new Intent(activity, PlayerServiceOnline.class));
                }
            } else {
                startService(new Intent(this, ServiceFloating.class));
                startService(new Intent(activity, PlayerServiceOnline.class));
            }
        }
    }

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.player.ksnisai.INTENT_SHOW_ADS_BACK_PLAYER");
        filter.addAction("action.player.ksnisai.INTENT_HIDDEN_ADS_WHEN_PLAYING");
        filter.addAction("action.player.ksnisai.INTENT_ITEM_VIDEO_CLICKED_PLAY");
        filter.addAction("action.player.ksnisai.INTENT_SHOW_DIALOG_ADD_PLAYLIST");
        filter.addAction("action.player.ksnisai.ACTION_REFRESH_FAVORITE");
        filter.addAction("action.player.ksnisai.ACTION_NOTIFICATION_CLOSE");
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching actionReceiver,
        // while this app's own broadcasts still arrive.
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
