/*
 * Serves two roles through the same three untyped fields. As a transcoder it turns a Drawable
 * resource into the output of a bitmap or GIF transcoder. As a CustomDecoder, get asks each field
 * for a value and combines the three into a DataProvider. Each method casts the fields to the
 * types it needs, so an instance works only in the role its constructor arguments fit.
 */
package transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import bitmap.BitmapResource;

import components.ByteDataSource;
import components.DataProvider;
import components.VideoConfig;

import descriptor.DescriptorSource;

import com.bumptech.glide.load.engine.Resource;

import gif.GifDrawable;

import inject.CustomDecoder;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public  final class DrawableTranscoder implements ResourceTranscoder, CustomDecoder  {

  public final Object bitmapPool;
  public final Object bitmapTranscoder;
  public final Object gifTranscoder;

  public DrawableTranscoder(
     Object bitmapPool_,
     Object bitmapTranscoder_,
     CustomDecoder gifTranscoderarg
  ) {
    bitmapPool = bitmapPool_;
    bitmapTranscoder =bitmapTranscoder_;
    gifTranscoder = gifTranscoderarg;
  }

  @Override
  public final Resource transcode(
            Resource toTranscode,
      Options options
  ) {
    Drawable drawable = (Drawable) toTranscode.get();
    // A BitmapDrawable's bitmap is wrapped again as a pool-backed BitmapResource before
    // delegation. A GifDrawable goes to the GIF transcoder as the original resource, and any other
    // drawable yields null.
    if (drawable instanceof BitmapDrawable) {
      return
          ((ResourceTranscoder) bitmapTranscoder)
              .transcode(
                  BitmapResource.obtain(
                      ((BitmapDrawable) drawable).getBitmap(),
                      (BitmapPool) bitmapPool),
              options);
    } else if (drawable instanceof GifDrawable) {
      return ((ResourceTranscoder) gifTranscoder)
          .transcode(toTranscode, options);
    } else {
      return null;
    }
  }

  @Override
  public final Object get() {
DataProvider dataProvider;
    // The three values must be a ByteDataSource, a VideoConfig and a DescriptorSource, in that
    // order.
    Object byteDataProvider = ((CustomDecoder) bitmapPool).get();
    Object videoConfigDataProvider = ((CustomDecoder) bitmapTranscoder).get();
    DescriptorSource descriptorDataProvider = (DescriptorSource) ((CustomDecoder) gifTranscoder).get();
    dataProvider = new DataProvider((ByteDataSource) byteDataProvider, (VideoConfig) videoConfigDataProvider, descriptorDataProvider);
    return dataProvider;
  }
}
