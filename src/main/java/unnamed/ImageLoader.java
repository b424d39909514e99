package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Map;
import java.util.WeakHashMap;

import okio.Source;

/**
 * The app's image loader: load(url) gives a builder whose into(ImageView, callback) shows the image
 * from the memory cache at once, or shows the placeholder and loads it off the main thread.
 */
public class ImageLoader {
    public static ImageLoader singleton;

    // Set from the first target's application context (see attach).
    public Context context;
    public ImageCache cache;
    public PicassoDownloader downloader;
    public ExifFileRequestHandler fileHandler;
    // Loads that are not from memory fade in over the previous drawable.
    public boolean crossFadeEnabled = true;
    // Requests register their weakly held targets here; collected targets are polled on each submit.
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    // The request now running for each view, so a view that is bound again drops the older load.
    public final Map<ImageView, ImageRequest> targets = new WeakHashMap<>();

    public static ImageLoader get() {
        if (singleton == null) {
            singleton = new ImageLoader();
        }
        return singleton;
    }

    public ImageRequestBuilder load(String url) {
        return new ImageRequestBuilder(this, url);
    }

    public void attach(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            cache = new ImageCache(this.context);
            downloader = new PicassoDownloader(this.context);
            fileHandler = new ExifFileRequestHandler(this.context);
        }
    }

    public void cancelExistingRequest(ImageView target) {
        ImageRequest request = targets.remove(target);
        if (request != null) {
            request.cancel();
        }
    }

    public void submit(ImageRequest request) {
        Reference<?> collected;
        while ((collected = referenceQueue.poll()) != null) {
            ((ImageRequest.TargetReference) collected).request.cancel();
        }
        targets.put((ImageView) request.getTarget(), request);
        new ImageLoadTask(this, request).start();
    }

    public enum LoadedFrom {
        MEMORY,
        DISK,
        NETWORK
    }

    /**
     * What a request handler gives back: a decoded bitmap or a source to decode, where it came
     * from, and the EXIF orientation to apply (0 or ORIENTATION_NORMAL: none).
     */
    public static class Result {
        public final Bitmap bitmap;
        public final Source source;
        public final LoadedFrom loadedFrom;
        public final int exifOrientation;

        public Result(Bitmap bitmap, Source source, LoadedFrom loadedFrom, int exifOrientation) {
            this.bitmap = bitmap;
            this.source = source;
            this.loadedFrom = loadedFrom;
            this.exifOrientation = exifOrientation;
        }
    }

    /**
     * Loads the images of the URIs it accepts; load runs off the main thread.
     */
    public abstract static class RequestHandler {
        public final Context context;

        public RequestHandler(Context context) {
            this.context = context;
        }

        public abstract boolean canHandleRequest(ImageOptions options);

        public abstract Result load(ImageOptions options, int networkPolicy) throws IOException;
    }
}
