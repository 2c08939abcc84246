// Stands in for com.opensource.svgaplayer.SVGAImageView of SVGAPlayer-Android (not to be had here): an ImageView for an SVGADrawable, which draws
// nothing here; stopping with clear takes the drawable away.
package com.opensource.svgaplayer;

import android.content.Context;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
  private boolean clearsAfterStop = true;

  public SVGAImageView(Context context) {
    super(context);
  }

  /** Nothing is played here, so the loop count changes nothing. */
  public void setLoops(int loops) {
  }

  public boolean getClearsAfterStop() {
    return clearsAfterStop;
  }

  /** The SVGADrawable set with setImageDrawable draws nothing here, so there is no frame to advance. */
  public void startAnimation() {
  }

  public void stopAnimation(boolean clear) {
    if (clear) {
      setImageDrawable(null);
    }
  }
}
