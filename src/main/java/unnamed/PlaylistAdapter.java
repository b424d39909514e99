/*
 * Binds playlist search results to rows with two view types: null entries get the shared
 * LoadingHolder from VideoAdapter, and all other entries get a PlaylistHolder. getItemViewType
 * decides by null check alone, so onCreateViewHolder and onBindViewHolder stay consistent with it.
 * Bound rows show title, author, a pluralised video count and the thumbnail, with the placeholder
 * as fallback. Row taps go to listener with the adapter position.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.PlaylistObject;

import java.util.ArrayList;

/**
 * Playlist rows of the playlist search and of a channel's Playlist tab. A null entry is the paging
 * placeholder and shows a progress row.
 */
public class PlaylistAdapter extends RecyclerView.Adapter {
    /**
     * The view-type constants; getItemViewType returns TYPE_LOADING only for null entries.
     */
    public static final int TYPE_PLAYLIST = 0;
    public static final int TYPE_LOADING = 1;

    public Activity activity;
    public ArrayList<PlaylistObject> playlists = new ArrayList<>();
    /**
     * Called on a row tap. While it is null, taps do nothing.
     */
    public ItemClickCallback listener;

    public PlaylistAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the indexing methods below are never asked for a
        // position.
        return playlists == null ? 0 : playlists.size();
    }

    @Override
    public int getItemViewType(int position) {
        return playlists.get(position) == null ? TYPE_LOADING : TYPE_PLAYLIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING) {
            return new VideoAdapter.LoadingHolder(inflater.inflate(R.layout.item_loading, parent, false));
        }
        return new PlaylistHolder(inflater.inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have no data to bind.
        if (!(holder instanceof PlaylistHolder)) {
            return;
        }
        PlaylistHolder h = (PlaylistHolder) holder;
        PlaylistObject playlist = playlists.get(position);
        h.titleView.setText(playlist.title);
        h.authorView.setText(playlist.author);
        // Only counts above 1 take the plural, so 1 gives "1 video", 5 gives "5 videos" and 0
        // gives "0 video".
        h.countView.setText(TimeFormatter.formatNumber(playlist.videoCount) + (playlist.videoCount > 1 ? " videos" : " video"));
        if (!TextUtils.isEmpty(playlist.image)) {
            // If building or starting the image request throws, the row falls back to the
            // placeholder instead of crashing the bind.
            try {
                ImageRequestBuilder request = ImageLoader.get().load(playlist.image);
                request.placeholder(R.drawable.thumb_no_fill_image);
                request.error(R.drawable.thumb_no_fill_image);
                request.into(h.thumbView, null);
            } catch (Exception e) {
                h.thumbView.setImageResource(R.drawable.thumb_no_fill_image);
            }
        } else {
            // Setting the placeholder here also clears any thumbnail left on a recycled view.
            h.thumbView.setImageResource(R.drawable.thumb_no_fill_image);
        }
    }

    public interface ItemClickCallback {
        void onItemClick(View view, int position);
    }

    public class PlaylistHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView titleView;
        public TextView authorView;
        public TextView countView;

        public PlaylistHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            titleView = itemView.findViewById(R.id.txt_title);
            authorView = itemView.findViewById(R.id.txt_author);
            countView = itemView.findViewById(R.id.txt_number_video);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is passed unchecked, so the callback may receive
                        // NO_POSITION (-1) for a row that is being removed.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
