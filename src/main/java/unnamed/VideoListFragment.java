/*
 * Fragment that lists a channel's videos in a RecyclerView. onCreateView wires the adapter, layout
 * manager, scroll listener and click listener, then builds the channel's video URL from the
 * settings and starts a SearchLoadTask. The loader reference is kept so that a later load or
 * onDestroy can cancel it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.ChannelObject;
import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

public class VideoListFragment extends Fragment {
    public VideoAdapter adapter;
    public RecyclerView recyclerView;
    public int visibleThreshold = 5;
    public TextView emptyText;
    public ArrayList<VideoObject> videos;
    public ProgressBar progressBar;
    public Activity activity;
    public BackgroundTask loader;
    public String nextPageUrl;
    public boolean initialized = false;
    public int totalItemCount;
    public boolean loading;
    public static final int PAGE_START = 0;
    public ChannelObject channel;
    public int lastVisibleItem;
    public SettingsPreferences settings;

    public VideoListFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_layout, container, false);
        activity = getActivity();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The channel is required: without an object argument it stays null, and building the
            // URL below throws.
            channel = arguments.getParcelable("object");
        }

        settings = new SettingsPreferences(activity);
        adapter = new VideoAdapter(this.activity);
        videos = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        recyclerView.setLayoutManager(layoutManager);
        // Reads back the manager just set, the same object, and hands it to the scroll listener.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new FeedScrollListener(this, layoutManager));
        adapter.listener = new VideoItemClickListener(this);
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.txt_empty);
        emptyText.setText("No result");
        initialized = true;
        // load and initialized are both true here, so this block runs on every view creation.
        boolean load = true;
        if (load) {
            // The URL joins the youtubeUrlBase setting, channel/, the channel id and the
            // videoOfChannel setting, in that order.
            String searchUrl = settings.getYoutubeJson().optString("youtubeUrlBase") + "channel/";
            searchUrl += channel.channelId;
            String actualQuery = searchUrl + settings.getYoutubeJson().optString("videoOfChannel");

            if (initialized) {
                // A fresh empty list is shown with the progress bar while loading, so rows from a
                // previous view are cleared.
                videos = new ArrayList<>();
                adapter.videos = videos;
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                // Any earlier loader is cancelled before it is replaced, so only the newest load
                // is tracked.
                if (loader != null) {
                    loader.cancel();
                }

                loader = new SearchLoadTask(this, activity, actualQuery);
                loader.start();
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loader != null) {
            // Cancels the last started loader, if any, when the fragment is destroyed.
            loader.cancel();
        }
    }
}
