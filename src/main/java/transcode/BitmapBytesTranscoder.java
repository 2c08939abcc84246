/*
 * Encodes a decoded Bitmap into a byte array, always as JPEG at quality 100, and returns it as a
 * BytesResource.
 */
package transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

  public final Bitmap.CompressFormat compressFormat;
  public final int                        quality;

  public BitmapBytesTranscoder() {
    // JPEG keeps no alpha channel, so transparent pixels are not preserved.
    compressFormat = Bitmap.CompressFormat.JPEG;
    quality = 100;
  }

  @Override
  public final Resource<byte[]> transcode(Resource<Bitmap> toTranscode,
                                    Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    Bitmap bitmap = toTranscode.get();
    bitmap.compress(compressFormat,
        quality, os);
    // The input is recycled only after compression has written its pixels into the stream.
    toTranscode.recycle();
    return new BytesResource(os.toByteArray());
  }
}
