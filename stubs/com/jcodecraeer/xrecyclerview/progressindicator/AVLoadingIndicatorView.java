// Stands in for com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView of XRecyclerView
// (com.jcodecraeer:xrecyclerview, not to be had here): a plain busy indicator, a ring of dots in the indicator
// colour whose brightest dot turns while the view is shown.
package com.jcodecraeer.xrecyclerview.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AVLoadingIndicatorView extends View {
  private static final int DOTS = 8;
  private static final long STEP_MS = 100;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int step;
  private final Runnable turn = new Runnable() {
    @Override
    public void run() {
      step = (step + 1) % DOTS;
      invalidate();
      if (isShown()) {
        postDelayed(this, STEP_MS);
      }
    }
  };

  public AVLoadingIndicatorView(Context context) {
    super(context);
    paint.setColor(Color.WHITE);
  }

  public void setIndicatorColor(int color) {
    paint.setColor(color);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    float dot = Math.min(cx, cy) / 5f;
    float radius = Math.min(cx, cy) - dot;
    int alpha = paint.getAlpha();
    for (int i = 0; i < DOTS; i++) {
      double angle = 2 * Math.PI * i / DOTS;
      paint.setAlpha(alpha * (1 + (i + DOTS - step) % DOTS) / DOTS);
      canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), dot, paint);
    }
    paint.setAlpha(alpha);
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    removeCallbacks(turn);
    if (isShown()) {
      postDelayed(turn, STEP_MS);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    removeCallbacks(turn);
    super.onDetachedFromWindow();
  }
}
