/*
 * Records the tapped row as the ChoiceAdapter's selectedPosition and asks the list to redraw.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class SelectionClickListener implements AdapterView.OnItemClickListener {
    public final ChoiceAdapter adapter;

    public SelectionClickListener(ChoiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectedPosition = position;
        // notifyDataSetChanged makes the list call getView again for its visible rows.
        adapter.notifyDataSetChanged();
    }
}
