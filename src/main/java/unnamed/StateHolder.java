/*
 * Stores a ParentFragment and is typed as a SuggestionAdapter.OnItemClickListener, but adds no
 * methods of its own.
 */
package unnamed;

public class StateHolder
        implements SuggestionAdapter.OnItemClickListener
{

    public final ParentFragment owner;

    public StateHolder(ParentFragment parent)
    {
        this.owner = parent;
    }

}
