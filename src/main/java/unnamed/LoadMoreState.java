package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

/**
 * The video page of the search results. keyword is the typed text, searchUrl the address of its search
 * page; items is the adapter's list, ending with a null row while the next page loads.
 */
public class LoadMoreState extends Fragment {
    public Activity context;
    public SettingsPreferences settings;
    public VideoAdapter videoAdapter;
    public ArrayList<VideoObject> items = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BackgroundTask task;
    public String keyword;
    public String searchUrl;
    public String nextPageToken;
    /**
     * True once the view exists; SearchStarter does nothing before.
     */
    public boolean active;
    public boolean loading;
    public int totalItemCount;
    public int lastVisibleItem;
    public int visibleThreshold = 5;
    public RecyclerView listView;
    public TextView emptyView;
    public View progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_layout, container, false);
        context = getActivity();
        settings = new SettingsPreferences(context);
        videoAdapter = new VideoAdapter(context);
        videoAdapter.videos = items;
        videoAdapter.listener = new LoadMoreVideoClickListener(this);
        listView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        listView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager));
        listView.setAdapter(videoAdapter);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.txt_empty);
        emptyView.setText("No result");
        active = true;
        // A search asked for before the view existed starts now.
        new SearchStarter(this).run();
        return view;
    }

    /**
     * Shows the videos for a new keyword: the list is emptied, so SearchStarter searches again.
     */
    public void search(String keyword) {
        SettingsPreferences settings = new SettingsPreferences(getActivity());
        this.keyword = keyword;
        searchUrl = settings.getYoutubeJson().optString("youtubeUrlSearchQuery") + TimeFormatter.encode(keyword)
                + settings.getYoutubeJson().optString("sortVideo");
        if (active) {
            videoAdapter.videos = new ArrayList<>();
            videoAdapter.notifyDataSetChanged();
        }
        new SearchStarter(this).run();
    }
}
