/*
 * Drives a three-row home menu. The icons and titles arrays are parallel and indexed by adapter
 * position, and each row is bound into a MenuViewHolder. A row's click handler reads its position
 * and, when a listener is set, casts it to ForwardingListener to reach its Coordinator delegate.
 * That delegate's activity opens the settings, favorite or playlist screen with a slide
 * transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.ui.FavoriteActivity;
import com.ixvibex.tubi2.ui.MyPlaylistActivity;
import com.ixvibex.tubi2.ui.SettingActivity;

public class HomeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public MenuCallback listener;
    /**
     * Must keep the same length and order as titles. getItemCount counts titles, so a shorter
     * icons array would throw in onBindViewHolder.
     */
    public int[] icons = {R.drawable.ic_setting, R.drawable.ic_favorite_border, R.drawable.ic_playlist_list_music};
    public String[] titles = {"Setting", "Favorite", "Playlist"};

    public HomeMenuAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null titles array gives an empty menu rather than an exception.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder h = (MenuViewHolder) holder;
        h.icon.setImageResource(icons[position]);
        h.title.setText(titles[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.row_home_adapter, parent, false);
        return new MenuViewHolder(view);
    }

    /**
     * Has no methods. The click handler still needs the concrete ForwardingListener to find its
     * target.
     */
    public interface MenuCallback {

    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public View root;

        public MenuViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.view_root);
            icon = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.txt_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Positions 0, 1 and 2 follow the titles order: Setting, Favorite, Playlist.
                    // Any other value, such as RecyclerView.NO_POSITION (-1) while the layout is
                    // changing, matches no branch, so nothing opens.
                    int position = getAdapterPosition();
                    MenuCallback callback = listener;
                    if (callback != null) {
                        // Opens the screen that belongs to the tapped menu row
                        Coordinator fragment = ((ForwardingListener) callback).delegate;
                        if (position == 0) {
                            // The callback must be a ForwardingListener, or the cast above
                            // throws on every tap.
                            Intent intent = new Intent(fragment.activity, SettingActivity.class);
                            fragment.activity.startActivity(intent);
                            // Called right after startActivity so the slide animations apply to
                            // that launch. Each of the three branches repeats this pair.
                            fragment.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (position == 1) {
                            Intent intent = new Intent(fragment.activity, FavoriteActivity.class);
                            fragment.activity.startActivity(intent);
                            fragment.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        } else if (position == 2) {
                            Intent intent = new Intent(fragment.activity, MyPlaylistActivity.class);
                            fragment.activity.startActivity(intent);
                            fragment.activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        }
                    }
                }
            });
        }
    }
}
