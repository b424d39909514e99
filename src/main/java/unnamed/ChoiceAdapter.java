/*
 * Single-choice list adapter over a fixed string array, drawing each row as a tinted
 * CheckedTextView. The checked row is the one whose position equals preferences.getFloatingSize(),
 * which is read again on every getView call. SelectionClickListener writes selectedPosition, but
 * the check mark is drawn from the stored preference.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import androidx.core.content.ContextCompat;

import com.ixvibex.tubi2.R;

public class ChoiceAdapter extends BaseAdapter {
    /**
     * -1 stands for no row chosen yet.
     */
    public int selectedPosition = -1;
    public String[] items;
    public Context context;
    public SettingsPreferences preferences;

    public ChoiceAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        preferences = new SettingsPreferences(context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The tint is built only when a new row is inflated. Recycled rows keep their tint and get
        // only their text and checked state refreshed.
        if (view == null) {
            view = inflater.inflate(R.layout.item_choice_adapter, null);
            ViewHolder holder = new ViewHolder();
            holder.checkedText = view.findViewById(android.R.id.text1);
            view.setTag(holder);
            holder.checkedText.setText(items[position]);
            // ColorStateList uses the first state set that matches, so checked rows get
            // colorHighLight. The empty set matches every other state, so unchecked rows get gray.
            int[][] state = new int[][] {
                    new int[] {android.R.attr.state_checked},
                    new int[] {}
            };

            int[] color = new int[] {
                    ContextCompat.getColor(context, R.color.colorHighLight),
                    Color.GRAY
            };
            ColorStateList colorStateList = new ColorStateList(state, color);
            holder.checkedText.setCheckMarkTintList(colorStateList);
            // A stored value of 2, for example, checks the third row and unchecks all others.
            if (position == preferences.getFloatingSize()){
                holder.checkedText.setChecked(true);
            } else {
                holder.checkedText.setChecked(false);
            }
        } else {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.checkedText.setText(items[position]);
            holder.checkedText.setChecked(position == preferences.getFloatingSize());
        }
        return view;
    }

    public class ViewHolder {
        public CheckedTextView checkedText;
    }
}
