/*
 * Shows one channel received as the "channelObject" parcelable extra. The header shows its banner,
 * avatar, name, subscriber text and video count. A ViewPager below it has a "Video" tab and a
 * "Playlist" tab, and each tab's fragment receives the same channel under the argument key
 * "object". The back key either broadcasts a request to show the floating player, when the float
 * status is positive, or finishes the activity with a slide animation. Receivers, preferences and
 * key routing come from BaseAppCompatActivity.
 */
package com.ixvibex.tubi2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.ChannelObject;

import java.util.ArrayList;

import unnamed.ChannelLoader;
import unnamed.ImageLoader;
import unnamed.ImageRequestBuilder;
import unnamed.SettingsPreferences;
import unnamed.TabPagerAdapter;
import unnamed.TimeFormatter;
import unnamed.VideoListFragment;

public class DetailChannelActivity extends BaseAppCompatActivity implements View.OnClickListener {
    //khai bao bien
    public Context context;
    public Toolbar toolbar;
    public ChannelObject channelObject;
    public SettingsPreferences controller;
    public View rootView;
    public TabLayout tabLayout;
    @Override
    public void onHardwareBack() {
        finish();
    }

    @Override
    public void onBackPressed(){
        {
            // A positive status is sent as the showFloat extra and the activity stays open; for
            // example, status 2 sends a broadcast with showFloat 2. Zero or below finishes the
            // activity.
            if(controller.getFloatStatus()>0){
                //show view float
                Intent intent = new Intent("action.player.ksnisai.INTENT_FLOAT_SHOW");
                intent.putExtra("showFloat",controller.getFloatStatus());
                sendBroadcast(intent);
            }else{
                finish();
                // Called after finish so that the closing screen slides out to the right.
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        }
    }

    @Override
    public void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_details_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);;
        }
        // The toolbar's up button always finishes the activity, even while the float status is
        // positive.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        context = this;
        controller = new SettingsPreferences(this);
        // Without extras, or without a channel among them, the screen shows an empty ChannelObject
        // whose strings are "" and whose videoCount is 0.
        channelObject = new ChannelObject();
        Bundle extras = getIntent().getExtras();
        // When the extras are missing or hold no channel, the empty default from the line above is
        // kept.
        if(extras != null && extras.getParcelable("channelObject") != null){
            channelObject = extras.getParcelable("channelObject");
        }
        if(channelObject != null)
            setTitle(channelObject.name);
        controller = new SettingsPreferences(context);
        rootView = findViewById(R.id.view_root);
        TextView txtChannelName = findViewById(R.id.txt_channel_name);
        TextView txtChannelSubcriber = findViewById(R.id.txt_subscribed);
        TextView txtVideoCount= findViewById(R.id.txt_video);
        ImageView imgChannelBanner = findViewById(R.id.img_channel_banner);
        ImageView imgChannelCover = findViewById(R.id.img_channel_cover);

        try {
            // If building or starting either image request throws, the matching default drawable
            // is set directly, so the header never stays without an image.
            ImageRequestBuilder request = ImageLoader.get().load(channelObject.banner);

            request.placeholder(R.drawable.thumb_banner_channel_default);
            request.error(R.drawable.thumb_banner_channel_default);

            request.into(imgChannelBanner, null);
        }catch (Exception e){
            imgChannelBanner.setImageResource(R.drawable.thumb_banner_channel_default);
        }

        try {
            ImageRequestBuilder request = ImageLoader.get().load(channelObject.image);

            request.placeholder(R.drawable.default_user_avatar);
            request.error(R.drawable.default_user_avatar);

            request.into(imgChannelCover, null);
        }catch (Exception e){
            imgChannelCover.setImageResource(R.drawable.default_user_avatar);
        }

        txtChannelName.setText(channelObject.name);
        txtChannelSubcriber.setText(channelObject.subscriber);
        // Chooses the plural by count: a videoCount of 1 gives the formatted number plus " video"
        // and 5 gives plus " videos". A count of 0 gives " video" too, but the next check hides
        // the view.
        txtVideoCount.setText(channelObject.videoCount >1?(TimeFormatter.formatNumber(channelObject.videoCount)+" videos"):(TimeFormatter.formatNumber(channelObject.videoCount)+" video"));
        if(channelObject.videoCount<=0){
            txtVideoCount.setVisibility(View.GONE);
        }
        else{
            txtVideoCount.setVisibility(View.VISIBLE);
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        // Each fragment gets its own Bundle holding the same channel under "object".
        Bundle videoArgs = new Bundle();
        videoArgs.putParcelable("object", channelObject);
        Fragment videoFragment = new VideoListFragment();
        videoFragment.setArguments(videoArgs);
        Bundle playlistArgs = new Bundle();
        playlistArgs.putParcelable("object", channelObject);
        Fragment playlistFragment = new ChannelLoader();
        playlistFragment.setArguments(playlistArgs);
        fragmentArrayList.add(videoFragment);
        fragmentArrayList.add(playlistFragment);
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("Video");
        stringArrayList.add("Playlist");
        // The two lists are parallel by index: position 0 is the video fragment titled "Video" and
        // position 1 is the playlist fragment titled "Playlist".
        pagerAdapter.fragments = fragmentArrayList;
        pagerAdapter.titles = stringArrayList;
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The limit is set to the adapter's page count, so pages within that many positions of the
        // current one are kept alive instead of being rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout = findViewById(R.id.tab_layout);
            // With autoRefresh set to false, the tabs are built once from the adapter and do not
            // follow later changes to it.
            tabLayout.setupWithViewPager(viewPager, false);



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHardwareHome() {

    }

    @Override
    public void onClick(View v) {

    }
}
