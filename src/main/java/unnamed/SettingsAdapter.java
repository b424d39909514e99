/*
 * Builds the three settings rows from titles and the stored SettingsPreferences. Each row tap goes
 * with its current position to listener, which changes the preference and asks for the row to be
 * rebound. Every bind reads the preference again, so a notifyItemChanged is enough to show a new
 * value.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;

/**
 * The settings rows: the floating player's size (floatingSize 0 to 3), the floating player when
 * leaving the app (floatEn) and where lists are read (mode 2 on the device, 1 through the parser
 * service). A tap goes to SettingsAdapterListener.
 */
public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed by the stored floatingSize, so entry 0 is size 0 and entry 3 is size 3; the size
     * dialog lists these same names.
     */
    public static final String[] FLOATING_SIZES = {"Small", "Normal", "Medium", "Large"};
    /**
     * The row constants are positions in titles, so the two must stay in the same order.
     */
    public static final int ROW_FLOATING_SIZE = 0;
    public static final int ROW_FLOATING = 1;
    public static final int ROW_MODE = 2;

    public Activity activity;
    public SettingsPreferences settings;
    public SettingsAdapterListener listener;
    public String[] titles = {"Floating player size", "Floating player",
            "Read pages on the device"};

    public SettingsAdapter(Activity activity) {
        this.activity = activity;
        this.settings = new SettingsPreferences(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_setting, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingViewHolder h = (SettingViewHolder) holder;
        h.title.setText(titles[position]);
        if (position == ROW_FLOATING_SIZE) {
            int size = settings.getFloatingSize();
            // A stored size outside 0 to 3, such as -1 or 4, shows an empty value instead of
            // throwing.
            h.value.setText(size >= 0 && size < FLOATING_SIZES.length ? FLOATING_SIZES[size] : "");
            h.toggle.setVisibility(View.GONE);
        } else if (position == ROW_FLOATING) {
            h.value.setText("Keep playing in a floating window after leaving the app");
            h.toggle.setVisibility(View.VISIBLE);
            h.toggle.setChecked(settings.getFloatEn() > 0);
        } else {
            h.value.setText("Off: lists come through the parser service");
            h.toggle.setVisibility(View.VISIBLE);
            h.toggle.setChecked(settings.getMode() == 2);
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public class SettingViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView value;
        public Switch toggle;

        public SettingViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_setting_title);
            value = itemView.findViewById(R.id.txt_setting_value);
            toggle = itemView.findViewById(R.id.switch_setting);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION comes while the row is being removed or the list is not laid out
                    // yet. Such taps are dropped, as are all taps while listener is null.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(SettingsAdapter.this, position);
                    }
                }
            });
        }
    }
}
