/*
 * Holds the ChannelSearchFragment it was built with, as a ChannelAdapter.ConnectionCallback.
 */
package unnamed;

public class ServiceListenerAdapter implements ChannelAdapter.ConnectionCallback {
    public ServiceListenerAdapter(
        ChannelSearchFragment source) {
        this.source = source;
    }
    public final ChannelSearchFragment source;
}
