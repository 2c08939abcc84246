package app.image;

import android.graphics.drawable.Drawable;

import decoding.DecodeOptions;
import decoding.ResourceDecoder;

import resource.Resource;

public final class DrawableDecoder implements ResourceDecoder {
    @Override // decoding.ResourceDecoder
    public final Resource decode(Object source, int width, int height, DecodeOptions options) {
        Drawable drawable = (Drawable) source;
        // A null source yields a null resource instead of throwing.
        if (drawable != null) {
            return new GenericDrawableResource(drawable);
        }
        return null;
    }

    @Override // decoding.ResourceDecoder
    public final boolean handles(Object source, DecodeOptions decodeOptions) {
        // Claims every source. A non-Drawable source fails with ClassCastException in decode.
        return true;
    }
}
