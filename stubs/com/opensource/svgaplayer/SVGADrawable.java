// Stands in for com.opensource.svgaplayer.SVGADrawable of SVGAPlayer-Android (not to be had here): an animation as a drawable. Nothing decodes the
// animation here, so it draws nothing (a transparent drawable).
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
  public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
  }

  @Override
  public void draw(Canvas canvas) {
  }

  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSPARENT;
  }
}
