/*
 * Fills the view with the black_70 colour except for a circular hole near the bottom-right corner,
 * as a dimmed backdrop for a guide. The constructor takes width and height from the screen size.
 * setHoleParams replaces the height, adjusts the hole and redraws, and onDraw rebuilds the path
 * from these fields on every pass.
 */
package com.ev.live.real.widget.guide;

import app.util2.ScreenUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ev.live.R;

public class LiveGuideBgView extends View {

    public Paint holePaint;

    public int viewWidth;
    public int viewHeight;

    public int bottomMargin;
    public int rightMargin;
    public int radius;

    public LiveGuideBgView(Context context) {
        this(context, null);
    }

    public LiveGuideBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGuideBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        holePaint = new Paint();
        holePaint.setAntiAlias(true);
        holePaint.setStyle(Paint.Style.FILL);
        holePaint.setColor(context.getResources().getColor(R.color.black_70));

        // Nothing in this class updates viewWidth later, so the hole is placed against the screen
        // width, not the view's measured width.
        viewWidth = ScreenUtils.getScreenWidth();
        viewHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Four pieces are filled: the strip above the hole's bounding square, the band left of the
        // circle, the band right of it and the strip below. The circle has diameter 2 * radius,
        // and its box ends at viewWidth - rightMargin on the right and viewHeight - bottomMargin
        // at the bottom.
        Path path = new Path();
        {
            path.moveTo(0, 0);
            path.lineTo(viewWidth, 0);
            path.lineTo(viewWidth, viewHeight - bottomMargin - 2 * radius);
            path.lineTo(0, viewHeight - bottomMargin - 2 * radius);
            path.lineTo(0, 0);
        }
        {
            path.moveTo(0, viewHeight - bottomMargin - 2 * radius);
            path.lineTo(viewWidth - rightMargin - radius, viewHeight - bottomMargin - 2 * radius);
            RectF rectF0 = new RectF(viewWidth - rightMargin - 2 * radius, viewHeight - bottomMargin - 2 * radius, viewWidth - rightMargin, viewHeight - bottomMargin);
            // Angles run clockwise from the x axis. Starting at 270 (top) with a -180 sweep traces
            // the left half of the circle down to the bottom.
            path.arcTo(rectF0, 270, -180, false);
            path.lineTo(0, viewHeight - bottomMargin);
            path.lineTo(0, viewHeight - bottomMargin - 2 * radius);

            path.moveTo(viewWidth - rightMargin - radius, viewHeight - bottomMargin - 2 * radius);
            path.lineTo(viewWidth, viewHeight - bottomMargin - 2 * radius);
            path.lineTo(viewWidth, viewHeight - bottomMargin);
            path.lineTo(viewWidth - rightMargin - radius, viewHeight - bottomMargin);
            RectF rectF = new RectF(viewWidth - rightMargin - 2 * radius, viewHeight - bottomMargin - 2 * radius, viewWidth - rightMargin, viewHeight - bottomMargin);
            // From 90 (bottom), -180 sweeps back through 0 to the top, which closes the right
            // half.
            path.arcTo(rectF, 90, -180, false);
        }
        {
            path.moveTo(0, viewHeight - bottomMargin);
            path.lineTo(viewWidth, viewHeight - bottomMargin);
            path.lineTo(viewWidth, viewHeight);
            path.lineTo(0, viewHeight);
            path.lineTo(0, viewHeight - bottomMargin);
        }
        canvas.drawPath(path, holePaint);
    }

    public void setHoleParams(int viewHeight, int bottomMargin, int rightMargin, int radius) {
        this.viewHeight = viewHeight;
        this.bottomMargin = bottomMargin;
        this.rightMargin = rightMargin;
        this.radius = radius;
        // The circle grows 20dp wider, but its horizontal centre, viewWidth - rightMargin -
        // radius, stays put, and it moves 2dp up. If dp2px(10) is 30 px, a right margin of 20
        // becomes -10, is clamped to 0 and so shifts the centre.
        this.bottomMargin -= ScreenUtils.dp2px(8);
        this.rightMargin -= ScreenUtils.dp2px(10);
        if (this.rightMargin < 0) this.rightMargin = 0;
        this.radius += ScreenUtils.dp2px(10);
        invalidate();
    }
}
