/*
 * An image request bound to an ImageView. On success it hands the bitmap to ImageBinder, on error
 * it shows the configured error image, and each outcome is forwarded to an optional ImageCallback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageLoadCallback extends ImageRequest<ImageView>{
    public ImageCallback listener;
    public ImageLoadCallback(ImageLoader loader, ImageView target, ImageOptions options, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, ImageCallback listener, boolean noFade) {
        super(loader, target, options, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag, noFade);
        this.listener = listener;
    }
    @Override
    public void cancel() {
        // Dropping the listener means neither onSuccess nor onError reaches it after cancellation.
        cancelled = true;
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap, ImageLoader.LoadedFrom loadedFrom) {
        ImageView target = this.target.get();
        // If the view has already been released there is nothing to update, and the listener is
        // not called.
        if (target == null) {
            return;
        }
        ImageBinder.setBitmap(target, loader.context, bitmap, loadedFrom, noFade, loader.crossFadeEnabled);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onError(Exception exception) {
        ImageView target = this.target.get();
        if (target == null) {
            return;
        }
        Drawable placeholder = target.getDrawable();
        // An animated placeholder is stopped before it is replaced.
        if (placeholder instanceof Animatable) {
            ((Animatable) placeholder).stop();
        }
        // errorResId takes precedence over errorDrawable, and when neither is set the current
        // drawable stays.
        if (errorResId != 0) {
            target.setImageResource(errorResId);
        } else if (errorDrawable != null) {
            target.setImageDrawable(errorDrawable);
        }

        if (listener != null) {
            listener.onError(exception);
        }
    }
}
