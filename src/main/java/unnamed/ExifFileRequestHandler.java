package unnamed;

import android.content.Context;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class ExifFileRequestHandler extends i9 {

    public ExifFileRequestHandler(Context context) {
        super(context);
    }

    @Override
    public boolean c(y9 data) {
        // Only file: URIs are accepted, because the EXIF read below uses the URI path directly.
        return "file".equals(data.d.getScheme());
    }

    @Override
    public aa.a f(y9 request, int networkPolicy) throws IOException {
        gi source = TimeFormatter.decodeStream(a.getContentResolver().openInputStream(request.d));
        // Files without an orientation tag report ORIENTATION_NORMAL, which is passed on with the
        // decoded source.
        int rotation = new ExifInterface(request.d.getPath()).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        return new aa.a(null, source, v9.d.DISK, rotation);
    }

}
