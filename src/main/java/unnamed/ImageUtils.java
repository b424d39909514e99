package unnamed;

import android.graphics.Bitmap;

public final class ImageUtils {
    // Key builder for use on the main thread only.
    public static final StringBuilder STRING_BUILDER = new StringBuilder();

    private ImageUtils() {
    }

    /**
     * Bytes the bitmap's pixels take in memory.
     */
    public static int byteSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
