package unnamed;

import android.graphics.Bitmap;

public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Bytes the bitmap's pixels take in memory.
     */
    public static int byteSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
