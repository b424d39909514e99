/*
 * Builds the Home tab's view in code: a vertical RecyclerView showing HomeMenuAdapter rows, with a
 * ForwardingListener built from this fragment as the adapter's listener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Home tab: the menu whose rows open Setting, Favorite and Playlist.
 */
public class Coordinator extends Fragment {
    public Activity activity;
    public HomeMenuAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept in a field and used as the context for the list, its layout manager
        // and the adapter. It is set again each time the view is created.
        activity = getActivity();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new HomeMenuAdapter(activity);
        adapter.listener = new ForwardingListener(this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
