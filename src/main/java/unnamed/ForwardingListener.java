/*
 * Holds the Coordinator passed at construction as the delegate for HomeMenuAdapter.MenuCallback.
 */
package unnamed;

public class ForwardingListener implements HomeMenuAdapter.MenuCallback {

    public final Coordinator delegate;

    public ForwardingListener(Coordinator delegate) {
        this.delegate = delegate;
    }

}
