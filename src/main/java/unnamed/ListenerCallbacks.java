/*
 * Start and stop notifications, each with a form that carries a video id.
 */
package unnamed;

public interface ListenerCallbacks {
    void onStart();

    void onStartWithId(String videoId);

    void onStop();

    void onStopWithId(String videoId);
}
