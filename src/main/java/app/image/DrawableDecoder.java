/*
 * Glide decoder that wraps an already built Drawable in a GenericDrawableResource.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public final class DrawableDecoder implements ResourceDecoder {
    /**
     * The source is cast without a check and handles accepts everything, so a non-Drawable source
     * throws ClassCastException. A null source returns null.
     */
    @Override // decoding.ResourceDecoder
    public final Resource decode(Object source, int width, int height, Options options) {
        Drawable drawable = (Drawable) source;
        if (drawable != null) {
            return new GenericDrawableResource(drawable);
        }
        return null;
    }

    @Override // decoding.ResourceDecoder
    public final boolean handles(Object source, Options decodeOptions) {
        return true;
    }
}
