/*
 * Toggles the parent fragment's search bar. An expanded bar is closed through collapse();
 * otherwise the bar is shown, expanded is set to true and the icon switches to the close drawable.
 */
package unnamed;

import android.view.View;

import com.ixvibex.tubi2.R;

public class ToggleClickListener
        implements View.OnClickListener
{

    public final ParentFragment owner;


    public ToggleClickListener(ParentFragment parent)
    {
        this.owner = parent;
    }

    @Override
    public void onClick(View v)
    {
        final ParentFragment parent = owner;

        if (parent.expanded) {
            parent.collapse();
        } else if (!parent.expanded) {
            parent.searchBar.setVisibility(View.VISIBLE);

            parent.expanded = true;
            parent.toggleIcon.setImageResource(R.drawable.ic_close_black_24dp);
        }
    }

}
