package unnamed;

import android.net.Uri;

/**
 * What one request loads.
 */
public class ImageOptions {
    public final Uri uri;

    public ImageOptions(Uri uri) {
        this.uri = uri;
    }
}
