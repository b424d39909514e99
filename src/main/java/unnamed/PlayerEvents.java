/*
 * Shows the player's video list and tints the row whose position equals selectedPosition with the
 * app's highlight colour. A row tap casts listener to PlayerServiceListener and asks its service
 * to play that position. The option button opens popup_video for the row's video. The adapter only
 * reads videoLists and selectedPosition, so whoever changes them must notify it for rows to
 * redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;

import java.util.ArrayList;

/**
 * The player's list. The row at selectedPosition is the video playing; a tap plays a row and the
 * option button opens the video menu.
 */
public class PlayerEvents extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<VideoObject> videoLists = new ArrayList<>();
    /**
     * -1 matches no adapter position, so no row is tinted until a caller sets a real index.
     */
    public int selectedPosition = -1;
    /**
     * Row taps cast this to PlayerServiceListener, so a listener of any other type fails with
     * ClassCastException on the first tap; while it is null, taps are ignored.
     */
    public PlayerEventListener listener;
    public SettingsPreferences settings;

    public PlayerEvents(Context context) {
        this.context = context;
        this.settings = new SettingsPreferences(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder h = (VideoViewHolder) holder;
        VideoObject video = videoLists.get(position);
        h.title.setText(video.title);
        h.author.setText(video.author);
        // The stored duration is multiplied by 1000 before formatting, so a value of 90 reaches
        // formatTime as 90000.
        h.time.setText(TimeFormatter.formatTime(video.duration * 1000));
        boolean selected = position == selectedPosition;
        h.itemView.setSelected(selected);
        // The mask keeps the RGB of the highlight colour and sets its alpha to 0x33, e.g.
        // 0xFFFF5722 becomes 0x33FF5722. Other rows are reset to transparent, because a recycled
        // view may still carry the tint from its last position.
        h.itemView.setBackgroundColor(selected ? 0x33000000 | (AppUtils.getHighlightColor(context) & 0xFFFFFF) : Color.TRANSPARENT);
        // Both branches set the thumbnail, so a recycled ImageView never keeps the picture of
        // another video.
        if (!TextUtils.isEmpty(video.thumbnail)) {
            ImageRequestBuilder builder = ImageLoader.get().load(video.thumbnail);
            builder.placeholder(R.drawable.thumb_no_fill_image);
            builder.error(R.drawable.thumb_no_fill_image);
            builder.into(h.thumb, null);
        } else {
            h.thumb.setImageResource(R.drawable.thumb_no_fill_image);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return videoLists == null ? 0 : videoLists.size();
    }

    public interface PlayerEventListener {
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView title;
        public TextView author;
        public TextView time;
        public View option;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.img_thumb);
            title = itemView.findViewById(R.id.txt_title);
            author = itemView.findViewById(R.id.txt_author);
            time = itemView.findViewById(R.id.txt_time);
            option = itemView.findViewById(R.id.btn_option);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so it follows
                    // later inserts and removals; NO_POSITION, seen while the row is being
                    // removed, skips the tap.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        ((PlayerServiceListener) listener).service.playVideoAt(position);
                    }
                }
            });
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video is looked up at click time for the same reason, and a row without
                    // a position opens no menu.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    PopupMenu popup = AppUtils.createPopupMenu(context, v);
                    popup.getMenuInflater().inflate(R.menu.popup_video, popup.getMenu());
                    popup.setOnMenuItemClickListener(new VideoMenuClickListener(PlayerEvents.this, videoLists.get(position)));
                    popup.show();
                }
            });
        }
    }
}
