/*
 * Decodes a GIF from an InputStream by reading the whole stream into memory and passing the bytes,
 * wrapped in a ByteBuffer, to the buffer-based GIF decoder. handles accepts a stream only when
 * animation is not disabled in the options and the header parsers report the GIF type.
 */
package app.gif.decoder;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class GifStreamDecoder implements ResourceDecoder {
  public final List<ImageHeaderParser> parsers;
  public final ArrayPool bitmapPool;
  public final ResourceDecoder<ByteBuffer, GifImageDrawable> gifDecoder;

  @Override
  public final boolean handles(Object source, Options options) {
    InputStream stream = (InputStream)source;
    // disableAnimation defaults to false, so options that never set it still allow GIF detection.
    return !options.get(GifOptions.disableAnimation).booleanValue()
        && com.bumptech.glide.load.ImageHeaderParserUtils.getType(parsers, stream, bitmapPool) == ImageHeaderParser.ImageType.GIF;
  }

  @Override
  public final Resource decode(Object source, int width, int height, Options options) {
    InputStream inputStream = (InputStream) source;
    // The stream is copied in chunks of at most 16,384 bytes; a 40,000-byte stream needs at least
    // three reads before read returns -1.
    ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
    byte[] data = null;

    try {
      byte[] buf = new byte[16384];
      int read;
      while ((read = inputStream.read(buf)) != -1) {
        baos.write(buf, 0, read);
      }
      baos.flush();
      data = baos.toByteArray();
    } catch (IOException e) {
      if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
        Log.w("StreamGifDecoder", "Error reading data from stream", e);
      }
    }

    Resource result = null;
    if (data != null) {
      ByteBuffer byteBuffer = ByteBuffer.wrap(data);
      result = gifDecoder.decode(byteBuffer, width, height, options);
    }
    return result;
  }

  public GifStreamDecoder(List parsers, GifBufferDecoder gifDecoder, ArrayPool bitmapPool) {
    this.parsers = parsers;
    this.gifDecoder = gifDecoder;
    this.bitmapPool = bitmapPool;
  }
}
