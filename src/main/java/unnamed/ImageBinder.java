package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public final class ImageBinder {
    public static final int FADE_MS = 200;

    private ImageBinder() {
    }

    /**
     * Shows the bitmap in the view. Unless noFade, a bitmap not taken from memory cross-fades in
     * over the current drawable (the placeholder) when cross-fading is enabled.
     */
    public static void setBitmap(ImageView target, Context context, Bitmap bitmap, ImageLoader.LoadedFrom loadedFrom, boolean noFade, boolean crossFadeEnabled) {
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        if (crossFadeEnabled && !noFade && loadedFrom != ImageLoader.LoadedFrom.MEMORY) {
            Drawable previous = target.getDrawable();
            TransitionDrawable fade = new TransitionDrawable(new Drawable[]{
                    previous != null ? previous : new ColorDrawable(Color.TRANSPARENT), drawable});
            fade.setCrossFadeEnabled(true);
            target.setImageDrawable(fade);
            fade.startTransition(FADE_MS);
        } else {
            target.setImageDrawable(drawable);
        }
    }
}
