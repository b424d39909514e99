/*
 * Binds a list of VideoObject rows, drawing null entries as a loading row, and routes taps and
 * swipes. Row taps go from VideoHolder through onRowClick, which subclasses such as
 * PlaylistVideoAdapter override, to the ViewClickCallback. Swipes arrive from SwipeDeleteCallback
 * as onItemDismiss. videos is a public list that other code replaces wholesale, as SearchTask
 * does, and that code must then call notifyDataSetChanged itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

/**
 * The video list of the search results, the online playlists and Favorite. A null entry is the
 * paging placeholder and shows a progress row. A swipe (Favorite only) takes the video out of the
 * favourites.
 */
public class VideoAdapter extends RecyclerView.Adapter implements ItemListener {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_LOADING = 1;

    /**
     * May be swapped or set to null from outside; getItemCount treats null as no rows.
     */
    public ArrayList<VideoObject> videos = new ArrayList<>();
    public Activity activity;
    /**
     * Called on a row tap. While it is null, taps do nothing.
     */
    public ViewClickCallback listener;

    public VideoAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Appends a page and reports only the new range. With 20 rows and a page of 10, positions 20
     * to 29 are inserted, so existing rows are not rebound.
     */
    public void addItems(ArrayList<VideoObject> page) {
        int start = videos.size();
        videos.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the loading type; onCreateViewHolder uses the type to pick
        // item_loading or item_video.
        return videos.get(position) == null ? TYPE_LOADING : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING) {
            return new LoadingHolder(inflater.inflate(R.layout.item_loading, parent, false));
        }
        return new VideoHolder(inflater.inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows hold no data, so only video rows are bound.
        if (holder instanceof VideoHolder) {
            bindVideo((VideoHolder) holder, videos.get(position));
        }
    }

    public void bindVideo(VideoHolder holder, VideoObject video) {
        holder.titleView.setText(video.title);
        holder.authorView.setText(video.author);
        // duration is in seconds while formatTime takes milliseconds: 253 seconds becomes 253000
        // and shows as 4:13.
        holder.timeView.setText(TimeFormatter.formatTime(video.duration * 1000) + " | "
                + AppUtils.formatCount(video.viewCount) + " views");
        if (!TextUtils.isEmpty(video.thumbnail)) {
            // A load that throws falls back to the no-image drawable, so a reused row does not
            // keep another video's thumbnail.
            try {
                ImageRequestBuilder request = ImageLoader.get().load(video.thumbnail);
                request.placeholder(R.drawable.thumb_no_fill_image);
                request.error(R.drawable.thumb_no_fill_image);
                request.into(holder.thumbView, null);
            } catch (Exception e) {
                holder.thumbView.setImageResource(R.drawable.thumb_no_fill_image);
            }
        } else {
            holder.thumbView.setImageResource(R.drawable.thumb_no_fill_image);
        }
        // These rows have no menu of their own; VideoListAdapter shows one.
        holder.optionButton.setVisibility(View.GONE);
    }

    /**
     * A row tap, with the position read at tap time.
     */
    public void onRowClick(View view, int position) {
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

    @Override
    public boolean onItemMove(int from, int to) {
        // Rows are not reordered.
        return false;
    }

    /**
     * The row at this position was swiped away: the video leaves the favourites and Favorite
     * reloads.
     */
    @Override
    public void onItemDismiss(int position) {
        // The row is removed and reported first, so the list updates at once. Then favoriteOrder
        // is cleared, the video is written back, and the broadcast is sent so Favorite reloads.
        VideoObject video = videos.remove(position);
        notifyItemRemoved(position);
        video.favoriteOrder = 0;
        new DatabaseHelper(activity).updateFavorite(video);
        activity.sendBroadcast(new Intent("action.player.ksnisai.ACTION_REFRESH_FAVORITE"));
    }

    public interface ViewClickCallback {
        void onItemClick(View view, int position);
    }

    /**
     * Holds a bare loading layout; nothing is bound to it.
     */
    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner, not static, so its click handler calls this adapter's onRowClick and any subclass
     * override.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView titleView;
        public TextView authorView;
        public TextView timeView;
        public View optionButton;

        public VideoHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            titleView = itemView.findViewById(R.id.txt_title);
            authorView = itemView.findViewById(R.id.txt_author);
            timeView = itemView.findViewById(R.id.txt_time);
            optionButton = itemView.findViewById(R.id.btn_option);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(v, getAdapterPosition());
                }
            });
        }
    }
}
