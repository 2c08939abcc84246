/*
 * Sets up a stroked, anti-aliased Paint and two points stored relative to their midpoint, then
 * updates the paint's alpha on each animation frame.
 */
package app.ui.wave;

import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import audio.LogHelper;

public final class WaveAnimation extends Animation {
    public PointF center;
    public PointF endPoint;
    public PointF startPoint;
    public final Paint paint = new Paint();
    public float phase;
    public float startAlpha = 1.0F;
    public float endAlpha = 0.4F;

    public WaveAnimation(PointF start, PointF end, int color, int strokeWidth) {
        // Start (0,0) and end (100,40) give center (50,20), startPoint (-50,-20) and endPoint
        // (50,20).
        center = new PointF((start.x + end.x) / 2.0F, (start.y + end.y) / 2.0F);
        startPoint = new PointF(start.x - this.center.x, start.y - this.center.y);
        this.endPoint = new PointF(end.x - this.center.x, end.y - this.center.y);
        this.paint.setColor(color);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        float alpha = LogHelper.scaleOffset(this.endAlpha, this.startAlpha, interpolatedTime, this.startAlpha);
        // The alpha is taken as a 0 to 1 fraction and scaled to Paint's 0 to 255 range by
        // truncation; 0.4 gives 102.
        this.paint.setAlpha((int) (alpha * 255.0F));
    }
}
