/*
 * RecyclerView adapter for the user's own playlists. Each row shows a name, a video count with
 * "video" or "videos", and a thumbnail. The owner assigns playlists and listener after
 * construction, and with no list the adapter reports zero rows. A row tap casts the listener to
 * MyPlaylistActivityListener and reads the tapped item from that activity's adapter. Only
 * playlists with an empty description start VideoDetailsOfMyPlaylistIdActivity.
 */
package unnamed;

import android.annotation.SuppressLint;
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
import com.ixvibex.tubi2.object.MyPlayListObject;
import com.ixvibex.tubi2.ui.MyPlaylistActivity;
import com.ixvibex.tubi2.ui.MyPlaylistActivityListener;
import com.ixvibex.tubi2.ui.VideoDetailsOfMyPlaylistIdActivity;

import java.util.ArrayList;

public class MyPlaylistAdapter extends RecyclerView.Adapter {
    /**
     * This stays null until the owner assigns it; getItemCount treats null as empty.
     */
    public ArrayList<MyPlayListObject> playlists;
    public Activity activity;
    /**
     * Row taps cast this to MyPlaylistActivityListener, so another type throws a
     * ClassCastException when a row is tapped.
     */
    public PlaylistAdapterListener listener;

    public MyPlaylistAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myplaylist_adapter, parent, false);
        return new PlaylistViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
        MyPlayListObject item = playlists.get(position);
        viewHolder.nameView.setText(item.name);
        // The plural is used only above one, so counts of 0 and 1 both read "video".
        if (item.count > 1) {
            viewHolder.videoCountView.setText(TimeFormatter.formatNumber(item.count) + " videos");
        } else {
            viewHolder.videoCountView.setText(TimeFormatter.formatNumber(item.count) + " video");
        }
        // An empty or null image address shows the placeholder straight away, without starting a
        // load.
        if (!TextUtils.isEmpty(item.getImage())) {
            try {
                // The same no-fill drawable is used while loading and on error; an exception while
                // building the request is only logged.
                ImageRequestBuilder builder = ImageLoader.get().load((item.getImage()));
                builder.placeholder(R.drawable.thumb_no_fill_image);
                builder.error(R.drawable.thumb_no_fill_image);
                builder.into((viewHolder.thumbView), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.thumbView.setImageResource(R.drawable.thumb_no_fill_image);
        }
        // A new listener is made on each bind, tied to this row's item, so after recycling the
        // option button acts on the item now shown.
        viewHolder.optionButton.setOnClickListener(new PlaylistClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return playlists == null ? 0 : playlists.size();
    }

    /**
     * Declares no methods; the click handler reaches the activity only through the cast.
     */
    public interface PlaylistAdapterListener {
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public View borderView;
        public View optionButton;
        public TextView nameView;
        public TextView videoCountView;
        public ImageView thumbView;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.view_root);
            this.optionButton = itemView.findViewById(R.id.btn_option);
            this.nameView = itemView.findViewById(R.id.txt_name);
            this.videoCountView = itemView.findViewById(R.id.txt_number_video);
            this.thumbView = itemView.findViewById(R.id.img_thumb);
            this.borderView = itemView.findViewById(R.id.layout_border);
            // One click listener is made per holder and reused through recycling, which is why the
            // position is read at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the current adapter
                    // contents; a row being removed or rebound has none, and the tap does nothing.
                    int currentPositon = getAdapterPosition();
                    PlaylistAdapterListener listener = MyPlaylistAdapter.this.listener;
                    if (listener != null && currentPositon != RecyclerView.NO_POSITION) {
                        // Throws a ClassCastException if the listener is not a
                        // MyPlaylistActivityListener.
                        MyPlaylistActivity playlistActivity = ((MyPlaylistActivityListener) listener).activity;
                        // The position counts into the activity adapter's list, so that list must
                        // be the one this adapter shows.
                        MyPlayListObject item = playlistActivity.adapter.playlists.get(currentPositon);
                        // Only playlists without an external id open the local details screen
                        if (TextUtils.isEmpty(item.description)) {
                            Intent intent = new Intent(playlistActivity, VideoDetailsOfMyPlaylistIdActivity.class);
                            intent.putExtra("playlistId", item.playlistId);
                            intent.putExtra("playlistName", item.name);
                            playlistActivity.startActivity(intent);
                            // This must follow startActivity to apply the slide animation to that
                            // transition.
                            playlistActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        }
                    }
                }
            });
        }
    }
}
