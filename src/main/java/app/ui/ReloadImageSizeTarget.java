/*
 * Image-load listener that records a loaded drawable's intrinsic size on a ReloadImageView.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;
import com.ev.live.widget.ReloadImageView;

import imageload.ImageLoadListener;

public final class ReloadImageSizeTarget extends ImageLoadListener<Drawable> {

  public final ReloadImageView imageView;

  public ReloadImageSizeTarget(ReloadImageView imageView) {
    this.imageView = imageView;
  }

  @Override public void onLoaded(Object resource) {
    // The resource must be a Drawable, matching the listener's type parameter.
    Drawable drawable = (Drawable) resource;
    this.imageView.dimenWidth = drawable.getIntrinsicHeight();
    this.imageView.dimenHeight = drawable.getIntrinsicWidth();
  }

  /**
   * A failed load changes nothing, so the view keeps its earlier dimension values.
   */
  @Override public void onLoadFailed(GlideException e) {

  }
}
