/*
 * Keeps a list of source-to-output transcoder entries and reports which output classes a resource
 * class can reach.
 */
package transcode;

import java.util.ArrayList;

public final class TranscoderRegistry {

  public final ArrayList entries =
                new ArrayList();

  public static final class Entry<Z, R> {

    public final Class<R> transcodeClass;

    public final ResourceTranscoder<Z, R> transcoder;

    public final Class<Z> sourceClass;

    public Entry(Class<Z> sourceClass_,
          Class<R> transcodeClass_, ResourceTranscoder<Z, R> transcoder_) {
      sourceClass = sourceClass_;
      transcodeClass = transcodeClass_;
      transcoder = transcoder_;
    }

  }

  public final synchronized  ArrayList getTranscodeClasses(
       Class resourceClass,
       Class transcodeClass) {
    ArrayList result =
        new ArrayList();
    // No transcoding is needed when the resource already is the wanted type, so only that class is
    // returned.
    if (transcodeClass.isAssignableFrom(resourceClass)) {
      result.add(transcodeClass);
      return result;
    }
    // Example: a Bitmap resource with Drawable wanted matches an entry from Bitmap to
    // BitmapDrawable, which adds BitmapDrawable once and keeps entry order. No match gives an
    // empty list.
    for (Entry entry : (ArrayList<Entry>) entries) {
      boolean add = entry.sourceClass.isAssignableFrom(resourceClass)

          && transcodeClass.isAssignableFrom(entry.transcodeClass);
      if (add
          && !result.contains(entry.transcodeClass)) {
        result.add(entry.transcodeClass);
      }
    }
    return result;
  }

}
