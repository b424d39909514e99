package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/**
 * One image load being set up: placeholder and error image, then into(view, callback).
 */
public class ImageRequestBuilder {
    public final ImageLoader loader;
    public final String url;
    public int placeholderResId;
    public int errorResId;

    public ImageRequestBuilder(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    public ImageRequestBuilder placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public ImageRequestBuilder error(int resId) {
        errorResId = resId;
        return this;
    }

    /**
     * Drops any older load into the same view. A cached bitmap is shown at once; otherwise the
     * placeholder (none: the view is cleared) stays until the load ends. No url: only the placeholder.
     */
    public void into(ImageView target, ImageCallback callback) {
        loader.attach(target.getContext());
        loader.cancelExistingRequest(target);
        Bitmap bitmap = url == null ? null : loader.cache.get(url);
        if (bitmap != null) {
            ImageBinder.setBitmap(target, loader.context, bitmap, ImageLoader.LoadedFrom.MEMORY, false, loader.crossFadeEnabled);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        target.setImageResource(placeholderResId);
        if (url != null) {
            loader.submit(new ImageLoadCallback(loader, target, new ImageOptions(Uri.parse(url)), 0, 0, errorResId, null, url, null, callback, false));
        }
    }
}
