/*
 * LRU cache whose entry weight is the byte count stored in each ImageCache.BitmapEntry.
 */
package unnamed;

import android.util.LruCache;

public class BitmapCache extends LruCache {

    /**
     * The ImageCache argument is not kept; only maxSize reaches the superclass.
     */
    public BitmapCache(ImageCache imageCache, int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(Object key, Object value) {
        return ((ImageCache.BitmapEntry) value).size;
    }
}
