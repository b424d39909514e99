package unnamed;

import android.util.LruCache;

public class BitmapCache extends LruCache {

    public BitmapCache(ImageCache x0, int x1) {
        super(x1);
    }

    /**
     * Entries are weighed by their stored byte size, so maxSize is a byte budget.
     */
    @Override
    public int sizeOf(Object key, Object value) {
        return ((ImageCache.BitmapEntry) value).size;
    }
}
