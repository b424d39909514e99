/*
 * Exercises the image loader under Robolectric against a stub HTTP server that is started before
 * each test and stopped after it. Every test begins with no loader singleton, so ImageLoader.get()
 * builds a fresh loader with an empty cache and no pending targets. Loads go through the same
 * builder chain the screens use. finishLoads then polls until the loader has no pending targets,
 * idling the main looper so that deliveries reach their views, and shown reads the resulting
 * bitmap back out. Other tests drive the cache, the error callback and the EXIF file handler
 * directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.ixvibex.tubi2.R;
import com.ixvibex.tubi2.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImagesLoaderTest {
    Application app;
    String base;

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton keeps cached bitmaps and pending targets from one test out of the
        // next; the first ImageLoader.get() afterwards creates a new instance.
        ImageLoader.singleton = null;
        app = RuntimeEnvironment.getApplication();
        base = StubBackend.start();
    }

    @After
    public void tearDown() {
        StubBackend.stop();
    }

    /** As the screens call it: placeholder, error image, into(view, null). */
    static ImageView load(String url) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The placeholder and error image are set before into, because into starts the request;
        // the pending-load test reads the placeholder as soon as into has returned.
        ImageRequestBuilder request = ImageLoader.get().load(url);
        request.placeholder(R.drawable.thumb_no_fill_image);
        request.error(R.drawable.default_user_avatar);
        request.into(view, null);
        return view;
    }

    /** The bitmap a view shows, the last layer of a fade. */
    static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            // A fade is a TransitionDrawable that goes from layer 0 to layer 1, so layer 1 holds
            // the new image.
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // Gives null for anything that is not a BitmapDrawable, such as a ColorDrawable or no
        // drawable at all.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Runs the pending loads and their deliveries. (TestUtil.drain may return before a task just
     * handed to the executor has started.)
     */
    static void finishLoads() throws InterruptedException {
        // Allows up to 2000 rounds of 10 ms, about 20 seconds. Each round gives the background
        // task time to finish and idles the main looper so the delivery it posted can run and
        // remove its target. The assert below fails the test if loads are still pending after the
        // limit.
        for (int i = 0; i < 2000 && !ImageLoader.get().targets.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ImageLoader.get().targets.isEmpty());
    }

    static int resIdOf(ImageView view) {
        // Robolectric records the resource id a drawable was created from, so the placeholder and
        // error images can be told apart without comparing pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thumbnailFromStubServerAppearsInView() throws Exception {
        ImageView view = load(base + "thumb/vPiano01.png");
        finishLoads();
        Bitmap bitmap = shown(view);
        // The test expects a 120 by 90 image from the stub, filled with an opaque colour taken
        // from the low 24 bits of the id's hashCode.
        assertEquals(120, bitmap.getWidth());
        assertEquals(90, bitmap.getHeight());
        assertEquals(0xFF000000 | ("vPiano01".hashCode() & 0xFFFFFF), bitmap.getPixel(5, 5));
    }

    @Test
    public void pendingLoadShowsPlaceholderAndFailingUrlTheErrorImage() throws Exception {
        ImageView view = load(base + "thumb/noSuchId.png");
        // This is checked before finishLoads, so it sees the view while the load is still pending.
        assertEquals(R.drawable.thumb_no_fill_image, resIdOf(view));
        finishLoads();
        assertEquals(R.drawable.default_user_avatar, resIdOf(view));

        // No address: the placeholder only.
        ImageView none = load(null);
        finishLoads();
        assertEquals(R.drawable.thumb_no_fill_image, resIdOf(none));
    }

    @Test
    public void errorDrawableGivenToARequestShowsWhenItFails() {
        ImageView view = new ImageView(app);
        Drawable error = new ColorDrawable(Color.RED);
        // The callback is built directly with an error Drawable rather than a resource id, so
        // onError must show that exact object. "row" is passed as the tag and is read back from
        // the tag field.
        ImageLoadCallback request = new ImageLoadCallback(ImageLoader.get(), view, null, 0, 0, 0, error, "k", "row", null, false);
        request.onError(new Exception("404"));
        assertSame(error, view.getDrawable());
        assertEquals("row", request.tag);
    }

    @Test
    public void secondLoadOfTheSameUrlComesFromImageCache() throws Exception {
        String url = base + "thumb/vPiano02.png";
        Bitmap first = shown(viewAfterDrain(url));
        // With the server stopped, no fetch can succeed, so an image that matches must have come
        // from memory.
        StubBackend.stop();
        ImageView again = load(url);
        // Shown at once, without the server and without the main looper running.
        assertSame(first, shown(again));
        // The cache is keyed by the full url string.
        assertSame(first, ImageLoader.get().cache.get(url));
    }

    static ImageView viewAfterDrain(String url) throws Exception {
        ImageView view = load(url);
        finishLoads();
        return view;
    }

    @Test
    public void viewBoundAgainKeepsTheLatestImage() throws Exception {
        String cached = base + "thumb/vPiano03.png";
        Bitmap latest = shown(viewAfterDrain(cached));
        // A recycled row: the older load, loaded and waiting for the main looper, must not
        // replace what the view shows now.
        String older = base + "thumb/vPiano04.png";
        ImageView view = load(older);
        // Waits until the older load has cached its bitmap and posted its delivery to the main
        // looper, which then reports not idle. The looper is not run, so that delivery is still
        // pending when the view is bound again.
        for (int i = 0; i < 2000 && (ImageLoader.get().cache.get(older) == null || shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            Thread.sleep(10);
        }
        assertNotNull(ImageLoader.get().cache.get(older));
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        // The cached url is shown at once. Idling the looper then runs the older delivery, which
        // must leave the view showing the newer image.
        ImageLoader.get().load(cached).into(view, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(latest, shown(view));
    }

    @Test
    public void bitmapLargerThanTheBudgetIsNotKept() {
        ImageCache cache = new ImageCache(app);
        Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        cache.put("a", small);
        cache.put("k", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // ARGB_8888 takes 4 bytes per pixel, and cache size counts bytes (one 10 by 10 bitmap
        // makes 400). If maxSize were 1,000,000, side would be 501, which gives 1,004,004 bytes,
        // just over the budget.
        int side = (int) Math.sqrt(cache.maxSize() / 4) + 1;
        cache.put("k", Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888));
        // Not kept, the older entry under its key is gone too, and the others stay.
        assertNull(cache.get("k"));
        assertSame(small, cache.get("a"));
        // Only "a" remains: 10 by 10 pixels at 4 bytes each is 400.
        assertEquals(400, cache.size());
    }

    @Test
    public void exifHandlerTakesFileUrisAndTheirOrientation() throws Exception {
        File file = new File(app.getCacheDir(), "photo.jpg");
        // Writes a 120 by 90 JPEG into the app cache directory, then stamps a rotate-90
        // orientation tag into its EXIF data.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        ExifFileRequestHandler handler = new ExifFileRequestHandler(app);
        ImageOptions options = new ImageOptions(Uri.fromFile(file));
        assertTrue(handler.canHandleRequest(options));
        // The file uri is accepted, while an http url from the stub server is refused.
        assertFalse(handler.canHandleRequest(new ImageOptions(Uri.parse(base + "thumb/vPiano01.png"))));
        // The result of load carries the orientation read from the file's EXIF data.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, handler.load(options, 0).exifOrientation);

        // The loader turns the picture upright.
        Bitmap bitmap = shown(viewAfterDrain(Uri.fromFile(file).toString()));
        assertEquals(90, bitmap.getWidth());
        assertEquals(120, bitmap.getHeight());
    }
}
