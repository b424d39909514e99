/*
 * Shows one text row per SuggestionItem in items. A tap sends that row's text to the owner's
 * search through the StateHolder set as listener.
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
 * Suggestions for the text being typed; a tap searches the suggestion. items may be null after a
 * failed request, which shows no rows.
 */
public class SuggestionAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<SuggestionItem> items = new ArrayList<>();
    /**
     * Must be a StateHolder; while it is null, taps do nothing.
     */
    public OnItemClickListener listener;

    public SuggestionAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null items list counts as zero rows, so onBindViewHolder is never reached with it.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SuggestionHolder) holder).textView.setText(items.get(position).text);
    }

    public interface OnItemClickListener {
    }

    /**
     * Inner class so the click handler can reach the adapter's items and listener.
     */
    public class SuggestionHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public SuggestionHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read once at tap time, so setting it later also affects rows
                    // already shown. The text comes from items at the row's current adapter
                    // position.
                    OnItemClickListener callback = listener;
                    if (callback != null) {
                        ((StateHolder) callback).owner.search(items.get(getAdapterPosition()).text);
                    }
                }
            });
        }
    }
}
