/*
 * Holds one image load's settings and its target, for ImageLoader to finish through the onSuccess
 * or onError that subclasses define. The target is held weakly by a TargetReference on the
 * loader's reference queue, and that reference carries its request back. Once the target is
 * garbage-collected, the loader can tell which request the reference belonged to. cancelled and
 * willReplay are the only fields that can change after construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class ImageRequest<T> {
    public final boolean noFade;
    public final int memoryPolicy;
    public final int networkPolicy;
    public final WeakReference<T> target;
    public final Drawable errorDrawable;
    public final ImageLoader loader;
    public final Object tag;
    public final String key;
    public boolean willReplay;
    public boolean cancelled;
    public final ImageOptions options;
    public final int errorResId;

    public ImageRequest(ImageLoader loader, T target, ImageOptions options, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.loader = loader;
        this.options = options;
        // A null target makes no reference; a non-null one needs a non-null loader, since its
        // referenceQueue is read here.
        this.target = target == null ? null : new TargetReference<>(this, target, loader.referenceQueue);
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.noFade = noFade;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // When no tag is given, the request itself becomes the tag, so tag is never null.
        this.tag = tag == null ? this : tag;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public abstract void onSuccess(Bitmap bitmap, ImageLoader.LoadedFrom loadedFrom);

    public abstract void onError(Exception exception);

    public T getTarget() {
        // Gives null both when no target was given and after the target has been collected.
        if (target == null) {
            return null;
        }
        return target.get();
    }

    public static class TargetReference<M> extends WeakReference<M> {
        /**
         * A back-link that lets a reference taken from the queue name its request.
         */
        public final ImageRequest request;

        public TargetReference(ImageRequest request, M obj, ReferenceQueue<? super M> referenceQueue) {
            super(obj, referenceQueue);
            this.request = request;
        }
    }
}
