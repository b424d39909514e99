/*
 * ItemAdapter.ItemListener that keeps a reference to its ParentFragment owner.
 */
package unnamed;

public class OwnerListener implements ItemAdapter.ItemListener {
    public final ParentFragment owner;

    public OwnerListener(ParentFragment owner) {
        this.owner = owner;
    }
}
