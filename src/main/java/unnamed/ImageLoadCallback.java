package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView request that reports success or failure to an optional listener.
 */
public class ImageLoadCallback extends ImageRequest<ImageView>{
    public ImageCallback listener;
    public ImageLoadCallback(ImageLoader imageLoader, ImageView target, ImageOptions spec, int scaleType, int width, int height, Drawable resId, String url, Object tag, ImageCallback listener, boolean noFade) {
        super(imageLoader, target, spec, scaleType, width, height, resId, url, tag, noFade);
        this.listener = listener;
    }
    @Override
    public void cancel() {
        // Dropping the listener stops later callbacks from reaching it and releases the reference.
        cancelled = true;
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap, ImageLoader.LoadedFrom loadedFrom) {
        // The view is held weakly. If it has been collected, nothing is drawn and the listener is
        // not called.
        ImageView target = this.target.get();
        if (target == null) {
            return;
        }
        Context context = loader.context;
        boolean zEnableCrossFade = loader.crossFadeEnabled;
        ImageBinder.setBitmap(target, context, bitmap, loadedFrom, noFade, zEnableCrossFade);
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
        // Stops an animated placeholder so it does not keep running under the error image.
        if (placeholder instanceof Animatable) {
            ((Animatable) placeholder).stop();
        }
        // An error resource id takes precedence over an error drawable. With neither, the current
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
