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
    public boolean canHandleRequest(ImageOptions data) {
        // Only file: URIs are accepted, because the EXIF read below uses the URI path directly.
        return "file".equals(data.uri.getScheme());
    }

    @Override
    public ImageLoader.Result load(ImageOptions request, int networkPolicy) throws IOException {
        Source source = Okio.source(context.getContentResolver().openInputStream(request.uri));
        // Files without an orientation tag report ORIENTATION_NORMAL, which is passed on with the
        // decoded source.
        int rotation = new ExifInterface(request.uri.getPath()).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        return new ImageLoader.Result(null, source, ImageLoader.LoadedFrom.DISK, rotation);
    }

}
