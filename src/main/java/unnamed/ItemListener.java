package unnamed;

public interface ItemListener {
    /**
     * Whether the row at from may move to to.
     */
    boolean onItemMove(int from, int to);

    /**
     * The row at position was swiped away.
     */
    void onItemDismiss(int position);
}
