package imageload;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide request listener told only the outcome: the loaded resource or the failure. It lets the
 * request go on to its target either way.
 */
public abstract class ImageLoadListener<T> implements RequestListener<T> {

  public abstract void onLoadFailed(GlideException e);

  public abstract void onLoaded(Object resource);

  @Override
  public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
    onLoadFailed(e);
    return false;
  }

  @Override
  public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource,
      boolean isFirstResource) {
    onLoaded(resource);
    return false;
  }
}
