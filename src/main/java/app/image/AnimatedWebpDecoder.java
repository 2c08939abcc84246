/*
 * Plugs animated WebP decoding into Glide through the platform ImageDecoder. Two ResourceDecoder
 * variants, one for ByteBuffer and one for InputStream sources, first ask the shared header
 * parsers whether the source is ANIMATED_WEBP. They then pass an ImageDecoder.Source to the static
 * decode, which accepts only an AnimatedImageDrawable result. The outer instance holds just the
 * parser list and array pool that both variants consult. Decoded drawables are wrapped in a
 * Resource that estimates their memory and stops them on recycle.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import bitmap.HeaderListener;

import imaging.ByteBufferUtils;
import imaging.ImageUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class AnimatedWebpDecoder {
    public final ArrayPool arrayPool;
    public final List<ImageHeaderParser> imageHeaderParsers;

    public static final class AnimatedDrawableResource implements Resource {
        public final AnimatedImageDrawable drawable;

        public AnimatedDrawableResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @Override // Resource
        public final Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @Override // Resource
        public final Object get() {
            return this.drawable;
        }

        /**
         * Estimates memory as width × height × the bytes per ARGB_8888 pixel, then doubles it. For
         * a 100×50 drawable at 4 bytes per pixel, that is 100*50*4*2 = 40000.
         */
        @Override // Resource
        public final int getSize() {
            int drawableBytes = this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight();
            return ImageUtils.getBytesPerPixel(Bitmap.Config.ARGB_8888) * drawableBytes * 2;
        }

        /**
         * Stops playback and detaches animation callbacks; nothing else is freed here.
         */
        @Override // Resource
        public final void recycle() {
            this.drawable.stop();
            this.drawable.clearAnimationCallbacks();
        }
    }

    public static final class ByteBufferDecoder implements ResourceDecoder {
        public final AnimatedWebpDecoder decoder;

        public ByteBufferDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        /**
         * Only ANIMATED_WEBP is accepted, so static WebP and every other format is declined by
         * this decoder.
         */
        @Override // decoding.ResourceDecoder
        public final boolean handles(Object source, Options options) {
            ImageHeaderParser.ImageType type = com.bumptech.glide.load.ImageHeaderParserUtils.getType(this.decoder.imageHeaderParsers, (ByteBuffer) source);
            return type == ImageHeaderParser.ImageType.ANIMATED_WEBP;
        }

        @Override // decoding.ResourceDecoder
        public final Resource decode(Object source, int width, int height, Options options) throws IOException {
            ImageDecoder.Source imageSource = ImageDecoder.createSource((ByteBuffer) source);
            return AnimatedWebpDecoder.decode(imageSource, width, height, options);
        }
    }

    public static final class StreamDecoder implements ResourceDecoder {
        public final AnimatedWebpDecoder decoder;

        public StreamDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        /**
         * The array pool is passed to the header check so it can borrow buffers while reading the
         * stream's header.
         */
        @Override // decoding.ResourceDecoder
        public final boolean handles(Object source, Options options) {
            InputStream stream = (InputStream) source;
            List<ImageHeaderParser> list = this.decoder.imageHeaderParsers;
            ArrayPool arrayPool = this.decoder.arrayPool;
            ImageHeaderParser.ImageType type = com.bumptech.glide.load.ImageHeaderParserUtils.getType(list, stream, arrayPool);
            return type == ImageHeaderParser.ImageType.ANIMATED_WEBP;
        }

        /**
         * The stream is first turned into a ByteBuffer, because ImageDecoder.createSource has no
         * InputStream overload.
         */
        @Override // decoding.ResourceDecoder
        public final Resource decode(Object source, int width, int height, Options options) throws IOException {
            ByteBuffer byteBuffer = ByteBufferUtils.toByteBuffer((InputStream) source);
            ImageDecoder.Source imageSource = ImageDecoder.createSource(byteBuffer);
            return AnimatedWebpDecoder.decode(imageSource, width, height, options);
        }
    }

    public AnimatedWebpDecoder(List<ImageHeaderParser> imageHeaderParsers, ArrayPool arrayPool) {
        this.imageHeaderParsers = imageHeaderParsers;
        this.arrayPool = arrayPool;
    }

    /**
     * HeaderListener receives the target size and options while ImageDecoder decodes. Any other
     * drawable type, such as a BitmapDrawable from a single-frame image, raises IOException
     * instead of producing a resource.
     */
    public static AnimatedDrawableResource decode(ImageDecoder.Source source, int targetWidth, int targetHeight, Options options) throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(source, new HeaderListener(targetWidth, targetHeight, options));
        if (drawable instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable drawable2 = (AnimatedImageDrawable) drawable;
            return new AnimatedDrawableResource(drawable2);
        }
        throw new IOException("Received unexpected drawable type for animated webp, failing: " + drawable);
    }
}
