/*
 * Click handler for the search clear button: it empties the stored query and the input text,
 * returns focus to the input, and hides the button.
 */
package unnamed;

import android.view.View;

public class SearchClearListener implements View.OnClickListener {

    public final ParentFragment owner;

    public SearchClearListener(ParentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.query = "";
        owner.searchInput.setText("");
        owner.searchInput.requestFocus();
        owner.clearButton.setVisibility(View.GONE);
    }

}
