/*
 * doInBackground fills bitmap, loadedFrom and exception, which onPostExecute reads afterwards to
 * pick the request's callback. The loader's targets map is shared with ImageLoader, and this task
 * cleans up its own entry when it ends.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * Loads one request's bitmap off the main thread (file: URIs through the loader's file handler,
 * anything else over HTTP through its downloader), keeps it in the memory cache, and hands the
 * result to the request on the main thread unless the request was cancelled meanwhile.
 */
public class ImageLoadTask extends BackgroundTask {
    public final ImageLoader loader;
    public final ImageRequest request;
    /**
     * Set once decoding succeeds and may be replaced by a rotated copy; onPostExecute treats any
     * non-null value as success.
     */
    public Bitmap bitmap;
    /**
     * DISK when okhttp answered from its cache without a network response, NETWORK otherwise, or
     * whatever the file handler reports.
     */
    public ImageLoader.LoadedFrom loadedFrom;
    /**
     * The failure caught in doInBackground, passed to the request's onError when no bitmap was
     * set.
     */
    public Exception exception;

    public ImageLoadTask(ImageLoader loader, ImageRequest request) {
        super(null);
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void doInBackground() {
        // A request cancelled before the task runs loads nothing, and onPostExecute then returns
        // early on the same flag.
        if (request.cancelled) {
            return;
        }
        try {
            ImageLoader.Result result;
            // Requests the file handler accepts are read through it with the request's network
            // policy; all others are fetched with the downloader's OkHttp client, synchronously on
            // this thread.
            if (loader.fileHandler.canHandleRequest(request.options)) {
                result = loader.fileHandler.load(request.options, request.networkPolicy);
            } else {
                Response response = loader.downloader.client.newCall(
                        new Request.Builder().url(request.options.uri.toString()).build()).execute();
                // A non-2xx response is closed here to release its body, then turned into an
                // IOException so it ends in onError.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code() + " " + request.key);
                }
                // Answered from okhttp's disk cache without going to the network: DISK.
                result = new ImageLoader.Result(null, response.body().source(),
                        response.networkResponse() == null ? ImageLoader.LoadedFrom.DISK : ImageLoader.LoadedFrom.NETWORK, 0);
            }
            // Try-with-resources closes the source after decoding, even when decoding throws.
            try (BufferedSource source = Okio.buffer(result.source)) {
                bitmap = BitmapFactory.decodeStream(source.inputStream());
            }
            // decodeStream returns null for data it cannot decode instead of throwing, so that
            // case is turned into an error here.
            if (bitmap == null) {
                throw new IOException("Cannot decode " + request.key);
            }
            // The HTTP path always passes 0, which gives no rotation; ORIENTATION_ROTATE_90 gives
            // 90, and a 400x300 bitmap becomes a new 300x400 one.
            int degrees = rotationDegrees(result.exifOrientation);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            loadedFrom = result.loadedFrom;
            // The final, rotated bitmap is cached under the request's key, so later loads of that
            // key can skip this task.
            loader.cache.put(request.key, bitmap);
        } catch (Exception e) {
            // Any failure, such as an HTTP error or an undecodable body, is kept for onPostExecute
            // instead of escaping the background thread.
            exception = e;
        }
    }

    @Override
    public void onPostExecute() {
        // The view's entry is removed only if it still points at this request, so a newer load
        // bound to the same view keeps its own entry.
        if (loader.targets.get(request.getTarget()) == request) {
            loader.targets.remove(request.getTarget());
        }
        // A request cancelled meanwhile, for example because its view was bound again, gets
        // neither callback.
        if (request.cancelled) {
            return;
        }
        if (bitmap != null) {
            request.onSuccess(bitmap, loadedFrom);
        } else {
            request.onError(exception);
        }
    }

    /**
     * Maps the three EXIF rotate values to clockwise degrees; every other value, including the
     * flips and transposes, gives 0.
     */
    public static int rotationDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
