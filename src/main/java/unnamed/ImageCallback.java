package unnamed;

/**
 * Told on the main thread how a load into a view ended.
 */
public interface ImageCallback {
    void onSuccess();

    void onError(Exception exception);
}
