package transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * Transcodes from an input {@link Resource} of one type into a resource of another type.
 *
 * @param <Z> The type of the decoded resource.
 * @param <R> The type of the transcoded resource.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Converts the given decoded resource into the transcoded resource of type {@code R}.
   *
   *
   * @param toTranscode The resource to transcode.
   * @param options The set of options to apply.
   */
  Resource<R> transcode(Resource<Z> toTranscode,
                        Options options) ;
}
