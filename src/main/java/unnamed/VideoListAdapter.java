package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.object.VideoObject;

/**
 * The History list. Each row has a menu (favourite, playlist, share); a swipe takes the video out
 * of the history.
 */
public class VideoListAdapter extends VideoAdapter {
    public Context context;
    public SettingsPreferences settings;

    public VideoListAdapter(Activity activity) {
        super(activity);
        this.context = activity;
        this.settings = new SettingsPreferences(activity);
    }

    @Override
    public void bindVideo(VideoHolder holder, final VideoObject video) {
        super.bindVideo(holder, video);
        holder.optionButton.setVisibility(View.VISIBLE);
        holder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = AppUtils.createPopupMenu(context, v);
                popup.inflate(R.menu.popup_video);
                popup.setOnMenuItemClickListener(new VideoListMenuClickListener(VideoListAdapter.this, video));
                popup.show();
            }
        });
    }

    /**
     * The row at this position was swiped away: the video leaves the history and History reloads.
     */
    @Override
    public void onItemDismiss(int position) {
        VideoObject video = videos.remove(position);
        notifyItemRemoved(position);
        video.historyOrder = 0;
        new DatabaseHelper(context).updateHistory(video);
        context.sendBroadcast(new Intent("action.player.ksnisai.ACTION_REFRESH_HISTORY"));
    }
}
