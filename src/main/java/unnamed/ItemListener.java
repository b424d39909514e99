package unnamed;

public interface ItemListener {
    /**
     * Gets a source and a target position and returns a boolean.
     */
    boolean canSwipe(int from, int to);

    /**
     * Receives an integer state.
     */
    void onSelected(int state);
}
