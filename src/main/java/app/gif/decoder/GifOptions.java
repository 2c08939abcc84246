/*
 * Defines two GIF decode options, the decode format (default DEFAULT) and disable animation
 * (default false).
 */
package app.gif.decoder;

import imageload.DecodeFormat;
import imageload.Option;

public final class GifOptions {
  public static final Option<DecodeFormat> decodeFormat =
      Option.create(DecodeFormat.DEFAULT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
  public static final Option<Boolean> disableAnimation =
      Option.create(Boolean.FALSE, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
}
