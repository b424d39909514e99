/*
 * Binds SearchHistoryItem names into rows. Each holder installs its click handlers once and reads
 * the adapter's items and listener only when clicked, so taps act on whatever list the fragment
 * has swapped in.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.tubi2.R;

import java.util.ArrayList;

/**
 * The past searches: a tap searches the text again, the delete button removes the entry from the
 * list and the database.
 */
public class ItemAdapter extends RecyclerView.Adapter {
    /**
     * Used to open a SearchHistoryDao when a row is deleted.
     */
    public Activity activity;
    public ArrayList<SearchHistoryItem> items = new ArrayList<>();
    /**
     * Must be an OwnerListener; while it is null, taps do nothing.
     */
    public ItemListener listener;

    public ItemAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to parent, because RecyclerView adds them itself.
        return new HistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HistoryHolder) holder).textView.setText(items.get(position).name);
    }

    public interface ItemListener {
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View deleteButton;

        public HistoryHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_name);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read into a local once, so the null check and the call use the same
                    // listener.
                    ItemListener callback = listener;
                    if (callback != null) {
                        ((OwnerListener) callback).owner.search(items.get(getAdapterPosition()).name);
                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so it matches the row after earlier
                    // removals; the entry leaves the list first, the same object is then deleted
                    // from the database, and only that row is notified.
                    int position = getAdapterPosition();
                    new SearchHistoryDao(activity).deleteHistory(items.remove(position));
                    notifyItemRemoved(position);
                }
            });
        }
    }
}
