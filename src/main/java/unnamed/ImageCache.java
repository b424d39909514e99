/*
 * Memory cache of bitmaps keyed by string, sized to a fraction of the app's memory class and
 * weighted by byte count. put measures each bitmap, wraps it with that size in a BitmapEntry and
 * stores it in a BitmapCache, whose sizeOf reads the same number back so eviction counts bytes;
 * get unwraps the entry again.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ImageCache implements ImageCacheInterface {
   public final LruCache<String, BitmapEntry> cache;

   public ImageCache(@NonNull Context context) {
      super();
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      // A seventh of the available memory goes to the cache
      boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
      // The memory class is in megabytes, so it is scaled to bytes before dividing: 256 gives
      // 268435456 / 7 = 38347922 bytes; the long multiply keeps the product from overflowing an
      // int.
      int maxSize = (int) ((largeHeap ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass()) * 1048576L / 7L);
      this.cache = new BitmapCache(this, maxSize);
   }

   @Override
   public int maxSize() {
      return this.cache.maxSize();
   }

   @Override
   public void put(@NonNull String key, @NonNull Bitmap bitmap) {
      if (key == null || bitmap == null) {
         throw new NullPointerException("key == null || bitmap == null");
      } else {
         int realSize = ImageUtils.byteSize(bitmap);
         int maxSize = this.cache.maxSize();
         // A bitmap larger than the whole cache cannot fit, so it is not stored and any older
         // entry under the same key is removed, after which get returns null.
         if (realSize > maxSize) {
            this.cache.remove(key);
         } else {
            this.cache.put(key, (new ImageCache.BitmapEntry(bitmap, realSize)));
         }
      }
   }

   @Override
   @Nullable
   public Bitmap get(@NonNull String key) {
      ImageCache.BitmapEntry entry = this.cache.get(key);
      // Null when the key was never put, was evicted, or was dropped as oversized.
      return entry != null ? entry.bitmap : null;
   }

   @Override
   public int size() {
      return this.cache.size();
   }

   public static final class BitmapEntry {
      public final Bitmap bitmap;
      public final int size;

      public BitmapEntry(Bitmap bitmap, int size) {
         super();
         this.bitmap = bitmap;
         this.size = size;
      }
   }
}
