/*
 * Image-loader handler for file-scheme URIs. It opens the file through the content resolver as an
 * Okio source and reads the file's EXIF orientation tag. It returns both in a disk-loaded result
 * with no bitmap attached.
 */
package unnamed;

import android.content.Context;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

import okio.Okio;
import okio.Source;

public class ExifFileRequestHandler extends ImageLoader.RequestHandler {

    public ExifFileRequestHandler(Context context) {
        super(context);
    }

    @Override
    public boolean canHandleRequest(ImageOptions options) {
        return "file".equals(options.uri.getScheme());
    }

    @Override
    public ImageLoader.Result load(ImageOptions options, int networkPolicy) throws IOException {
        Source source = Okio.source(context.getContentResolver().openInputStream(options.uri));
        // The orientation comes from the URI's path, read apart from the stream; a file without
        // the tag reports ORIENTATION_NORMAL.
        int exifOrientation = new ExifInterface(options.uri.getPath()).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        return new ImageLoader.Result(null, source, ImageLoader.LoadedFrom.DISK, exifOrientation);
    }

}
