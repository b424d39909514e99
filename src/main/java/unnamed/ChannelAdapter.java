/*
 * Binds a list of ChannelObject entries to two row layouts; a null entry stands for a loading row.
 * getItemViewType picks the layout with a null check. onBindViewHolder fills only channel rows and
 * loads the avatar through ImageLoader, falling back to a default image. A click on a
 * ChannelHolder gets the ChannelSearchFragment from the listener and starts DetailChannelActivity
 * with the tapped channel.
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
import com.ixvibex.tubi2.object.ChannelObject;
import com.ixvibex.tubi2.ui.DetailChannelActivity;

import java.util.ArrayList;

/**
 * Channel rows of the channel search. A tap opens the channel's screen. A null entry is the paging
 * placeholder and shows a progress row.
 */
public class ChannelAdapter extends RecyclerView.Adapter {
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_LOADING = 1;

    public Activity activity;
    public ArrayList<ChannelObject> channels = new ArrayList<>();
    /**
     * Must be a ServiceListenerAdapter; while it is null, taps do nothing.
     */
    public ConnectionCallback listener;

    public ChannelAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a RecyclerView attached before any data arrives shows no
        // rows.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return channels.get(position) == null ? TYPE_LOADING : TYPE_CHANNEL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING) {
            return new VideoAdapter.LoadingHolder(inflater.inflate(R.layout.item_loading, parent, false));
        }
        return new ChannelHolder(inflater.inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind, so only ChannelHolder rows go on.
        if (!(holder instanceof ChannelHolder)) {
            return;
        }
        ChannelHolder h = (ChannelHolder) holder;
        ChannelObject channel = channels.get(position);
        h.nameView.setText(channel.name);
        h.subscriberView.setText(channel.subscriber);
        // " videos" is used only when the count is greater than 1, so both 0 and 1 get " video".
        h.countView.setText(TimeFormatter.formatNumber(channel.videoCount) + (channel.videoCount > 1 ? " videos" : " video"));
        if (!TextUtils.isEmpty(channel.image)) {
            // The placeholder and error images are both the default avatar. An exception while
            // building the request sets the same avatar directly.
            try {
                ImageRequestBuilder request = ImageLoader.get().load(channel.image);
                request.placeholder(R.drawable.default_user_avatar);
                request.error(R.drawable.default_user_avatar);
                request.into(h.thumbView, null);
            } catch (Exception e) {
                h.thumbView.setImageResource(R.drawable.default_user_avatar);
            }
        } else {
            // A null or empty image gets the default avatar. Setting it here also replaces an
            // image left over from a recycled row.
            h.thumbView.setImageResource(R.drawable.default_user_avatar);
        }
    }

    public interface ConnectionCallback {
    }

    public class ChannelHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView nameView;
        public TextView subscriberView;
        public TextView countView;

        public ChannelHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            nameView = itemView.findViewById(R.id.txt_name);
            subscriberView = itemView.findViewById(R.id.txt_subscribed);
            countView = itemView.findViewById(R.id.txt_number_video);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read once into a local, so the null check and the cast act on
                    // the same value.
                    ConnectionCallback callback = listener;
                    if (callback != null) {
                        ChannelSearchFragment fragment = ((ServiceListenerAdapter) callback).source;
                        // The channel is taken from the fragment's adapter at the row's current
                        // position, not at the position it was bound with.
                        ChannelObject channel = fragment.adapter.channels.get(getAdapterPosition());
                        Intent intent = new Intent(fragment.activity, DetailChannelActivity.class);
                        intent.putExtra("channelObject", channel);
                        fragment.activity.startActivity(intent);
                        fragment.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                }
            });
        }
    }
}
