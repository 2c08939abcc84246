/*
 * Holds the parts an image decode needs: the header parsers, an ImageSource, Glide's ArrayPool and
 * a ContentResolver. All four are fixed at construction and exposed as public final fields, so the
 * context itself cannot be changed afterwards.
 */
package image.decode;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import options.DefaultOptions;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.List;

public final class ImageDecodeContext {
    public final ImageSource mContainer;
    public final ArrayPool mArrayPool;
    public final ContentResolver mResolver;
    public final List<ImageHeaderParser> mParsers;

    static {
        // The created instance is not kept; this runs once, when the class is first initialized.
        new DefaultOptions();
    }

    /**
     * Each argument is stored as given: the list is not copied and no argument is checked for
     * null.
     */
    public ImageDecodeContext(List<ImageHeaderParser> list, ImageSource byteBufferFactory, ArrayPool arrayPool, ContentResolver contentResolver) {
        this.mContainer = byteBufferFactory;
        this.mArrayPool = arrayPool;
        this.mResolver = contentResolver;
        this.mParsers = list;
    }
}
