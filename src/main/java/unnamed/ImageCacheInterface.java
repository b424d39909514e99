package unnamed;

import android.graphics.Bitmap;

/**
 * Memory cache of decoded bitmaps by key; maxSize and size are in the cache's own unit (bytes).
 */
public interface ImageCacheInterface {
    int maxSize();

    void put(String key, Bitmap bitmap);

    Bitmap get(String key);

    int size();
}
